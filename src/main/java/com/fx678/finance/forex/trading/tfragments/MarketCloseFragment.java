/*
 * A fragment that lets the user close all or part of one open position at the current market
 * price. onCreate reads the position's instrument code, ticket, held units, side and floating
 * profit/loss from the arguments and caps the editable units at the held amount. Quotes come from
 * PriceListCache, and broadcasts or onResume post message 902 so that updatePrices shows them and
 * picks closePrice from the side. The units field, closePrice and buyOrSell are shared by
 * canSubmit, doMarketClose and handleResponse. Submit sends one encoded pipe-delimited request,
 * and the reply becomes either a close notification or an error toast.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.trading.api.LoginPrefs;
import com.fx678.finance.forex.trading.api.TradeRequester;
import com.fx678.finance.forex.trading.api.TradeUserCache;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.api.TextFormat;
import com.fx678.finance.forex.trading.api.PriceListCache;
import com.fx678.finance.forex.trading.callback.MessageShower;
import com.fx678.finance.forex.trading.util.ProgressDialogHelper;
import com.fx678.finance.forex.trading.util.TradeConfigManager;
import com.fx678.finance.forex.trading.util.TradeErrorMessages;
import com.fx678.finance.forex.trading.tdata.TUserOrderItem;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 市价平仓 Fragment
 */
public class MarketCloseFragment extends Fragment {

	/**
	 * Set in onAttach, which runs before onCreate. It is used for resources and for registering
	 * and unregistering the receiver.
	 */
	private Context context;
	private TradeBroadcastReceiver receiver;
	private IntentFilter filter;
	private ProgressDialog progressDialog;
	private MessageShower callback;

	private String exCode;
	private String units;
	/**
	 * Stays null until updatePrices finds a quote for exCode, and canSubmit rejects submission
	 * until then.
	 */
	private String closePrice;
	/**
	 * Holds the inverted side after onCreate, so it is the value sent in the request and read by
	 * updatePrices and handleResponse.
	 */
	private String buyOrSell;
	private String floatProfitLoss;
	private String ticketId;
	/**
	 * maxUnits stays 0.01 when the arguments carry no units; minUnits and bigStep are set in
	 * onCreateView from the instrument's minimum lot.
	 */
	private double maxUnits = 0.01d,minUnits,bigStep;

	private EditText unitsEt;

	private Button unitsCutBtn;
	private Button unitsCutBigBtn;
	private Button unitsAddBtn;
	private Button unitsAddBigBtn;
	private TextView buyPriceTv;
	private TextView sellPriceTv;
	private Button submitBtn;

	private List<PriceData> priceList, previousPriceList;

	/**
	 * These text forms are written back into the field and onto the step buttons, so they must
	 * track the numeric values above.
	 */
	private String maxUnitsText = "0.01",minUnitsText="0.01",bigStepText = "0.1";
	
	/**
	 * -1 marks that no earlier quote has been seen, and updatePrices skips colouring while a value
	 * is not above zero.
	 */
	private Float lastBuyPrice = -1.0f, lastSellPrice = -1.0f;

	private DecimalFormat priceFormat = NumberFormats.fourDecimals;
	private DecimalFormat unitsFormat = NumberFormats.twoDecimals;

