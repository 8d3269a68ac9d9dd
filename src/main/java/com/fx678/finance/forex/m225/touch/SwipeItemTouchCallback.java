package com.fx678.finance.forex.m225.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.fx678.finance.forex.m225.listener.OnSwipeListener;

/**
 * Adapts ItemTouchHelper for a RecyclerView. A long press can drag an item onto another item of
 * the same view type. In list layouts, a swipe toward the end fades the row out and reports its
 * adapter position to the OnSwipeListener. The fade is applied in onChildDraw and undone in
 * clearView, so those two methods have to stay paired.
 */
public class SwipeItemTouchCallback extends ItemTouchHelper.Callback {
    private final OnSwipeListener listener;

    public SwipeItemTouchCallback(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    // Grids move in all four directions without swiping; lists move up/down and swipe one way.
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(0x000F, 0);
        }
        // 3 is UP|DOWN (1+2) and 32 is ItemTouchHelper.END, so list rows drag vertically and swipe
        // only toward the end. 0x000F adds LEFT and RIGHT for grids, and the 0 swipe flags there
        // mean grid items cannot be swiped.
        return makeMovementFlags(3, 32);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A drop is accepted only when both holders have the same view type, and that comparison
        // alone decides the result.
        return viewHolder.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be RecyclerView.NO_POSITION (-1) if the holder was unbound in the
        // meantime, and the listener receives it unchanged.
        listener.onSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // action state 1: the item is being swiped
        if (actionState == 1) {
            // Opacity falls linearly with swipe distance. For example, a dX of 270 on a 1080-pixel
            // row gives 1 - 0.25 = 0.75, and a full-width swipe reaches 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();// 透明度
            viewHolder.itemView.setAlpha(alpha);
            // The row is moved by hand here, because this branch skips super.onChildDraw.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the opacity that onChildDraw lowered; otherwise a recycled view would show up
        // faded.
        viewHolder.itemView.setAlpha(1.0F);
    }
}
