/*
 * Finds a list row's views once, chosen by view type. A footer gets its status text and progress
 * bar, and a news row gets its title, info, time and image views.
 */
package com.fx678.finance.forex.m111.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;

/**
 * Holder of a news list: view type 0 is the load-more footer, any other type a news row.
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {

    public TextView moreText;
    public ProgressBar moreProgress;
    public TextView newsHead, newsInfo, newsTime;
    public ImageView newsImage;

    public NewsViewHolder(View itemView, int viewType) {
        super(itemView);
        // Only the fields of the chosen layout are set and the rest stay null, so a caller must
        // know the row's type before touching a field.
        if (viewType == 0) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            newsHead = (TextView) itemView.findViewById(R.id.newsHead);
            newsInfo = (TextView) itemView.findViewById(R.id.newsInfo);
            newsTime = (TextView) itemView.findViewById(R.id.newsTime);
            newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
        }
    }
}
