/*
 * Caches the child views of a live news row or of the load-more footer, depending on the view
 * type. Type 1 binds the footer text and progress bar. Every other type binds title, time, share
 * text and the GIF indicator. rootView is always the whole item view, and the other kind's fields
 * stay null.
 */
package com.fx678.finance.forex.newslive.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.gif.GifView;

public class NewsLiveViewHolder extends RecyclerView.ViewHolder{
    public TextView titleText;
    public TextView timeText;
    public GifView loadingGif;

    public View rootView;
    public TextView moreText;
    public ProgressBar moreProgress;
    public TextView shareText;

    public NewsLiveViewHolder(View itemView, int viewType) {
        super(itemView);
        // Set for both row kinds, so listeners can attach click handling without checking the
        // type.
        rootView = itemView;
        if (viewType == 1) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            shareText = (TextView) itemView.findViewById(R.id.tv_share);
            loadingGif = (GifView) itemView.findViewById(R.id.gifview_refresh);
        }
    }
}
