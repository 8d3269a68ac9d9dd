/*
 * Shows a pull-to-refresh list of magazines from the server, each row with a subscribe toggle.
 * loadOrders requests the list, and onOrdersLoaded stores or appends it into orders.
 * refreshOrderStates then sets each item's orderType from the pid string in prefs_rss_order and
 * redraws the list. Toggle clicks call NewsOrderManager, whose message 933 reaches handler and
 * reruns refreshOrderStates. onResume posts the same message. Progress is shown through the host
 * activity cast to LoadingView.
 */
package com.fx678.finance.forex.m135.orderui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.LoadingView;
import com.fx678.finance.forex.common.util.ImageLoader;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.common.util.ViewFinder;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.m135.data.NewsMagazineOrderItem;
import com.fx678.finance.forex.m135.order.NewsOrderManager;
import com.fx678.finance.forex.m135.ui.NewsMagazineDetailA;

import java.util.List;

import rx.Subscriber;

public class NewsOrderFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private LoadingView host;
	private ListView newsListView;
	private NewsListAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private View rootView;
	private SharedPreferences prefs;

	private List<NewsMagazineOrderItem> orders;
	/**
	 * Message 933 comes from NewsOrderManager and from onResume. It resyncs the subscribe buttons
	 * only once bindViews has created the adapter.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 933:
				if (adapter != null) {
					refreshOrderStates();
				}
				break;
			}
		}
	};

	/**
	 * Every item's orderType is recomputed from the stored id string, so local preferences, not
	 * the server data, decide which rows show as subscribed. It does nothing while orders is null
	 * or empty.
	 */
	public synchronized void refreshOrderStates() {
		if (adapter != null && this.orders != null && this.orders.size() > 0) {
			String oRssIDs = prefs.getString("order_rss_id", "");
			for (int i = 0; i < orders.size(); i++) {
				if (NewsOrderManager.isOrdered(oRssIDs, orders.get(i).pid)) {
					orders.get(i).orderType = 1;
				} else {
					orders.get(i).orderType = 0;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity is not a LoadingView, the cast exception is swallowed and host stays
			// null.
			host = (LoadingView) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated view is kept across calls, so bindViews and its listeners run only once for
		// this fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.m135news_order_f, container,
					false);
			bindViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		prefs = getActivity().getSharedPreferences("prefs_rss_order",
				Activity.MODE_PRIVATE);
		// Loads only when no items are held, so a view rebuilt with data already present does not
		// request again.
		if (this.orders == null || this.orders.isEmpty()) {
			loadOrders();
		}
	}

	private void showProgress() {
		host.progressVisible();
	}

	/**
	 * The text argument is not displayed. Both the progress indicator and the refresh spinner are
	 * cleared only when host and refreshLayout are still set.
	 */
	private void finishLoading(String text) {
		if (host != null && refreshLayout != null) {
			host.progressGone();
			refreshLayout.setRefreshing(false);
		}
	}

	private void loadOrders() {
		showProgress();
		String t = TimeUtil.getServerTimeString(getActivity());
		// Unlike the subscribe request, this signature covers only the server time.
		String sign = TimeUtil.buildSignature(t);
		RxUtil.subscribe2(
				RetrofitManager.getInstance().getApi(getContext()).getPaperList(
						"YOUR_API_KEY", t, sign),
				new Subscriber<RestModel.RestData<NewsMagazineOrderItem>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						finishLoading("加载失败，点击重试！");
					}

					@Override
					public void onNext(
							RestModel.RestData<NewsMagazineOrderItem> newsRestData) {
						onOrdersLoaded(newsRestData);
					}
				});

	}

	private void onOrdersLoaded(
			RestModel.RestData<NewsMagazineOrderItem> newsRestData) {
		if (newsRestData != null && newsRestData.code.equals("0")) {
			// A reply with fewer than 30 items is treated as the last page. Either branch ends
			// loading the same way, since finishLoading ignores its text.
			if (newsRestData.data.size() < 30) {
				if (isAdded()) {
					finishLoading("已全部加载完！");
				}
			} else {
				finishLoading("加载更多...");
			}
			// New items are appended to a non-empty list. After onRefresh clears the list, the
			// reply's list replaces it instead.
			if (this.orders != null && this.orders.size() > 0) {
				orders.addAll(newsRestData.data);
			} else {
				this.orders = newsRestData.data;
			}
			// Overwrites whatever orderType came from the server with the locally stored
			// subscription state.
			refreshOrderStates();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			finishLoading("");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		handler.sendEmptyMessage(933);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With refreshLayout null, a response arriving after destruction makes finishLoading do
		// nothing.
		newsListView = null;
		refreshLayout = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void bindViews(View rootView) {
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout
				.setColorSchemeColors(getResources().getColor(R.color.primary2));

		adapter = new NewsListAdapter();

		newsListView = (ListView) rootView.findViewById(R.id.newslistview);
		newsListView.setAdapter(adapter);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				try {
					if (orders != null) {
						// The position indexes orders directly, because the adapter shows that
						// list unfiltered and in order.
						openDetail(orders.get(position));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}


	private void openDetail(NewsMagazineOrderItem rss) {
		Intent intent = new Intent(getActivity(), NewsMagazineDetailA.class);
		// The whole item goes to the detail screen as a Serializable extra under the key rss_news.
		intent.putExtra("rss_news", rss);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Clearing first makes the next onOrdersLoaded replace the list instead of appending to
		// it.
		if (this.orders != null) {
			orders.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// 下拉刷新
		loadOrders();
	}

	private class NewsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (orders == null) {
				return 0;
			} else {
				return orders.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public NewsMagazineOrderItem getItemAt(int position) {
			return orders.get(position);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (!(position >= 0 && orders.size() > 0)) {
				return null;
			}
			getItemViewType(position);

			View view;
			// Recycled rows are fully rebound below, including a new click listener, so a reused
			// row acts for its current position.
			if (convertView != null) {
				view = convertView;
			} else {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.m135news_magazine_order_item, null);
			}

			TextView textViewHead = (TextView) ViewFinder.findViewCached(view,
					R.id.newsHead);
			TextView textViewRead = (TextView) ViewFinder.findViewCached(view,
					R.id.newsRead);
			ImageView imgNewsImage = (ImageView) ViewFinder.findViewCached(view,
					R.id.newsImage);
			final TextView textOrder = (TextView) ViewFinder
					.findViewCached(view, R.id.btn_order);
			textOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// orderType is read at click time: 1 unsubscribes and any other value
					// subscribes. Both calls post 933 back to handler, which redraws this button.
					if (getItemAt(position).orderType == 1) {
						NewsOrderManager.unsubscribe(getActivity(), getItemAt(
								position).pid, handler);
					} else {
						NewsOrderManager.subscribe(getActivity(), getItemAt(
								position).pid, handler);
					}
				}
			});

			textViewHead.setText(getItemAt(position).name);
			textViewRead.setText("阅读量：" + orders.get(position).read);
			// The image is hidden when logo is null or empty, and loaded with a default
			// placeholder otherwise.
			if (getItemAt(position).logo != null
					&& !getItemAt(position).logo.equals("")) {
				ImageLoader.loadImage(getActivity(), getItemAt(position).logo,
						imgNewsImage, R.drawable.m000ht_default_img8x5);
				imgNewsImage.setVisibility(View.VISIBLE);
			} else {
				imgNewsImage.setVisibility(View.GONE);
			}
			setOrderButton(textOrder, getItemAt(position).orderType);
			return view;
		}

		private void setOrderButton(TextView textOrder, int orderType) {
			// Only orderType 1 shows the subscribed text and background; 0 or any other value gets
			// the subscribe style.
			if (orderType == 1) {
				textOrder.setText("已订阅");
				textOrder.setBackground(getResources().getDrawable(
						R.drawable.m135paper_ordered_bg));
			} else {
				textOrder.setText("订阅");
				textOrder.setBackground(getResources().getDrawable(
						R.drawable.m135paper_order_bg));
			}
		}

	}
}
