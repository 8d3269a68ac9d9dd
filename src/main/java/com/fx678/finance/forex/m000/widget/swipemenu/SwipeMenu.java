package com.fx678.finance.forex.m000.widget.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a list row shows when swiped open, right to left in the order added.
 */
public class SwipeMenu {

    /**
     * Package-visible so the list's rows can read it. Positions in this list are the item index
     * passed to the click listener.
     */
    List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
