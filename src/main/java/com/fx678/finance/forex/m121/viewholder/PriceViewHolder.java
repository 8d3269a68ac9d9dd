/*
 * Holds the child views of one RecyclerView row so an adapter can bind them without looking them
 * up again. The constructor's viewType picks the row shape. Type 1 is an edit-custom entry and
 * gets only the edit icon and text. Every other type is a price row with an icon, name, code, last
 * price, an extra text, and a details block for open, high, low and last close. Fields for the
 * other shape stay null, so binding code must match the viewType it created.
 */
package com.fx678.finance.forex.m121.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finance.forex.R;

public class PriceViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView priceIcon;
    public TextView priceName;
    public TextView priceCode;
    public TextView priceLast;
    public TextView priceOther;
    public TextView detailOpen;
    public TextView detailHigh;
    public TextView detailLow;
    public TextView detailLastClose;
    public LinearLayout detailsLayout;

    public ImageView editIcon;
    public TextView editText;

    public PriceViewHolder(View itemView, int viewType) {
        super(itemView);
        rootView = itemView;
        if (viewType == 1) {
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit_custom);
            editText = (TextView) itemView.findViewById(R.id.tv_edit_custom);
        } else {
            priceIcon = (ImageView) itemView.findViewById(R.id.price_img);
            priceName = (TextView) itemView.findViewById(R.id.price_name);
            priceCode = (TextView) itemView.findViewById(R.id.price_code);
            priceLast = (TextView) itemView.findViewById(R.id.price_last);
            priceOther = (TextView) itemView.findViewById(R.id.price_other);
            // This lookup goes through rootView, which is the same object as itemView.
            detailsLayout = (LinearLayout) rootView.findViewById(R.id.linear_price_details);
            detailOpen = (TextView) itemView.findViewById(R.id.detail_price_open);
            detailHigh = (TextView) itemView.findViewById(R.id.detail_price_high);
            detailLow = (TextView) itemView.findViewById(R.id.detail_price_low);
            detailLastClose = (TextView) itemView.findViewById(R.id.detail_price_lastclose);
        }
    }
}
