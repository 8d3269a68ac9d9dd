package com.fx678.finance.forex.news.callback;

import android.support.v7.widget.RecyclerView;

/**
 * News Item Bind Action
 */
public interface NewsItemListener {
    /**
     * Position is the adapter position of the bound holder.
     */
    public void onBindItem(RecyclerView.ViewHolder holder, int position);
    public void onBindFooter(RecyclerView.ViewHolder holder, int position);
}
