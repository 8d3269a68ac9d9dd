/*
 * Shows the user's price alerts from the server in a swipeable list and mirrors them into the
 * local alert database. Each onResume calls loadAlerts, which requests the list with a signature
 * built from package name, platform, push token and server time. A reply with code "0" goes to
 * showList, which converts each entry to an AlertPrice, saves it and refreshes the adapter; an
 * empty reply wipes the local table instead. Tapping a row opens the detail screen. Swiping shows
 * a delete button that removes the alert locally, sends a request with all thresholds set to "0",
 * and reloads the list when the server confirms.
 */
package com.fx678.finance.forex.m121.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.common.network.RetrofitManager;
import com.fx678.finance.forex.common.network.RxUtil;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.BaseACA;
import com.fx678.finance.forex.m000.widget.swipemenu.SwipeMenu;
import com.fx678.finance.forex.m000.widget.swipemenu.SwipeMenuCreator;
import com.fx678.finance.forex.m000.widget.swipemenu.SwipeMenuItem;
import com.fx678.finance.forex.m000.widget.swipemenu.SwipeMenuListView;
import com.fx678.finance.forex.m121.data.AlertPrice;
import com.fx678.finance.forex.m121.data.AlertPrice2;
import com.fx678.finance.forex.m121.data.HQ_NET;
import com.fx678.finance.forex.m121.db.AlertPriceDao;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 预警箱
 */
public class AlertBoxA extends BaseACA {

	/**
	 * Rows open a swipe-out menu; a row's position indexes straight into alerts.
	 */
	private SwipeMenuListView listView;
	/**
	 * Reads alerts directly; showList and clearAlerts check it for null before calling
	 * notifyDataSetChanged.
	 */
	private AlertAdapter adapter;

	/**
	 * Opened and closed around each single operation rather than held open.
	 */
	private AlertPriceDao alertDao;

	/**
	 * Set in onCreate and used by the adapter to create row views.
	 */
	private LayoutInflater inflater;

