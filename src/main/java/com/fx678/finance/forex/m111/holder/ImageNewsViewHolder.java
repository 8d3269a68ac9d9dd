/*
 * Holds the image and title views of an inflated image card, found once by id so that binding does
 * not have to search the layout again.
 */
package com.fx678.finance.forex.m111.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finance.forex.R;

/**
 * Holder of an image card with its title.
 */
public class ImageNewsViewHolder extends RecyclerView.ViewHolder {

    public ImageView newsImage;
    public TextView newsHead;

    public ImageNewsViewHolder(View itemView, int viewType) {
        super(itemView);
        newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
        newsHead = (TextView) itemView.findViewById(R.id.newsHead);
    }
}
