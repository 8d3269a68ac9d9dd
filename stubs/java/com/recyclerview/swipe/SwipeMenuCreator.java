// Stand-in for the swipe-menu list com.recyclerview.swipe.SwipeMenuCreator (modified recyclerview-swipe 1.0.x copy,
// not served): fills the left and right menu of a row of the given view type.
package com.recyclerview.swipe;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