	/**
	 * Rows on screen, rebuilt from serverAlerts; null until the first successful load, which the
	 * adapter counts as zero rows.
	 */
	private List<AlertPrice> alerts;
	/**
	 * Raw alert entries from the last reply with code "0".
	 */
	private List<AlertPrice2> serverAlerts;

	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads from the server every time the screen becomes visible, so the list reflects
		// changes made since the last load.
		loadAlerts();
	}
	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m121alertbox_a);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预警管理");

		inflater = LayoutInflater.from(this);
		// Created here so it exists before the first onResume triggers loadAlerts.
		alertDao = new AlertPriceDao(getContext());

		initListView();
	}
	private void initListView(){

		listView = (SwipeMenuListView) findViewById(R.id.newslistview);
		adapter  = new AlertAdapter(getContext());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//打开该条预警的详情页面
				AlertPrice price = alerts.get(position);
				// Row position maps to alerts because adapter row i is alerts.get(i).
				openAlertDetail(price);
			}
		});

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				buildDeleteItem(menu);
			}

			// Only one item is added, so it always arrives as index 0 in the menu click listener
			// below.
			private void buildDeleteItem(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(DensityUtil.dpToPx(getContext(), 80.0F));
				deleteItem.setIcon(R.drawable.m000ic_delete);
				menu.addMenuItem(deleteItem);
			}


		};

		// set creator
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				// Looked up by position for the delete case only.
				AlertPrice p = alerts.get(position);

				switch (index) {
				case 0:
					deleteAlert(p);
					break;
				default:
					break;
				}

				return false;
			}
		});

	}

	/**
	 * showList stores the name as "exchangeName-codeName", so splitting on "-" recovers both
	 * parts, e.g. "A-B" gives ex_name "A" and name "B"; the exchange key goes out as "ex".
	 */
	private void openAlertDetail(AlertPrice price) {

		String[] name = price.getName().split("-");

		Intent intent = new Intent(getContext(), AlertPriceA.class);
		intent.putExtra("code", price.getCode());
		intent.putExtra("ex", price.getKey());
		intent.putExtra("ex_name", name[0]);
		intent.putExtra("name", name[1]);
		startActivity(intent);
	}

	/**
	 * The signature input is appCode + "android" + token + mtime, hashed by
	 * TimeUtil.buildSignature. If getPackageName yields null or empty text, a fixed package name
	 * is used instead.
	 */
	private void loadAlerts() {
		String mtime = TimeUtil .getServerTimeString(getContext());
		String appCode = getPackageName();
		if (appCode == null || "".equals(appCode))
			appCode = "com.fx678.finance.forex";
		String token = PushTokenHelper.getPushToken(getContext());
		String signStrPara = appCode + "android" + token + mtime;
		String signatureStr = TimeUtil.buildSignature(signStrPara);

		// 链式操作
		RxUtil.subscribe2(RetrofitManager.getInstance().getApi(getContext()).
				getWarnList("YOUR_API_TOKEN", appCode, "android", token, mtime, signatureStr), new Subscriber() {
			@Override public void onCompleted() {}
			// Failures are ignored, so the list from the previous load stays on screen.
			@Override public void onError(Throwable e) {}
			@Override public void onNext(Object o) {
				handlePriceWarn((RestModel.PriceWarn) o);
			}

			/**
			 * 处理服务器数据预警
			 */
			public void handlePriceWarn(RestModel.PriceWarn warn) {
				// Any code other than "0" leaves both lists unchanged.
				if ("0".equals(warn.code)){
					serverAlerts = warn.warn;
					showList(); // 显示列表
				}
			}
		});
	}

	/***
	 * 将服务器返回的预警数据转换为客户端的AlertPrice对象并保存
	 */
	public void showList() {
		// A missing or empty server list means there are no alerts, so both the local table and
		// the visible list are cleared.
		if( serverAlerts==null || serverAlerts.size()==0 ){
			clearAlerts();
		}else{
			// The existing list object is reused and cleared rather than replaced, so the adapter
			// keeps reading the same reference.
			if( alerts == null){
				alerts = new ArrayList<>();
			}
			if(alerts.size() >0 ){
				alerts.clear();
			}

			for (int i = 0; i < serverAlerts.size(); i++) {
				AlertPrice item = new AlertPrice();
				AlertPrice2 server_alert = serverAlerts.get(i);

				// The exchange code becomes the key; the two names are joined with "-" so
				// openAlertDetail and deleteAlert can split them back.
				item.setKey(server_alert.excode);
				item.setCode(server_alert.code);
				item.setName(server_alert.excode_name + "-" + server_alert.code_name);
				item.setDf("2");
				item.setAlertabove(server_alert.up);
				// A threshold of "0" from the server counts as unset. For example, up "0" gives
				// state false and the row shows "--", while up "1.2" is shown as "1.2".
				item.setAlertabove_state(!server_alert.up.equals("0"));
				item.setAlertbelow(server_alert.down);
				item.setAlertbelow_state(!server_alert.down.equals("0"));
				item.setAlertchange100(server_alert.rate);
				item.setAlertchange100_state(!server_alert.rate.equals("0"));

				// Each alert is written through to the database before it is added to the list.
				saveAlert(item);
				alerts.add(item);
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}

	}


	/**
	 * Upsert whose existence check uses the code alone.
	 */
	private void saveAlert(AlertPrice p){

		alertDao.open();
		if (alertDao.exists(p.getCode())) {
			alertDao.update(p.getCode(), p);
		} else {
			alertDao.insert(p);
		}
		alertDao.close();
	}

	/**
	 * Deletes every local row and swaps alerts for a new empty list, so the adapter reports zero
	 * rows.
	 */
	private void clearAlerts() {
		alertDao.open();
		alertDao.deleteAll();
		alertDao.close();

		// 清空 列表数据集
		alerts = new ArrayList<>();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The local row is removed first, whatever the server later replies. The request then sends
	 * key, both names, code, "0" for all three thresholds, and the sound chosen by indexing
	 * HQ_NET.warnSounds with the saved notification setting.
	 */
	private void deleteAlert(AlertPrice p) {

		alertDao.open();
		alertDao.deleteByKeyAndCode(p.getKey(), p.getCode());
		alertDao.close();

		String token = PushTokenHelper.getPushToken(getContext()); //推送token
		String mtime = TimeUtil.getServerTimeString(getContext());
		String[] name = p.getName().split("-");

		String appCode = getPackageName();
		if (appCode == null || "".equals(appCode))
			appCode = "com.fx678.finance.forex";
		// This signature input adds key, code and "000" between the token and mtime.
		String signStrPara = appCode + "android" + token + p.getKey() + p.getCode() + "000" + mtime;
		String signatureStr = TimeUtil.buildSignature(signStrPara);
		// 链式操作
		RxUtil.subscribe2(
				RetrofitManager.getInstance().getApi(getContext()).saveWarn(
						"YOUR_API_TOKEN", appCode, "android", token,
						p.getKey(), name[0], p.getCode(), name[1],
						"0", "0", "0", mtime, signatureStr, HQ_NET.warnSounds[SettingsPrefs.getAlertNotifySounds(getContext())]
				), new Subscriber() {
			@Override public void onCompleted() {}
			@Override public void onError(Throwable e) {
				showToast("价格预警删除失败");
			}
			@Override public void onNext(Object o) {
				handleResponse((RestModel.CommonResponse) o);
			}

			/**
			 * 处理 预警 删除返回的结果
			 */
			public void handleResponse(RestModel.CommonResponse reg) {
				// With code "0", a non-empty message is shown on its own and no reload happens.
				// Only an empty message gives the success toast and a reload. Any other code shows
				// the server's message.
				if ("0".equals(reg.getCode())) {
					if (!"".equals(reg.getMsg())) {
						showToast(reg.getMsg());
					} else {
						showToast("价格预警删除成功");
						loadAlerts(); //服务器上删除掉 AlertPrice 后，返回的code=0，刷新
					}
				} else{
					showToast(reg.getMsg());
				}
			}
		});

	}

	//预警列表 Adapter
	private class AlertAdapter extends BaseAdapter {
		/**
		 * The context is ignored; rows are built with the outer inflater.
		 */
		public AlertAdapter(Context c) {}

		public int getCount() {
			// Null-safe, so the list can be drawn before the first load.
			return alerts == null ? 0 : alerts.size();
		}
		public AlertPrice getPrice(int i) {
			return alerts.get(i);
		}
		@Override public Object getItem(int position) {	return getPrice(position); }
		@Override public long getItemId(int position) { return position; }

		@Override public void notifyDataSetChanged() { super.notifyDataSetChanged(); }

		//获取完整的view对象
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns null when there are no rows or the position is negative; otherwise it reuses
			// convertView when given one.
			View v = null;
			if(getCount() > 0 && position >= 0){
				if(convertView ==null){
					v = inflater.inflate(R.layout.m121alert_item, null);  //创建预警单项目布局的view对象
				}else{
					v = convertView;
				}

				TextView title = (TextView) v.findViewById(R.id.title_tv);
				TextView up = (TextView) v.findViewById(R.id.tv_up);
				TextView down = (TextView) v.findViewById(R.id.tv_down);
				TextView change100 = (TextView) v.findViewById(R.id.tv_rate);

				title.setText(getPrice(position).getName());
				// Disabled thresholds show "--". The rate gets a "%" suffix: rate "2" shows "2%",
				// and a disabled rate shows "--%".
				up.setText(getPrice(position).isAlertabove_state()?getPrice(position).getAlertabove():"--");
				down.setText(getPrice(position).isAlertbelow_state()?getPrice(position).getAlertbelow():"--");
				change100.setText(getPrice(position).isAlertchange100_state()?getPrice(position).getAlertchange100()+"%":"--%");

			}
			return v;
		}

	}
}
