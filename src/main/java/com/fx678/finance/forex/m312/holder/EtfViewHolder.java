/*
 * One RecyclerView holder serves two row layouts: viewType 0 binds the load-more text and progress
 * bar, and any other type binds the time, quantity and fluctuation columns of a data row. Only the
 * fields of the chosen layout are assigned; the rest stay null.
 */
package com.fx678.finance.forex.m312.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ViewFinder;

public class EtfViewHolder extends RecyclerView.ViewHolder {
    public TextView itemTime;
    public TextView itemQuantity;
    public TextView itemFluctuate;

    public TextView moreText;
    public ProgressBar moreProgress;

    /**
     * viewType must match the layout itemView was inflated from, since each branch looks up ids
     * from a different layout.
     */
    public EtfViewHolder(View itemView, int viewType) {
        super(itemView);

        if (viewType == 0) {
            // news more
            moreText = (TextView) ViewFinder.findViewCached(itemView, R.id.newsmore);
            moreProgress = (ProgressBar) ViewFinder.findViewCached(itemView, R.id.newsmore_pb);
        } else {
            // data
            this.itemTime = (TextView) ViewFinder.findViewCached(itemView, R.id.etf_item_time);
            this.itemQuantity = (TextView) ViewFinder.findViewCached(itemView, R.id.etf_item_quantity);
            this.itemFluctuate = (TextView) ViewFinder.findViewCached(itemView, R.id.etf_item_fluctuate);
        }
    }
}
