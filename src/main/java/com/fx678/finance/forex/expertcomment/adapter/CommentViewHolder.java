/*
 * Holds the views of one row in the expert-comment list, for one of two row kinds. The viewType
 * passed in decides which view ids are looked up. Kind 1 is a news row with head, time, info and
 * image. Any other value is the load-more footer with its text and progress bar. Fields for the
 * other kind stay null.
 */
package com.fx678.finance.forex.expertcomment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;

class CommentViewHolder extends RecyclerView.ViewHolder{
    public TextView headText;
    public TextView timeText;
    public TextView infoText;
    public ImageView imageView;

    public TextView moreText;
    public ProgressBar progressBar;

    public CommentViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == 1) {
            headText = (TextView) itemView.findViewById(R.id.newsHead);
            timeText = (TextView) itemView.findViewById(R.id.newsTime);
            infoText = (TextView) itemView.findViewById(R.id.newsInfo);
            imageView = (ImageView) itemView.findViewById(R.id.newsImage);
        } else {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        }
    }
}