	/**
	 * The no-argument Handler uses the looper of the thread that builds the fragment, so
	 * updatePrices runs there and can touch the views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 902:
				updatePrices();
				break;
			}
		}
	};

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
		// The container activity must implement the message callback
		try {
			// A host that does not implement MessageShower fails here with a ClassCastException
			// carrying the host's description.
			callback = (MessageShower) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The response type is set to "three" only while visible and set back to "one" in onPause.
		TradeUtil.setResponseTypeThree(context);
		refreshSubmitState();
		// Runs after the submit state refresh, and it only posts a message, so prices and
		// closePrice update on a later loop pass.
		loadPriceList();
	}

	@Override
	public void onPause() {
		super.onPause();
		TradeUtil.setResponseTypeOne(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		exCode = bundle.getString("ExCodeT");
		ticketId = bundle.getString("ticketId");
		units = bundle.getString("units");
		buyOrSell = bundle.getString("buyOrSell");
		floatProfitLoss = TextFormat.formatPrice(bundle.getString("floatProfitLoss"));
		if (!TextUtils.isEmpty(units)) {
			// Parses the held units into the cap, e.g. "2" gives 2.0 and maxUnitsText "2.0".
			maxUnits = TradeUtil.toDoubleOrZero(units);
			maxUnitsText = maxUnits + "";
		}
		// Flips the side: "0" becomes "1", and any other value, null included, becomes "0".
		buyOrSell = "0".equals(buyOrSell) ? "1" : "0";
		loadPriceFormat();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(getActivity());
		View view = inflater.inflate(R.layout.t_marketclose, container,
				false);

		// 手数编辑框
		minUnits = TradeConfigManager.getInstance().getMinLot(context, exCode);
		// Exact double comparison picks one of three cases: 1.0 gives whole lots with step 10,
		// 0.01 gives step 0.1, and any other value, e.g. 0.1, gives bigStep 1.0 and text "1.0".
		if (minUnits == 1.0) {
			unitsFormat = NumberFormats.noDecimals;
			minUnitsText = "1";
			bigStep = 10.0;
			bigStepText = "10";
		} else if (minUnits == 0.01) {
			unitsFormat = NumberFormats.twoDecimals;
			minUnitsText = "0.01";
			bigStep = 0.1;
			bigStepText = "0.1";
		} else {
			unitsFormat = NumberFormats.twoDecimals;
			minUnitsText = minUnits + "";
			bigStep = minUnits * 10;
			bigStepText = bigStep + "";
		}

		unitsEt = (EditText) view.findViewById(R.id.units_et);
		unitsEt.setText(units);
		if (minUnits == 1.0) {
			unitsEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			unitsEt.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		unitsCutBtn = (Button) view.findViewById(R.id.units_cut_btn);
		unitsCutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				units = unitsEt.getText().toString().trim();
				if (units == null || units.equals("")) {
                    units = minUnitsText;
				} else {
					Double units_double = TradeUtil
							.toDoubleOrZero(units) ;
					// The field never drops below the minimum, e.g. min 0.01: 0.03 becomes 0.02,
					// while 0.015 becomes "0.01". An empty field is set to the minimum.
					if(units_double - minUnits < minUnits){
						units = minUnitsText;
					} else {
						units_double = units_double - minUnits;
						units = unitsFormat.format(units_double);
					}
				}
				unitsEt.setText(units);
			}
		});

		unitsCutBigBtn = (Button) view.findViewById(R.id.units_cut_btn_big);
		unitsCutBigBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				units = unitsEt.getText().toString().trim();
				if (units == null || units.equals("")) {
                    units = minUnitsText;
				} else {
					Double units_double = TradeUtil
							.toDoubleOrZero(units) ;
					// Same rule with the big step, e.g. step 0.1: 0.25 becomes 0.15, and 0.05
					// becomes the minimum.
					if(units_double - bigStep < minUnits){
						units = minUnitsText;
					} else {
						units_double = units_double - bigStep;
						units = unitsFormat.format(units_double);
					}
				}
				unitsEt.setText(units);
			}
		});

		unitsAddBtn = (Button) view.findViewById(R.id.units_add_btn);
		unitsAddBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				units = unitsEt.getText().toString().trim();
				if (units == null || units.equals("")) {
                    units = minUnitsText;
				} else {
					Double units_double = TradeUtil
							.toDoubleOrZero(units) ;
					// Stepping past the held amount sets the field to the cap and shows a toast,
					// e.g. max 0.05 and 0.05 gives "0.05".
					if(units_double + minUnits > maxUnits){
						units = maxUnitsText;
						MyApplication.setToast("不能大于持仓中最大手数");
					} else {
						units_double = units_double + minUnits;
						units = unitsFormat.format(units_double);
					}
				}
				unitsEt.setText(units);
			}
		});

		unitsAddBigBtn = (Button) view.findViewById(R.id.units_add_btn_big);
		unitsAddBigBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				units = unitsEt.getText().toString().trim();
				if (units == null || units.equals("")) {
                    units = minUnitsText;
				} else {
					Double units_double = TradeUtil
							.toDoubleOrZero(units) ;
					// Same cap with the big step, e.g. max 1.0: 0.95 + 0.1 exceeds it, so the
					// field shows maxUnitsText.
					if(units_double + bigStep > maxUnits){
						units = maxUnitsText;
						MyApplication.setToast("不能大于持仓中最大手数");
					} else {
						units_double = units_double + bigStep;
						units = unitsFormat.format(units_double);
					}
				}
				unitsEt.setText(units);
			}
		});

		buyPriceTv = (TextView) view.findViewById(R.id.price_tv_buy);
		sellPriceTv = (TextView) view.findViewById(R.id.price_tv_sell);

		unitsCutBtn.setText("-" + minUnitsText);
		unitsCutBigBtn.setText("-" + bigStepText);
		unitsAddBtn.setText("+" + minUnitsText);
		unitsAddBigBtn.setText("+" + bigStepText);
		unitsEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field stores "0", which canSubmit rejects, and the text is not
				// rewritten.
				if (s == null || "".equals(s.toString())) {
					units = "0";
				} else {
					units = s.toString();
				}
				Double units_double = TradeUtil
						.toDoubleOrZero(units) ;
				if(units_double < 0.0d){
					units = minUnitsText;
					unitsEt.setText(units);
				} else if(units_double > maxUnits){
					units = maxUnitsText;
					unitsEt.setText(units);
					MyApplication.setToast("不能大于持仓中最大手数");
				}
				// Runs on every edit, so the button follows each keystroke.
				refreshSubmitState();
			}
		});
		submitBtn = (Button) view.findViewById(R.id.submit);
		submitBtn.setText("平仓 盈亏 " + floatProfitLoss);
		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The click re-checks canSubmit, so a click while the input is invalid only shows
				// a toast.
				if (canSubmit()) {
					submit();
				} else {
					MyApplication.setToast("请输入有效数字");
				}
			}
		});

		// Registered per created view and released in onDestroy. registerReceiver first drops any
		// earlier receiver, so recreating the view does not stack them.
		registerReceiver();

		return view;
	}

	/**
	 * 刷新下单按钮状态
	 */
	private void refreshSubmitState() {
		if (canSubmit()) {
			enableSubmit();
		} else {
			disableSubmit();
		}
	}

