/*
 * Shows a list of the user's trade orders and refreshes it from the server. On open, the list is
 * taken from TradeUserCache's pending orders. queryOrders is then called with type "3", and its
 * response body is stored in the cache and read back as the new list. A pull-to-refresh or a tap
 * on the empty image repeats the query. Each row shows the code, floating P/L, side, units, limit
 * and last price, close time, id and commission.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.trading.api.TradeRequester;
import com.fx678.finance.forex.trading.api.TradeUserCache;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.api.TextFormat;
import com.fx678.finance.forex.trading.util.TradeConfigManager;
import com.fx678.finance.forex.trading.tdata.TUserOrderItem;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class THistoryA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
	private ListView listView;
	private ImageView emptyView;
	private Context context;
	private LayoutInflater inflater;
	private HistoryOrderAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private List<TUserOrderItem> orders;
	int grayColor = Color.argb(255, 116, 116, 116);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ScreenUtil.initStatusBar(this);

		setContentView(R.layout.t_tab_ttrade);

		initViews();
		loadOrders();
	}


	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
		orders = new ArrayList<>();
		// Starts from the cached orders, so rows can show before the network reply arrives.
		orders = TradeUserCache.getInstance().getPendingOrders();

		emptyView = (ImageView) findViewById(R.id.no_data_history);
		listView = (ListView) findViewById(R.id.callistview);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new HistoryOrderAdapter();
		listView.setAdapter(adapter);

		// Run after the adapter exists, so the empty image and the list agree from the first
		// frame.
		refreshEmptyState();
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	private void loadOrders() {
		TradeRequester.queryOrders(THistoryA.this, "3", new Subscriber() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Stops the refresh spinner on failure. The current list stays as it is.
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onNext(Object o) {
				handleResponse((ResponseBody) o);
			}

			public void handleResponse(ResponseBody responseBody) {
				// The spinner is stopped before the body is read, so a failed read still ends the
				// refresh.
				refreshLayout.setRefreshing(false);
				try {
					String response = responseBody.string().trim();
					// The raw response text is handed to the cache, and the list is then read back
					// from it. The cache is the only place the response is turned into orders.
					TradeUserCache.getInstance().setPendingOrders(response);

					orders = TradeUserCache.getInstance().getPendingOrders();
					refreshEmptyState();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The adapter is told of every change. When the list becomes empty, the empty image is
	 * shown over the list.
	 */
	private void refreshEmptyState() {
		if (orders!=null&&orders.size()>0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		if(adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		loadOrders();
	}

	@SuppressWarnings("rawtypes")
	private class HistoryOrderAdapter extends BaseAdapter {

		@Override
		public Object getItem(int arg0) {
			return getOrderAt(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				// The holder is built only when a row is inflated, and is reused through the
				// view's tag on every later bind.
				OrderViewHolder viewHolder = new OrderViewHolder();
				view = inflater.inflate(R.layout.t_ttradeitem, null);
				viewHolder.codeText = (TextView) view.findViewById(R.id.code_tv);
				viewHolder.profitLossText = (TextView) view.findViewById(R.id.profitloss_tv);
				viewHolder.buySellText = (TextView) view.findViewById(R.id.buysell_tv);
				viewHolder.unitsText = (TextView) view.findViewById(R.id.units_tv);
				viewHolder.limitPriceText = (TextView) view.findViewById(R.id.limitprice_tv);
				viewHolder.closePriceText = (TextView) view.findViewById(R.id.closeprice_tv);
				viewHolder.closeTimeText = (TextView) view.findViewById(R.id.closetime_tv);
				viewHolder.ticketIdText = (TextView) view.findViewById(R.id.ticketid_tv);
				viewHolder.commissionText = (TextView) view.findViewById(R.id.commission_tv);
					

				view.setTag(viewHolder);
			}


			OrderViewHolder viewHolder = (OrderViewHolder) view.getTag();
			String code = getOrderAt(position).getCode();
			TradeConfigManager.getInstance();
			// The number format is looked up per order code, so prices can show different decimal
			// places for different codes.
			DecimalFormat df = TradeConfigManager.getInstance().getDecimalFormat(THistoryA.this.context, code);

			viewHolder.codeText.setText(code+", ");
		//	将浮动盈亏的值放入盈亏那一栏
			String floatProfitLoss = getOrderAt(position).getFloatProfitLoss();
			// When the floating P/L is empty, the text is cleared and the neutral title colour is
			// used.
			if (!TextUtils.isEmpty(floatProfitLoss)) {
				viewHolder.profitLossText.setText(TextFormat.formatPrice(floatProfitLoss));
				// Profit is red, loss is green, and zero is neutral. Example: "-12.5" parses below
				// zero and is shown in green. Text that does not parse counts as 0 and stays
				// neutral.
				if(TradeUtil.toDoubleOrZero(floatProfitLoss)>0){//盈
					viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.red_graph));
				}else if(TradeUtil.toDoubleOrZero(floatProfitLoss)<0){//亏
					viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.green_graph));
				}else{
					viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.item_title_color2));
				}
			} else {
				viewHolder.profitLossText.setText("");
				viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.item_title_color2));
			}
			// Only the value "1" is shown as sell, in green. Any other value, null included, is
			// shown as buy, in red, and the units use the same colour.
			if ("1".equals(getOrderAt(position).getBuySell())) {
				viewHolder.buySellText.setText("卖 ");
				viewHolder.buySellText.setTextColor(getResources().getColor(R.color.green_graph));
				viewHolder.unitsText.setTextColor(getResources().getColor(R.color.green_graph));
			} else {
				viewHolder.buySellText.setText("买 ");
				viewHolder.buySellText.setTextColor(getResources().getColor(R.color.red_graph));
				viewHolder.unitsText.setTextColor(getResources().getColor(R.color.red_graph));
			}
			viewHolder.unitsText.setText(getOrderAt(position).getUnits());

			//委托价
			viewHolder.limitPriceText.setText(df.format(TradeUtil.toDoubleOrZero(getOrderAt(position).getLimitPrice())));
			//最新价
			viewHolder.closePriceText.setText(df.format(TradeUtil.toDoubleOrZero(getOrderAt(position).getLastPrice())));
			//平仓时间
			viewHolder.closeTimeText.setText(getOrderAt(position).getCloseTime());
			//交易凭证
			viewHolder.ticketIdText.setText(getOrderAt(position).getId());

			viewHolder.commissionText.setText(TextFormat.formatPrice(getOrderAt(position).getCommission()));

			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 when the cache gave back no list.
			return orders == null ? 0 : orders.size();
		}

		public TUserOrderItem getOrderAt(int index) {
			return orders.get(index);
		}
	}

	private class OrderViewHolder {
		public TextView codeText;
		public TextView profitLossText;
		public TextView buySellText;
		public TextView unitsText;
		public TextView limitPriceText;
		public TextView closePriceText;
		public TextView closeTimeText;
		public TextView ticketIdText;
		public TextView commissionText;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// The toolbar home button closes the screen, and so does the back key below.
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed() {
		this.finish();
	}
}
