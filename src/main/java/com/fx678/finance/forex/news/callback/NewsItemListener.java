package com.fx678.finance.forex.news.callback;

import android.support.v7.widget.RecyclerView;

/**
 * News Item Click Action
 */
public interface NewsItemListener {
    /**
     * Position is the adapter position of the clicked holder.
     */
    public void onItemClick(RecyclerView.ViewHolder holder, int position);
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position);
}
