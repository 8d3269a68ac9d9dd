/*
 * Lists the trade prices stored as secondary, meaning hidden ones, and lets the user show any of
 * them again by tapping it. A tap adds the item to the store's primary list, drops it from the
 * local list and refreshes the adapter. An empty image and a toast appear when nothing is hidden.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.trading.tradeprice.TradePrice;
import com.fx678.finance.forex.trading.tradeprice.TradePriceStore;

import java.util.ArrayList;

public class THide2ShowA extends BaseACA {
	private ListView listView;
	private ImageView emptyView;
	ArrayList<TradePrice> hiddenItems;
	private LayoutInflater inflater;
	private HiddenItemAdapter adapter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before loadItems, which opens the store with this context.
		context = this;

		setContentView(R.layout.t_hide2show_a);
		// The adapter reads hiddenItems only when it draws, so loading the items before the views
		// exist is fine.
		loadItems();
		initViews();
		// The empty image is hidden only when the store returned a non-empty list. A null list
		// counts as empty.
		if(hiddenItems!=null&&hiddenItems.size()!=0){
			emptyView.setVisibility(View.GONE);
		}else {
			MyApplication.setToast("没有可添加的交易品种");
			emptyView.setVisibility(View.VISIBLE);
		}

		//返回
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				THide2ShowA.this.finish();
			}
		});
	}

	private void loadItems() {
		TradePriceStore store = new TradePriceStore(context);
		hiddenItems = store.getSecondaryPrices();
		store.close();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.callistview);
		emptyView = (ImageView) findViewById(R.id.no_data);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new HiddenItemAdapter();
		listView.setAdapter(adapter);
	}

	@SuppressWarnings("rawtypes")
	private class HiddenItemAdapter extends BaseAdapter {

		@Override
		public Object getItem(int arg0) {
			return getItemAt(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = inflater.inflate(R.layout.t_hide2show_item, null);
			}

			((TextView)view.findViewById(R.id.tv_name)).setText(getItemAt(position).getName());
			((TextView)view.findViewById(R.id.tv_code)).setText(getItemAt(position).getCode());

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showItem(position);
				}
			});

			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list, so the adapter never reads past it.
			return hiddenItems == null ? 0 : hiddenItems.size();
		}

		public TradePrice getItemAt(int index) {
			return hiddenItems.get(index);
		}
	}

	private void showItem(int position) {
		// A size of 1 before the removal means the list is about to become empty, so the empty
		// image is shown now.
		if (hiddenItems.size() == 1) {
			emptyView.setVisibility(View.VISIBLE);
		}
		TradePriceStore store = new TradePriceStore(context);
		// The store is updated first, and the local entry is removed only after the store is
		// closed. The positions of the rows below it shift by one on the redraw.
		store.addPrimary(hiddenItems.get(position));
		store.close();
		hiddenItems.remove(position);
		adapter.notifyDataSetChanged();
	}
}
