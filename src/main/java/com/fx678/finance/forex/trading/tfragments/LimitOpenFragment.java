/*
 * Builds the screen for placing a limit open order on one instrument, chosen by the fragment
 * arguments or later by a change-code broadcast. Step buttons and text watchers keep the units,
 * limit price, stop loss and take profit boxes within configured bounds and mirror them into
 * string fields, which isInputValid checks and submitOrder sends. Quotes come from PriceListCache:
 * loadPriceData reads it and posts message 902, and refreshPrices then shows buy and sell prices
 * and the band around them, fills an empty price box and updates the submit button. A registered
 * receiver reloads prices, reacts to login state, or swaps the instrument and reloads every
 * setting. On submit a pipe-delimited order string is encoded and sent, and the reply is shown as
 * a success message or a mapped error.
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
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.trading.api.LoginPrefs;
import com.fx678.finance.forex.trading.api.PriceListCache;
import com.fx678.finance.forex.trading.api.TextFormat;
import com.fx678.finance.forex.trading.api.TradeRequester;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.callback.MessageShower;
import com.fx678.finance.forex.trading.util.ProgressDialogHelper;
import com.fx678.finance.forex.trading.util.TradeConfigManager;
import com.fx678.finance.forex.trading.util.TradeErrorMessages;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 委托建仓（限价开仓）界面
 */