	/**
	 * 平仓价格、手数不为空，且不能为0
	 */
	private boolean canSubmit() {
		// Units are compared by value, so "0.00" or a lone "." blocks submission as "0" does.
		return !TextUtils.isEmpty(closePrice) && !TextUtils.isEmpty(units)
				&& TradeUtil.toDoubleOrZero(units) != 0 && !"0".equals(closePrice);
	}

	private void enableSubmit() {
		// Only clickability and background change; the click handler still re-checks validity.
		submitBtn.setClickable(true);
		submitBtn.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg));
	}

	private void disableSubmit() {
		submitBtn.setClickable(false);
		submitBtn.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
	}

	/**
	 * 提交平仓信息，请求服务器平仓
	 */
	private void submit() {
		doMarketClose();
	}

	/**
	 * Nothing happens without a login token, and no dialog or message is shown in that case.
	 */
	private synchronized void doMarketClose() {

		String token = LoginPrefs.getToken(getActivity());
		if (!TextUtils.isEmpty(token)) {
			ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");
			// Whole-lot instruments send only the integer part, e.g. "3.0" becomes "3". A leading
			// "." has index 0 and is left unchanged.
			if (minUnits >= 1) {
				int pindex = units.indexOf(".");
				if (pindex > 0) {
					units = units.substring(0, pindex);
				}
			}
			// Field order is MarketClose, exCode, units, closePrice, buyOrSell, ticketId, account,
			// token, and it is encoded before sending.
			String params = TradeUtil.encode("MarketClose"
					+ "|" + exCode + "|" + units
					+ "|" + closePrice + "|"
					+ buyOrSell + "|" + ticketId + "|"
					+ LoginPrefs.getAccount(getActivity()) + "|" + token).trim();
			// onNext hands the body to handleResponse, and onError hides the dialog and shows a
			// network toast only while the fragment is still attached.
			TradeRequester.placeOrder(getActivity(), params,new Subscriber() {@Override public void onNext(Object o) {
				handleResponse((ResponseBody) o);}@Override public void onCompleted() {}@Override public void onError(Throwable e) {
				if(getActivity()!=null){ProgressDialogHelper.getInstance().hideProgress(progressDialog);MyApplication.setToast("网络错误");}}});
		}
	}

	private void handleResponse(ResponseBody body) {
		// A reply that arrives after detach is ignored, and then the dialog is not hidden here.
		if(getActivity()!=null){
		ProgressDialogHelper.getInstance().hideProgress(progressDialog);
		try {
			String ret = body.string().trim();
			if (!TextUtils.isEmpty(ret)) {

				// Only "-1018" produces the close notification; any other non-empty reply is
				// looked up as an error message.
				if ("-1018".equals(ret)) {

					// The side label reads the inverted buyOrSell, and the title shows the held
					// amount while the subtitle shows the units sent.
					String notifyTitle = "市价平仓\n#" + ticketId
							+ ("1".equals(buyOrSell) ? " 买 " : " 卖 ")
							+ " " + maxUnitsText;
					String notifySub = " " + exCode + " \n被平仓 " + units;

					// Without a callback the same text falls back to a toast.
					if (callback != null) {
						callback.showMsg(notifyTitle, notifySub);
					} else {
						MyApplication.setToast(notifyTitle + notifySub);
					}
				} else {
					String errMessage = TradeErrorMessages.getInstance().getErrorMessage(
							ret);
				
					MyApplication.setToast(errMessage);
				}
			} else {
				
				MyApplication.setToast("未知错误");
			}
		} catch (IOException e) {
			// The dialog is already hidden, so a failed body read leaves no visible message.
			e.printStackTrace();
		}
	}}

	private void loadPriceFormat() {
		// Called from onCreate, so priceFormat is set before any quote is formatted.
		priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCode);
	}

	private void loadPriceList() {
		priceList = PriceListCache.getInstance().getPrices();
		previousPriceList = PriceListCache.getInstance().getPriceCopy();

		// An empty or null list posts nothing, so closePrice keeps its old value.
		if (priceList != null && priceList.size() > 0) {
			handler.sendEmptyMessage(902);
		}
	}

	private void refreshProfitLoss() {
		List<TUserOrderItem> orders = TradeUserCache
				.getInstance().getOpenOrders();
		if (orders != null && orders.size() > 0) {
			for (TUserOrderItem order : orders) {
				// Only the order whose id matches this ticket updates the button's profit/loss
				// text.
				if (ticketId.equals(order.getId())) {
					floatProfitLoss = order.getFloatProfitLoss();
					floatProfitLoss = TextFormat.formatPrice(floatProfitLoss);
					submitBtn.setText("平仓 盈亏 " + floatProfitLoss);
					break;
				}
			}
		}
	}

	private void updatePrices() {
		// The copy supplies the previous quote for exCode, and the first match wins.
		if (previousPriceList != null && previousPriceList.size() > 0) {
			for (PriceData pd : previousPriceList) {
				if (!exCode.equals(pd.getPriceExCodeT()))
					continue;
				lastBuyPrice = Float.parseFloat(pd.getPriceTTJbuy());
				lastSellPrice = Float.parseFloat(pd.getPriceTTJsell());
				break;
			}
		}

		if (priceList != null && priceList.size() > 0) {
			for (PriceData pd : priceList) {
				if (!exCode.equals(pd.getPriceExCodeT()))
					continue;
				float buyFloat = Float.parseFloat(pd.getPriceTTJbuy());
				float sellFloat = Float.parseFloat(pd.getPriceTTJsell());

				String buy = priceFormat.format(buyFloat);
				String sell = priceFormat.format(sellFloat);
				
				buyPriceTv.setText(TextFormat.enlargeLastTwo(buy));
				sellPriceTv.setText(TextFormat.enlargeLastTwo(sell));

				// Red marks a rise, green a fall and the neutral colour no change, e.g. a last
				// price of 1.1000 and 1.1003 now gives red.
				if (lastBuyPrice > 0) {
					if (buyFloat > lastBuyPrice) {
						buyPriceTv.setTextColor(context.getResources().getColor(R.color.red_graph));
					} else if (buyFloat < lastBuyPrice) {
						buyPriceTv.setTextColor(context.getResources().getColor(R.color.green_graph));
					} else {
						buyPriceTv.setTextColor(context.getResources().getColor(R.color.item_title_color2));
					}
				}
				if (lastSellPrice > 0) {
					if (sellFloat > lastSellPrice) {
						sellPriceTv.setTextColor(context.getResources().getColor(R.color.red_graph));
					} else if (sellFloat < lastSellPrice) {
						sellPriceTv.setTextColor(context.getResources().getColor(R.color.green_graph));
					} else {
						sellPriceTv.setTextColor(context.getResources().getColor(R.color.item_title_color2));
					}
				}

				// With "1" the close uses the sell quote, otherwise the buy quote. closePrice is
				// the formatted string, so it carries priceFormat's decimals.
				if ("1".equals(buyOrSell)) {
					closePrice = sell;
				} else {
					closePrice = buy;
				}

				refreshSubmitState();
				// Stops at the first match; a non-empty list with no match leaves the submit state
				// unchanged.
				return;
			}
		} else {
			// An empty list still refreshes the button so it reflects the current input.
			refreshSubmitState();
		}
	}

	/**
	 * 广播接收者
	 */
	class TradeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Price broadcasts reload the cache, and order broadcasts refresh profit/loss only.
			if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) { // 行情
				loadPriceList();
			} else if ("android.intent.action.fx678trading.userOrder".equals(intent // 用户信息
					.getAction())) {
				refreshProfitLoss();
			} else if ("android.intent.action.fx678trading.userStateChange".equals(intent // 用户状态变化
					.getAction())) {
				// Login and the "action" state re-check validity, while logout and "active cut"
				// disable the button whatever the input.
				String action = intent.getStringExtra("userStateType");
				if ("userStateTypeLogin".equals(action)) {// 登录
					refreshSubmitState();
				} else if ("userStateTypeLogOut".equals(action)) {// 注销
					disableSubmit();
				} else if ("userStateTypeAction".equals(action)) {
					refreshSubmitState();
				} else if ("userStateTypeActiveCut".equals(action)) {
					disableSubmit();
				}
			}
		}

	}

	private void registerReceiver() {
		unregisterReceiver();
		receiver = new TradeBroadcastReceiver();
		filter = new IntentFilter();
		filter.addAction("android.intent.action.fx678trading.priceList");
		filter.addAction("android.intent.action.fx678trading.userOrder");
		filter.addAction("android.intent.action.fx678trading.userStateChange");
		context.registerReceiver(receiver, filter);
	}

	private void unregisterReceiver() {
		if (receiver != null) {
			// Clearing the field lets registerReceiver and onDestroy call this repeatedly without
			// unregistering twice.
			context.unregisterReceiver(receiver);
			receiver = null;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}
}
