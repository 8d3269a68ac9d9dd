/*
 * Callback through which an adapter hands the binding of header, item and footer rows of
 * NewsViewHolder to its owner.
 */
package com.fx678.finance.forex.news.callback;

import com.fx678.finance.forex.news.holder.NewsViewHolder;

/**
 * News Action
 */
public interface NewsActionListener {
    public void onBindHeader(NewsViewHolder holder, int position);
    public void onBindItem(NewsViewHolder holder, int position);
    public void onBindFooter(NewsViewHolder holder, int position);
}
