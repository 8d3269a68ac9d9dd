/*
 * Holds the child views of one news list row, choosing which views to look up from the view type
 * NewsListAdapter passes in. Type 1 finds the headline, time, info and image views. Any other type
 * finds the load-more text and progress bar and leaves the other fields null.
 */
package com.fx678.finance.forex.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;

class NewsViewHolder extends RecyclerView.ViewHolder {
    public TextView headline;
    public ImageView image;
    public TextView info;
    public ProgressBar progress;
    public TextView moreText;
    public TextView time;

    public NewsViewHolder(View view, int i) {
        super(view);
        if (i == 1) {
            this.headline = (TextView) view.findViewById(R.id.newsHead);
            this.time = (TextView) view.findViewById(R.id.newsTime);
            this.info = (TextView) view.findViewById(R.id.newsInfo);
            this.image = (ImageView) view.findViewById(R.id.newsImage);
            return;
        }
        this.moreText = (TextView) view.findViewById(R.id.newsmore);
        this.progress = (ProgressBar) view.findViewById(R.id.newsmore_pb);
    }
}
