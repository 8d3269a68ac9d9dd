/*
 * Holds the child views of one list row, looked up once by id. View type 1 fills only the footer
 * text and progress bar, and any other type fills only the headline, time, info and image views;
 * the fields of the other group stay null.
 */
package com.fx678.finance.forex.m137.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public TextView moreText;

    public ProgressBar moreProgress;

    public TextView headText, timeText, infoText;

    public ImageView imageView;

    public NewsViewHolder(View itemView, int viewType) {
        super(itemView);
        // The same view object that is passed to super as itemView.
        rootView = itemView;
        if (viewType == 1) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            headText = (TextView) itemView.findViewById(R.id.newsHead);
            timeText = (TextView) itemView.findViewById(R.id.newsTime);
            infoText = (TextView) itemView.findViewById(R.id.newsInfo);
            imageView = (ImageView) itemView.findViewById(R.id.newsImage);
        }
    }

}
