package com.fx678.finance.forex.m225.listener;

/**
 * Receives the position that was clicked.
 */
public interface OnPositionListener {

    /**
     * Click position.
     *
     * @param position the position.
     */
    void onPosition(int position);

}
