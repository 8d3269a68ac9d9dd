/*
 * Callbacks that HomeNewsAdapter makes so its host can fill each kind of row. Each method receives
 * the adapter holder type named in its signature and the row's position, while bindViewHolder
 * receives a position within the data list.
 */
package com.fx678.finance.forex.m111.binder;

import android.support.v7.widget.RecyclerView;

import com.fx678.finance.forex.m111.home.HomeNewsAdapter;

/**
 * Binds the rows of the home feed that HomeNewsAdapter hands back to its host screen.
 */
public interface NewsViewBinder {

    void bindFooterHolder(HomeNewsAdapter.SlideImgHolder holder, int position);

    void bindTextHolder(HomeNewsAdapter.NewsGridHolder holder, int position);

    void bindBannerHolder(HomeNewsAdapter.AdHolder holder, int position);

    void bindImageHolder(HomeNewsAdapter.LoadMoreHolder holder, int position);

    void bindViewHolder(RecyclerView.ViewHolder holder, int dataPosition);

    void bindHeaderHolder(HomeNewsAdapter.EntryRowHolder holder, int position);

    void bindLoadingHolder(HomeNewsAdapter.PriceListHolder holder, int position);
}