public class LimitOpenFragment extends Fragment {
	/**
	 * Set in onAttach, which runs before onCreate, so loadSettings in onCreate can already use it
	 * for config lookups.
	 */
	private Context context;
	private EditText tpEt;
	private TextView tpaTv;
	private TextView tpbTv;
	private EditText slEt;
	/**
	 * Shows the sell quote minus the limit point, the lower edge of the band a limit price may not
	 * fall inside; written by refreshPrices and read by isInputValid.
	 */
	private TextView sellCutTv;
	/**
	 * Shows the buy quote plus the limit point, the upper edge of that band; it starts as "0",
	 * which isInputValid treats as "no quote yet".
	 */
	private TextView buyAddTv;
	private Button slCutBtn;
	private Button slAddBtn;
	private Button tpCutBtn;
	private Button tpAddBtn;
	private TextView slaTv;
	private TextView slbTv;
	// 传入交易的参数
	private String units;
	private String price;
	private String direction = "0";// 0-buy 1-sell
	/**
	 * "0" means no stop loss; isInputValid skips the stop-loss check when this is exactly "0".
	 */
	private String stopLoss;
	private String takeProfit;
	private Button submitBtn;
	private RadioGroup buySellGroup;
	private TextView priceSlTv;
	private TextView priceTpTv;
	private EditText priceEt;
	private Button priceCutBtn;
	private Button priceAddBtn;
	private Button unitsCutBtn;
	private Button unitsCutBigBtn;
	private Button unitsAddBtn;
	private Button unitsAddBigBtn;
	private EditText unitsEt;
	/**
	 * Default step labels; loadUnitSettings replaces both with values derived from the
	 * instrument's minimum lot.
	 */
	private String unitStep = "0.01";
	private String unitBigStep = "0.1";
	/**
	 * Upper bound for units; loadUnitSettings replaces it with the configured lot size, so
	 * maxUnitsText becomes a double's text such as "100.0".
	 */
	private double maxUnits = 100;
	private String maxUnitsText = "100";
	/**
	 * Shared cap for the price, stop-loss and take-profit boxes; their watchers and plus buttons
	 * clamp to maxPriceText.
	 */
	private double maxPrice = 100000;
	private String maxPriceText = "100000";
	private String exCodeT;
	private TextView priceBuyTv;
	private TextView priceSellTv;
	private List<PriceData> priceDataList;
	private List<PriceData> ttjPriceDataList;
	private MessageShower tradeListener;
	/**
	 * -1 means no earlier price is known; refreshPrices only recolours the quote when this is
	 * above 0.
	 */
	private Float lastBuyPrice = -1F;
	private Float lastSellPrice = -1F;
	private ProgressDialog progressDialog;
	private IntentFilter receiverFilter;
	private TradeReceiver tradeReceiver;
	private DecimalFormat unitFormat = NumberFormats.twoDecimals;
	private DecimalFormat priceFormat = NumberFormats.fourDecimals;
	/**
	 * Amount the price, stop-loss and take-profit buttons add or subtract; set by loadSettings
	 * from the instrument config.
	 */
	private double priceStep;
	/**
	 * Smallest lot from config; it is the small unit step, the lower floor for units, and decides
	 * whether units are whole numbers.
	 */
	private double minUnit;
	private double bigUnit;
	private String buySellDiff;
	/**
	 * Formatted limit point from the latest quote; empty until the first quote, so updateSlTv and
	 * updateTpTv then use an offset of 0.
	 */
	private String limitPoint;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
		try {
			// The host activity must implement MessageShower; the success message of an order is
			// routed to it.
			tradeListener = (MessageShower) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TradeUtil.setResponseTypeOne(context);
		// Runs on every resume, so config, inputs and quotes are re-read for the current exCodeT
		// and the price box is refilled from the latest quote.
		this.reloadAll();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold "ExCodeT". The "lastPrice" value is replaced when resetInputs
		// clears the price box, because that box's watcher then sets price to "0".
		exCodeT = getArguments().getString("ExCodeT");
		price = getArguments().getString("lastPrice");
		// 没有止损价及获利价，设置成0
		stopLoss = "0";
		takeProfit = "0";
		loadSettings();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(getActivity());
		View view = inflater.inflate(R.layout.t_limitopen, container, false);
		slaTv = (TextView) view.findViewById(R.id.sla);
		slbTv = (TextView) view.findViewById(R.id.slb);
		tpaTv = (TextView) view.findViewById(R.id.tpa);
		tpbTv = (TextView) view.findViewById(R.id.tpb);

		sellCutTv = (TextView) view.findViewById(R.id.sellcut);
		buyAddTv = (TextView) view.findViewById(R.id.buyadd);
		sellCutTv.setText("0");
		buyAddTv.setText("0");
		buySellGroup = (RadioGroup) view.findViewById(R.id.buysell_rg);
		// Switching side flips the sign of the stop-loss and take-profit offsets and the quote
		// used to fill the price box, so both are redone here.
		buySellGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.buy_rb:
					direction = "0";
					showBuyFields();
					break;
				case R.id.sell_rb:
					direction = "1";
					showSellFields();
					break;
				default:
					break;
				}
				if (!priceEt.getText().toString().equals("")) {
					updateSlTv(price);
					updateTpTv(price);
				}
				// Posting 902 reruns refreshPrices, which fills an empty price box with the chosen
				// side's quote and re-evaluates the submit button.
				sendHandlerMessage(902);
			}
		});
		// Must run before resetInputs, which labels the unit buttons with unitStep and
		// unitBigStep.
		loadUnitSettings();
		unitsEt = (EditText) view.findViewById(R.id.units_et);
		unitsCutBtn = (Button) view.findViewById(R.id.units_cut_btn);
		unitsCutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Subtracts one small step but never goes under minUnit: with minUnit 0.01, "0.05"
				// becomes "0.04" and "0.01" gives 0.00, which is below 0.01, so unitStep "0.01" is
				// used.
				units = unitsEt.getText().toString().trim();
				if (units == null || units.equals("")) {
					units = unitStep;
				} else {
					Double ud = TradeUtil.toDoubleOrZero(units) - minUnit;
					if (ud < minUnit) {
						units = unitStep;
					} else {
						units = unitFormat.format(ud);
					}
				}
				unitsEt.setText(units);
			}
		});
		unitsCutBigBtn = (Button) view.findViewById(R.id.units_cut_btn_big);
		unitsCutBigBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				units = unitsEt.getText().toString().trim();
				if (units == null || units.equals("")) {
					units = unitStep;
				} else {
					// The large step has the same floor: with bigUnit 0.1, "0.15" becomes "0.05",
					// while "0.05" gives -0.05 and falls back to unitStep.
					Double ud = TradeUtil.toDoubleOrZero(units) - bigUnit;
					if (ud < minUnit) {
						units = unitStep;
					} else {
						units = unitFormat.format(ud);
					}
				}
				unitsEt.setText(units);
			}
		});
		unitsAddBtn = (Button) view.findViewById(R.id.units_add_btn);
		unitsAddBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				units = unitsEt.getText().toString().trim();
				if (units == null || units.equals("")) {
					units = unitStep;
				} else {
					Double ud = TradeUtil.toDoubleOrZero(units) + minUnit;
					// Clamps at maxUnits: with maxUnits 100 and minUnit 0.01, "99.995" would pass
					// 100 and becomes maxUnitsText.
					if (ud > maxUnits) {
						units = maxUnitsText;
					} else {
						units = unitFormat.format(ud);
					}
				}
				unitsEt.setText(units);
			}
		});
		unitsAddBigBtn = (Button) view.findViewById(R.id.units_add_btn_big);
		unitsAddBigBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				units = unitsEt.getText().toString().trim();
				if (units == null || units.equals("")) {
					units = unitStep;
				} else {
					// With bigUnit 0.1, "99.95" gives 100.05, which is above maxUnits, so the box
					// shows maxUnitsText instead.
					Double ud = TradeUtil.toDoubleOrZero(units) + bigUnit;
					if (ud > maxUnits) {
						units = maxUnitsText;
					} else {
						units = unitFormat.format(ud);
					}
				}
				unitsEt.setText(units);
			}
		});
		priceCutBtn = (Button) view.findViewById(R.id.price_cut_btn);
		priceCutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				price = priceEt.getText().toString().trim();
				// An empty box or a lone "." is treated as no price and reset to "0".
				if (price == null || price.equals("") || price.equals(".")) {
					price = "0";
					priceEt.setText(price);
				} else {
					// Steps by priceStep and formats with the instrument's priceFormat, so with
					// priceStep 0.0001 "1.2345" becomes "1.2344"; results below 0 become "0".
					Double ud = TradeUtil.toDoubleOrZero(price) - priceStep;
					if (ud < 0) {
						price = "0";
					} else {
						price = priceFormat.format(ud);
					}
				}
				// setText fires the price watcher, which copies the text into price and redraws
				// the stop-loss and take-profit limit labels.
				priceEt.setText(price);
			}
		});
		priceAddBtn = (Button) view.findViewById(R.id.price_add_btn);
		priceAddBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				price = priceEt.getText().toString().trim();
				if (price == null || price.equals("") || price.equals(".")) {
					price = "0";
				} else {
					Double ud = TradeUtil.toDoubleOrZero(price) + priceStep;
					// Values above maxPrice are clamped to maxPriceText rather than stepped.
					if (ud > maxPrice) {
						price = maxPriceText;
					} else {
						price = priceFormat.format(ud);
					}
				}
				priceEt.setText(price);
			}
		});

		priceSlTv = (TextView) view.findViewById(R.id.price_sl_tv);
		priceTpTv = (TextView) view.findViewById(R.id.price_tp_tv);
		slEt = (EditText) view.findViewById(R.id.sl_et);
		// Keeps stopLoss in step with the box: empty or "." maps to "0", and out-of-range values
		// are clamped.
		slEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			public void afterTextChanged(Editable text) {
				if (text != null && !"".equals(text.toString()) && !".".equals(text.toString())) {
					stopLoss = text.toString();
				} else {
					stopLoss = "0";
				}
				Double d = TradeUtil.toDoubleOrZero(stopLoss);
				// Writing the clamped text back re-enters this watcher, but the second pass is in
				// range, so it stops there.
				if (d < 0) {
					stopLoss = "0";
					slEt.setText(stopLoss);
				} else if (d > maxPrice) {
					stopLoss = maxPriceText;
					slEt.setText(stopLoss);
				}
			}
		});
		tpEt = (EditText) view.findViewById(R.id.tp_et);
		tpEt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			public void afterTextChanged(Editable text) {
				// Same mapping and clamping as the stop-loss watcher, for takeProfit.
				if (text != null && !"".equals(text.toString()) && !".".equals(text.toString())) {
					takeProfit = text.toString();
				} else {
					takeProfit = "0";
				}
				Double d = TradeUtil.toDoubleOrZero(takeProfit);
				if (d < 0) {
					takeProfit = "0";
					tpEt.setText(takeProfit);
				} else if (d > maxPrice) {
					takeProfit = maxPriceText;
					tpEt.setText(takeProfit);
				}
			}
		});
		slCutBtn = (Button) view.findViewById(R.id.slcut_btn);
		slCutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				stopLoss = slEt.getText().toString().trim();
				if (null == stopLoss || stopLoss.equals("") || stopLoss.equals(".")) {
					stopLoss = "0";
					slEt.setText(stopLoss);
				} else {
					// Steps the stop loss by priceStep; below 0 it becomes "0", otherwise it is
					// formatted with priceFormat.
					Double d = TradeUtil.toDoubleOrZero(stopLoss) - priceStep;
					if (d < 0) {
						stopLoss = "0";
					} else {
						stopLoss = priceFormat.format(d);
					}
				}
				slEt.setText(stopLoss);
			}
		});
		slAddBtn = (Button) view.findViewById(R.id.sladd_btn);
		slAddBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				stopLoss = slEt.getText().toString().trim();
				if (null == stopLoss || stopLoss.equals("") || stopLoss.equals(".")) {
					stopLoss = "0";
				} else {
					Double d = TradeUtil.toDoubleOrZero(stopLoss) + priceStep;
					if (d > maxPrice) {
						stopLoss = maxPriceText;
					} else {
						stopLoss = priceFormat.format(d);
					}
				}
				slEt.setText(stopLoss);
			}
		});
		tpCutBtn = (Button) view.findViewById(R.id.tpcut_btn);
		tpCutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				takeProfit = tpEt.getText().toString().trim();
				if (null == takeProfit || takeProfit.equals("") || takeProfit.equals(".")) {
					takeProfit = "0";
					tpEt.setText(takeProfit);
				} else {
					// Steps the take profit down by priceStep with a floor of "0", as for the stop
					// loss.
					Double d = TradeUtil.toDoubleOrZero(takeProfit) - priceStep;
					if (d < 0) {
						takeProfit = "0";
					} else {
						takeProfit = priceFormat.format(d);
					}
				}
				tpEt.setText(takeProfit);
			}
		});
		tpAddBtn = (Button) view.findViewById(R.id.tpadd_btn);
		tpAddBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				takeProfit = tpEt.getText().toString().trim();
				if (null == takeProfit || takeProfit.equals("") || takeProfit.equals(".")) {
					takeProfit = "0";
				} else {
					Double d = TradeUtil.toDoubleOrZero(takeProfit) + priceStep;
					if (d > maxPrice) {
						takeProfit = maxPriceText;
					} else {
						takeProfit = priceFormat.format(d);
					}
				}
				tpEt.setText(takeProfit);
			}
		});

		priceEt = (EditText) view.findViewById(R.id.price_tv);
		// Every change to the price box updates price and both limit labels, which isInputValid
		// compares against.
		priceEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
				if ("".equals(text.toString())) {
				}
			}

			public void afterTextChanged(Editable text) {
				if (text != null && !"".equals(text.toString()) && !".".equals(text.toString())) {
					price = text.toString();
					updateSlTv(price);
					updateTpTv(price);
				} else {
					// An empty box sets price to "0" and blanks both limit labels, so isInputValid
					// rejects the order until a price is entered.
					price = "0";
					updateSlTv("");
					updateTpTv("");
				}
				Double d = TradeUtil.toDoubleOrZero(price);
				if (d < 0) {
					price = "0";
					priceEt.setText(price);
				} else if (d > maxPrice) {
					price = maxPriceText;
					priceEt.setText(price);
				}

			}
		});
		priceBuyTv = (TextView) view.findViewById(R.id.price_tv_buy);
		priceSellTv = (TextView) view.findViewById(R.id.price_tv_sell);
		// Runs after the price, stop-loss and take-profit watchers are attached, so clearing those
		// boxes also resets their fields; the units watcher is attached after, and units already
		// equals unitStep.
		resetInputs();
		unitsEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			}

			public void afterTextChanged(Editable text) {
				// An empty units box maps to "0", which isInputValid rejects; negative input is
				// reset to unitStep and too large input to maxUnitsText.
				if (text != null && !"".equals(text.toString())) {
					units = text.toString();
				} else {
					units = "0";
				}
				Double d = TradeUtil.toDoubleOrZero(units);
				if (d < 0) {
					units = unitStep;
					unitsEt.setText(units);
				} else if (d > maxUnits) {
					units = maxUnitsText;
					unitsEt.setText(units);
				}
			}
		});
		if (TextUtils.isEmpty(price)) {
			priceEt.setText(price);
			updateSlTv(price);
			updateTpTv(price);
		}
		submitBtn = (Button) view.findViewById(R.id.submit);
		submitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checked again on click, since fields may have changed after the last
				// updateSubmitState.
				if (isInputValid()) {
					submitOrder();
				} else {
					MyApplication.setToast("请输入有效数字");
				}
			}
		});

		// Paired with unregisterReceiver in onDestroy; registerReceiver drops any earlier receiver
		// first.
		registerReceiver();
		return view;
	}

	/**
	 * Called from refreshPrices and login broadcasts; it only changes clickability and background,
	 * not the click handler.
	 */
	private void updateSubmitState() {
		if (isInputValid()) {
			enableSubmit();
		} else {
			disableSubmit();
		}
	}

	/**
	 * Returns false for zero units or price, a lone "." in the stop-loss or take-profit box, a
	 * price box out of sync with price, a missing quote, a price inside the band, or a stop loss
	 * or take profit on the wrong side of its limit label.
	 */
	private boolean isInputValid() {
		// 交易数量非空，非零
		if (TextUtils.isEmpty(units) || TradeUtil.toDoubleOrZero(units) == 0) {
			return false;
		}

		// 委托价非空，非零
		if (TextUtils.isEmpty(price) || TradeUtil.toDoubleOrZero(price) == 0) {
			return false;
		}

		if (".".equals(slEt.getText().toString())) {
			stopLoss = "0";
			return false;
		} else if (".".equals(tpEt.getText().toString())) {
			takeProfit = "0";
			return false;
		} else {
			// 输入框中的委托价
			String etPriceTv = priceEt.getText().toString().trim();
			// 卖价减限制点
			String sellPriceTv = sellCutTv.getText().toString();
			// 买价加限制点
			String buyPriceTv = buyAddTv.getText().toString();

			// A band label of "" or "0" means refreshPrices has not written a quote yet; the box
			// must also equal price exactly, so the two stay in sync.
			if (TextUtils.isEmpty(etPriceTv) || "0".equals(etPriceTv) || !etPriceTv.equals(price) || TextUtils.isEmpty(sellPriceTv)
					|| "0".equals(sellPriceTv) || TextUtils.isEmpty(buyPriceTv) || "0".equals(buyPriceTv)) {
				return false;
			}

			// 委托价落在(卖价-限制点, 买价+限制点)之间时不能提交
			Double dSellPrice = TradeUtil.toDoubleOrZero(sellPriceTv);
			Double dBuyPrice = TradeUtil.toDoubleOrZero(buyPriceTv);
			Double dLimitPrice = TradeUtil.toDoubleOrZero(price);
			// Example: buy 1.2345, sell 1.2340, limit point 0.0010 give a band of 1.2330 to
			// 1.2355, so 1.2350 is refused and 1.2360 or 1.2320 is accepted; a price equal to an
			// edge passes.
			if (dLimitPrice < dBuyPrice && dLimitPrice > dSellPrice) {
				return false;
			}
			if (!stopLoss.equals("0")) {
				Double dEtStopLoss = TradeUtil.toDoubleOrZero(stopLoss);
				Double dSlTv = TradeUtil.toDoubleOrZero(priceSlTv.getText().toString());
				// 买时，止损价应小于止损限制价；卖时应大于
				if (direction.equals("0")) {
					if (dEtStopLoss >= dSlTv) {
						return false;
					}
				} else if (direction.equals("1")) {
					if (dEtStopLoss <= dSlTv) {
						return false;
					}
				}
			}
			if (!takeProfit.equals("0")) {
				Double dEtTakeProfit = TradeUtil.toDoubleOrZero(takeProfit);
				Double dTpTv = TradeUtil.toDoubleOrZero(priceTpTv.getText().toString());
				// With the same buy at 1.2360 the take-profit label reads 1.2370, so a take profit
				// must be above it; for a sell the sides swap.
				if (direction.equals("0")) {// 买时
					if (dEtTakeProfit <= dTpTv) {
						return false;
					}
				} else if (direction.equals("1")) {
					if (dEtTakeProfit >= dTpTv) {
						return false;
					}
				}
			}
		}
		return true;
	}

	private void enableSubmit() {
		submitBtn.setClickable(true);
		submitBtn.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg));
	}

	private void disableSubmit() {
		submitBtn.setClickable(false);
		submitBtn.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
	}

	// 更新止损的限制价
	private void updateSlTv(String price) {
		if (TextUtils.isEmpty(price)) {
			priceSlTv.setText("");
		} else {
			Double dbuyselldc = 0d;
			if (!TextUtils.isEmpty(limitPoint)) {
				dbuyselldc = TradeUtil.toDoubleOrZero(limitPoint);
			}
			Double dprice = TradeUtil.toDoubleOrZero(price);

			// 买时为委托价减限制点，卖时为委托价加限制点
			if (direction.equals("0")) {
				priceSlTv.setText(priceFormat.format(dprice - dbuyselldc));
			} else if (direction.equals("1")) {
				priceSlTv.setText(priceFormat.format(dprice + dbuyselldc));
			}
		}
	}

	// 更新获利的限制价
	private void updateTpTv(String price) {
		if (TextUtils.isEmpty(price)) {
			priceTpTv.setText("");
		} else {
			Double dbuyselldc = 0d;
			if (!TextUtils.isEmpty(limitPoint)) {
				dbuyselldc = TradeUtil.toDoubleOrZero(limitPoint);
			}
			Double dprice = TradeUtil.toDoubleOrZero(price);
			// 买时为委托价加限制点，卖时为委托价减限制点
			if (direction.equals("0")) {
				priceTpTv.setText(priceFormat.format(dprice + dbuyselldc));
			} else if (direction.equals("1")) {
				priceTpTv.setText(priceFormat.format(dprice - dbuyselldc));
			}
		}
	}

	private void showBuyFields() {
		slaTv.setVisibility(View.VISIBLE);
		slbTv.setVisibility(View.GONE);
		tpaTv.setVisibility(View.VISIBLE);
		tpbTv.setVisibility(View.GONE);
	}

	private void showSellFields() {
		slaTv.setVisibility(View.GONE);
		slbTv.setVisibility(View.VISIBLE);
		tpaTv.setVisibility(View.GONE);
		tpbTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Without a login token nothing happens and no message is shown; with one, the progress dialog
	 * stays up until the reply or an error arrives.
	 */
	private synchronized void submitOrder() {
		String authkey = LoginPrefs.getToken(getActivity());
		if (!TextUtils.isEmpty(authkey)) {
			ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");
			// 最小手数不小于1时只提交整数部分
			if (minUnit >= 1.0 && units.indexOf(".") > 0) {
				units = units.substring(0, units.indexOf("."));
			}
			// Field order: type, instrument code, units, price, direction, stop loss, take profit,
			// account, token; stop loss and take profit are "0" when unset.
			String order = "LimitOpen|" + exCodeT + "|" + units + "|" + price + "|" + direction + "|" + stopLoss + "|" + takeProfit + "|" + LoginPrefs.getAccount(getActivity()) + "|" + authkey;
			TradeRequester.placeOrder(getActivity(), TradeUtil.encode(order).trim(), new Subscriber() {
				public void onCompleted() {
				}

				public void onError(Throwable e) {
					// The callback can arrive after the fragment is detached; then the dialog and
					// toast are skipped.
					if (getActivity() != null) {
						ProgressDialogHelper.getInstance().hideProgress(progressDialog);
						MyApplication.setToast("网络错误");
					}
				}

				public void onNext(Object response) {
					handleResponse((ResponseBody) response);
				}

				public void handleResponse(ResponseBody response) {
					if (getActivity() != null) {
						ProgressDialogHelper.getInstance().hideProgress(progressDialog);
						try {
							String responseBodyString = response.string().trim();
							if (!TextUtils.isEmpty(responseBodyString)) {
								// Only a reply of exactly "-1018" is reported as success; any
								// other non-empty reply goes through TradeErrorMessages.
								if ("-1018".equals(responseBodyString)) {
									String title = "委托建仓\n" + ("0".equals(direction) ? "买 " : "卖 ") + units;
									String content = " " + exCodeT + " \n价格:" + price + " 止损:" + stopLoss + " 获利:" + takeProfit + "\n成功";
									if (tradeListener != null) {
										tradeListener.showMsg(title, content);
									} else {
										MyApplication.setToast(title + content);
									}
								} else {
									String errorString = TradeErrorMessages.getInstance().getErrorMessage(responseBodyString);
									MyApplication.setToast(errorString);
								}
							} else {
								MyApplication.setToast("未知错误");
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Order matters: price settings and lot settings first, then resetInputs labels the buttons
	 * and clears the boxes, then loadPriceData refills the price box from the quote.
	 */
	private void reloadAll() {
		loadSettings();
		loadUnitSettings();
		resetInputs();
		loadPriceData();
	}

	private void loadSettings() {
		// Both the number format and the price step depend on exCodeT, so this must rerun whenever
		// the instrument changes.
		priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCodeT);
		priceStep = TradeConfigManager.getInstance().getMinUnit(context, exCodeT);
	}

	// 加载交易单位的限制
	private void loadUnitSettings() {
		// Chooses the steps from the minimum lot: 1 gives steps 1 and 10 with no decimals, 0.01
		// gives 0.01 and 0.1, and any other value such as 0.5 gives 0.5 and 5.0 with two decimals.
		minUnit = TradeConfigManager.getInstance().getMinLot(context, exCodeT);
		if (minUnit == 1.0) {
			unitFormat = NumberFormats.noDecimals;
			unitStep = "1";
			bigUnit = 10;
			unitBigStep = "10";
		} else if (minUnit == 0.01) {
			unitFormat = NumberFormats.twoDecimals;
			unitStep = "0.01";
			bigUnit = 0.1d;
			unitBigStep = "0.1";
		} else {
			unitFormat = NumberFormats.twoDecimals;
			unitStep = minUnit + "";
			bigUnit = minUnit * 10;
			unitBigStep = bigUnit + "";
		}
		maxUnits = TradeConfigManager.getInstance().getLotSize(context, exCodeT);
		maxUnitsText = String.valueOf(maxUnits);
		// Resets the order size to one small step each time settings are reloaded.
		units = unitStep;
	}

	private void resetInputs() {
		unitsCutBtn.setText("-" + unitStep);
		unitsCutBigBtn.setText("-" + unitBigStep);
		unitsAddBtn.setText("+" + unitStep);
		unitsAddBigBtn.setText("+" + unitBigStep);
		unitsEt.setText(units);
		priceEt.setText("");
		slEt.setText("");
		priceSlTv.setText("");
		tpEt.setText("");
		priceTpTv.setText("");

		// 输入框只能输入指定类型的数字
		if (minUnit == 1.0) {
			unitsEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			unitsEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
	}

	/**
	 * Created with the fragment, so refreshPrices runs from this handler's message loop rather
	 * than inside the broadcast or click that asked for it.
	 */
	final Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 902:
				refreshPrices();
				break;
			default:
				break;
			}
		}
	};

	private void loadPriceData() {
		// The second list is compared against the first to tell whether each quote rose or fell.
		priceDataList = PriceListCache.getInstance().getPrices();
		ttjPriceDataList = PriceListCache.getInstance().getPriceCopy();
		if (priceDataList != null && priceDataList.size() > 0) {
			sendHandlerMessage(902);
		}
	}

	private void sendHandlerMessage(int what) {
		uiHandler.sendEmptyMessage(what);
	}

	private void refreshPrices() {
		// 判断交易价格涨跌
		if (ttjPriceDataList != null && ttjPriceDataList.size() > 0) {
			for (PriceData ttjdata : ttjPriceDataList) {
				if (exCodeT.equals(ttjdata.getPriceExCodeT())) {
					// Only the first entry matching exCodeT is used as the earlier price.
					lastBuyPrice = Float.parseFloat(ttjdata.getPriceTTJbuy());
					lastSellPrice = Float.parseFloat(ttjdata.getPriceTTJsell());
					break;
				}
			}
		}

		// 获取最新的每个交易产品的价格
		if (priceDataList != null && priceDataList.size() > 0) {
			for (PriceData data : priceDataList) {
				if (exCodeT.equals(data.getPriceExCodeT())) {
					float fBuy = Float.parseFloat(data.getPriceTTJbuy());
					float fSell = Float.parseFloat(data.getPriceTTJsell());
					String sBuy = priceFormat.format(fBuy);
					String sSell = priceFormat.format(fSell);
					limitPoint = priceFormat.format(Float.parseFloat(data.getPrice_limitpoint()));// 限制点
					buySellDiff = priceFormat.format(Float.parseFloat(data.getPrice_buyselldc()));// 买入价和卖出价的差值

					priceBuyTv.setText(TextFormat.formatPrice(sBuy));
					priceSellTv.setText(TextFormat.formatPrice(sSell));
					// Band edges for isInputValid: for example buy 1.2345 plus limit point 0.0010
					// gives 1.2355, and sell 1.2340 minus 0.0010 gives 1.2330.
					buyAddTv.setText(priceFormat.format(TradeUtil.toDoubleOrZero(sBuy) + TradeUtil.toDoubleOrZero(limitPoint)));
					sellCutTv.setText(priceFormat.format(TradeUtil.toDoubleOrZero(sSell) - TradeUtil.toDoubleOrZero(limitPoint)));
					// Red marks a rise, green a fall and the neutral colour no change; nothing
					// changes while no earlier price is known.
					if (lastBuyPrice > 0) {
						if (fBuy > lastBuyPrice) {
							// 上涨
							priceBuyTv.setTextColor(context.getResources().getColor(R.color.red_graph));
						} else if (fBuy < lastBuyPrice) {
							// 下跌
							priceBuyTv.setTextColor(context.getResources().getColor(R.color.green_graph));
						} else {
							priceBuyTv.setTextColor(context.getResources().getColor(R.color.item_title_color2));
						}
					}
					if (lastSellPrice > 0) {
						if (fSell > lastSellPrice) {
							// 上涨
							priceSellTv.setTextColor(context.getResources().getColor(R.color.red_graph));
						} else if (fSell < lastSellPrice) {
							// 下跌
							priceSellTv.setTextColor(context.getResources().getColor(R.color.green_graph));
						} else {
							priceSellTv.setTextColor(context.getResources().getColor(R.color.item_title_color2));
						}
					}
					// 委托价为空时用最新报价填充
					if (TextUtils.isEmpty(priceEt.getText().toString())) {
						if ("1".equals(direction)) {
							price = sSell;
						} else {
							price = sBuy;
						}
						priceEt.setText(price);
						updateSlTv(price);
						updateTpTv(price);
					}
					updateSubmitState();
					break;
				}
			}
		} else {
			// 没有报价数据时也刷新提交按钮状态
			updateSubmitState();
		}
	}

	private void registerReceiver() {
		// Prevents a second registration if the view is created again.
		unregisterReceiver();
		tradeReceiver = new TradeReceiver();
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("android.intent.action.fx678trading.priceList");
		receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
		receiverFilter.addAction("android.intent.action.fx678trading.changecode");
		context.registerReceiver(tradeReceiver, receiverFilter, "com.fx678.finance.forex.permission.BROADCAST", null);// 只收本应用（同签名）发出的广播
	}

	private void unregisterReceiver() {
		if (tradeReceiver != null) {
			context.unregisterReceiver(tradeReceiver);
			tradeReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	/**
	 * Handles three actions: a new price list, a login state change, and a change of instrument.
	 */
	class TradeReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {
				loadPriceData();
			} else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
				String userStateType = intent.getStringExtra("userStateType");
				if ("userStateTypeLogin".equals(userStateType)) {// 登录成功事件
					// After login or a user action the button follows isInputValid; logout and the
					// other state switch the button off.
					updateSubmitState();
				} else if ("userStateTypeLogOut".equals(userStateType)) {// 用户退出通知
					disableSubmit();
				} else if ("userStateTypeAction".equals(userStateType)) {
					updateSubmitState();
				} else if ("userStateTypeActiveCut".equals(userStateType)) {
					disableSubmit();
				}
			} else if ("android.intent.action.fx678trading.changecode".equals(intent.getAction())) {
				// Switches to the new instrument and reloads settings, inputs and quotes for it.
				exCodeT = intent.getStringExtra("changeCode");
				reloadAll();
			}
		}
	}
}
