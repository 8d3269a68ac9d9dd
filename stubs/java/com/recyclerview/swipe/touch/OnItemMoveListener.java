// Stand-in for the swipe-menu list com.recyclerview.swipe.touch.OnItemMoveListener (modified recyclerview-swipe 1.0.x
// copy, not served): a dragged row moved over another one (or was swiped away).
package com.recyclerview.swipe.touch;

public interface OnItemMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
