// Stand-in for the swipe-menu list com.recyclerview.swipe.SwipeMenu (modified recyclerview-swipe 1.0.x copy, not
// served): the items of one side's menu.
package com.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
