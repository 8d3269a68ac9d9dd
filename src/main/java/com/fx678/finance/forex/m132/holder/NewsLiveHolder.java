/*
 * Caches the child views of either one live news row or the load footer, chosen by the view type
 * passed to the constructor. Type 1 looks up only the more text and progress bar; any other type
 * looks up the nine item views. The fields of the set not chosen stay null, so callers must read
 * only the fields that match the row's type.
 */
package com.fx678.finance.forex.m132.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.gif.GifView;

public class NewsLiveHolder extends RecyclerView.ViewHolder {

    /**
     * Set for both types; the adapter uses it for extra view lookups and for the row background.
     */
    public View rootView;

    public TextView moreText;
    public ProgressBar moreProgress;

    public TextView timeView;
    public ImageView levelImage;
    public ImageView countryImage;
    public ImageView contentImage;
    public GifView liveGif;
    public TextView titleView;
    public LinearLayout detailLayout;
    public TextView clickCountView;
    public ImageView detailImage;


    public NewsLiveHolder(View itemView, int viewType) {
        super(itemView);
        rootView = itemView;
        if (viewType == 1) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            levelImage = (ImageView) itemView.findViewById(R.id.img_level);
            countryImage = (ImageView) itemView.findViewById(R.id.img_country);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
            liveGif = (GifView) itemView.findViewById(R.id.gifview_refresh);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.detail_ll);
            clickCountView = (TextView) itemView.findViewById(R.id.clickcount_tv);
            detailImage = (ImageView) itemView.findViewById(R.id.detail_iv);
        }
    }
}
