/*
 * Callback contract that fills a RecyclerView holder with the data for the item at the given list
 * position.
 */
package com.fx678.finance.forex.m121.adapter2;

import android.support.v7.widget.RecyclerView;

public interface ItemBinder {

	public void bindItem(RecyclerView.ViewHolder holder, int position);

}
