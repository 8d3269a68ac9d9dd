// Stand-in for the swipe-menu list com.recyclerview.swipe.SwipeMenuAdapter (modified recyclerview-swipe 1.0.x copy,
// not served): wraps each row the subclass makes with the menus the list's SwipeMenuCreator gives its view type.
package com.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).mSwipeMenuCreator != null) {
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            ((SwipeMenuRecyclerView) parent).mSwipeMenuCreator.onCreateMenu(left, right, viewType);
            if (!left.mItems.isEmpty() || !right.mItems.isEmpty()) {
                content = new SwipeMenuLayout(parent.getContext(), content, left, right);
            }
        }
        return onCompatCreateViewHolder(content, viewType);
    }

    @Override
    public void onViewRecycled(VH holder) {
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).smoothCloseMenu();
        }
    }
}
