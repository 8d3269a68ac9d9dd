package com.fx678.finance.forex.m000.widget.swipemenu;

/**
 * Fills the menu of a list row with its items.
 */
public interface SwipeMenuCreator {
    /**
     * Called once for each newly built row, and not again when a row is recycled.
     */
    void create(SwipeMenu menu);
}
