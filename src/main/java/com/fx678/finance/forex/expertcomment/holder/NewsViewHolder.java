/*
 * Holds the views of one news-list row in one of two layouts, chosen by the type passed to the
 * constructor: a load-more footer or a news item with headline, time and image.
 */
package com.fx678.finance.forex.expertcomment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    // common view
    public View itemView;

    // for news
    public TextView headText;
    public TextView timeText;
    public ImageView imageView;

    // for loadmore
    public TextView moreText;
    public ProgressBar moreProgress;

    /**
     * Type 1 looks up only the footer's text and progress bar, and any other type looks up only
     * the news views, so the fields of the other layout stay null.
     */
    public NewsViewHolder(View itemView, int type) {
        super(itemView);
        this.itemView = itemView;
        if (type == 1) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            headText = (TextView) itemView.findViewById(R.id.newsHead);
            timeText = (TextView) itemView.findViewById(R.id.newsTime);
            imageView = (ImageView) itemView.findViewById(R.id.newsImage);
        }
    }
}
