// Stand-in for the swipe-menu list com.recyclerview.swipe.OnSwipeMenuItemClickListener (modified recyclerview-swipe
// 1.0.x copy, not served): a menu item was tapped (direction 1 left menu, -1 right menu).
package com.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
