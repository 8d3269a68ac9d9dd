package com.fx678.finance.forex.m225.listener;

/**
 * Receives the adapter position of a swiped item.
 */
public interface OnSwipeListener {


    /**
     * Swipe adapter position.
     *
     * @param adapterPosition the adapter position.
     */
    void onSwipe(int adapterPosition);

}
