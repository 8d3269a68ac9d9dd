/*
 * Runs a market-open order screen for one instrument, whose code comes from the "ExCodeT" argument
 * and can later be switched by broadcast. Lot limits and the price decimal format come from
 * TradeConfigManager, and the user sets the lot count with four step buttons or by typing, clamped
 * to a range. Price broadcasts reload PriceListCache snapshots, which are posted through the
 * handler to updatePriceDisplay; that method formats and colors the quotes and decides whether buy
 * and sell are enabled. A submit joins the order fields into a pipe-delimited string, encodes it
 * and sends it through TradeRequester, with a progress dialog shown until the reply arrives.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class MarketOpenFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; it shows the title and message of a successful order, and a
     * toast is used when it is null.
     */
    private MessageShower tradeListener;
    /**
     * Current and previous cache snapshots; the previous one only decides whether each quote is
     * colored as rising or falling.
     */
    private List<PriceData> priceList, prevPriceList;
    //交易品种
    private String exCodeT;
    //手数
    private String units;
    /**
     * Defaults only; loadUnitConfig overwrites the step texts, steps and limits before the views
     * first show them.
     */
    private String unitStepText = "0.01";
    private String bigUnitStepText = "0.1";
    private double unitStep, bigUnitStep;
    private double maxUnits = 100;
    private String maxUnitsText = "100";
    //小数位数
    private DecimalFormat priceFormat = NumberFormats.fourDecimals, unitFormat = NumberFormats.twoDecimals;

    private Button cutButton, addButton, bigCutButton, bigAddButton;
    private EditText unitsEditText;
    private TextView buyPriceView, sellPriceView;
    private Button buyButton, sellButton;

    private ProgressDialog progressDialog;

    /**
     * -1 means no previous quote is known; coloring runs only when the previous value is above
     * zero.
     */
    private Float
            //上次买价 只是用来显示颜色
            prevBuyPrice = -1f,
    //上次卖价
    prevSellPrice = -1f;

    /**
     * buyPrice and sellPrice hold formatted quotes, and submit stays blocked while either is
     * empty; orderPrice and orderType are set by a buy or sell click just before submitOrder, "0"
     * with the buy quote and "1" with the sell quote.
     */
    private String buyPrice,
            sellPrice,
            orderPrice,
            orderType;


    /**
     * Runs on the thread that created the fragment, so loadPrices can be called from the receiver
     * and still update views here; 902 is the only message handled.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message msgMessage) {
            switch (msgMessage.what) {
                //刷新报价
                case 902:
                    updatePriceDisplay();
                    break;
            }
        }
    };

    private Context context;

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        context = activity;

        try {
            tradeListener = (MessageShower) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exCodeT = getArguments().getString("ExCodeT");
        loadPriceFormat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        View rootView = inflater.inflate(R.layout.t_marketopen, container, false);
        // Fills the step and limit fields before the views exist; their labels are written later
        // by updateUnitViews.
        loadUnitConfig();
        unitsEditText = (EditText) rootView.findViewById(R.id.units_et);
        cutButton = (Button) rootView.findViewById(R.id.units_cut_btn);
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is re-read on each click, because typing may have changed it since units
                // was last set.
                units = unitsEditText.getText().toString().trim();
                if (units == null || units.equals("")) {
                    units = unitStepText;
                } else {
                    //减少一手数字
                    Double unitsFunds = TradeUtil.toDoubleOrZero(units) - unitStep;
                    // The floor is one small step: with step 0.01, "0.05" becomes "0.04", but
                    // "0.01" gives 0.00, which is below the step, so "0.01" is shown; text that
                    // does not parse counts as zero and also lands on the floor.
                    if (unitsFunds < unitStep) {
                        //不能小于最小的步长
                        units = unitStepText;
                    } else {
                        units = unitFormat.format(unitsFunds);
                    }
                }
                unitsEditText.setText(units);
            }
        });
        //大幅度减少
        bigCutButton = (Button) rootView.findViewById(R.id.units_cut_btn_big);
        bigCutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units = unitsEditText.getText().toString().trim();
                if (units == null || units.equals("")) {
                    units = unitStepText;
                } else {
                    //减少一手数字
                    Double unitsFunds = TradeUtil.toDoubleOrZero(units) - bigUnitStep;
                    // The floor is still the small step, not the big one: "0.15" minus 0.1 gives
                    // "0.05", while "0.05" minus 0.1 goes negative and becomes "0.01".
                    if (unitsFunds < unitStep) {
                        //不能小于最小的步长
                        units = unitStepText;
                    } else {
                        units = unitFormat.format(unitsFunds);
                    }
                }
                unitsEditText.setText(units);
            }
        });
        addButton = (Button) rootView.findViewById(R.id.units_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units = unitsEditText.getText().toString().trim();
                if (units == null || units.equals("")) {
                    units = unitStepText;
                } else {
                    //增加一手数字
                    Double unitsFunds = TradeUtil.toDoubleOrZero(units) + unitStep;
                    // Clamps to the configured maximum: with a maximum of 100, "100" plus 0.01
                    // gives 100.01, so maxUnitsText is shown instead.
                    if (unitsFunds > maxUnits) {
                        //不能超过最大手数
                        units = maxUnitsText;
                    } else {
                        units = unitFormat.format(unitsFunds);
                    }
                }
                unitsEditText.setText(units);
            }
        });
        //大幅度增加
        bigAddButton = (Button) rootView.findViewById(R.id.units_add_btn_big);
        bigAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units = unitsEditText.getText().toString().trim();
                if (units == null || units.equals("")) {
                    units = unitStepText;
                } else {
                    //增加一手数字
                    Double unitsFunds = TradeUtil.toDoubleOrZero(units) + bigUnitStep;
                    // Same ceiling as the small step: "99.95" plus 0.1 exceeds 100 and is replaced
                    // by maxUnitsText.
                    if (unitsFunds > maxUnits) {
                        //不能超过最大额度
                        units = maxUnitsText;
                    } else {
                        units = unitFormat.format(unitsFunds);
                    }
                }
                unitsEditText.setText(units);
            }
        });
        //买卖价格
        buyPriceView = (TextView) rootView.findViewById(R.id.price_tv_buy);
        sellPriceView = (TextView) rootView.findViewById(R.id.price_tv_sell);

        // Writes units into the box before the watcher is attached, so this first setText does not
        // run afterTextChanged.
        updateUnitViews();
        unitsEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // An empty box counts as "0", which stays in range but fails isValidInput; a
                // negative value becomes one step and a value above the maximum becomes the
                // maximum.
                if (text == null || "".equals(text.toString())) {
                    units = "0";
                } else {
                    units = text.toString();
                }

                Double unitsValue = TradeUtil.toDoubleOrZero(units);
                if (unitsValue < 0) {
                    units = unitStepText;
                    // setText inside afterTextChanged re-enters this watcher once, and the second
                    // pass finds the value in range, so it stops there.
                    unitsEditText.setText(units);
                } else if (unitsValue > maxUnits) {
                    units = maxUnitsText;
                    unitsEditText.setText(units);
                }

                // Button state is re-evaluated after every edit, including the corrected ones
                // above.
                refreshSubmitState();
            }
        });
        //买按钮
        buyButton = (Button) rootView.findViewById(R.id.submit_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quote used is the one held at click time, not a fresh lookup.
                if (isValidInput()) {
                    orderPrice = buyPrice;
                    orderType = "0";
                    submitOrder();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });
        //卖按钮
        sellButton = (Button) rootView.findViewById(R.id.submit_sell);
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidInput()) {
                    orderPrice = sellPrice;
                    orderType = "1";
                    submitOrder();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });
        // Buttons start disabled until both quotes and a nonzero lot are present.
        disableSubmit();

        //注册事件
        registerStateReceiver();

        return rootView;

    }

    private void refreshSubmitState() {
        if (isValidInput()) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    /**
     * 判断输入的数据是否有效
     */
    private boolean isValidInput() {
        // A nonzero lot is needed, where unparseable text counts as zero, plus both formatted
        // quotes; login is not checked here, and sendOrder returns quietly without a token.
        return !TextUtils.isEmpty(units) && TradeUtil.toDoubleOrZero(units) != 0 &&
                !TextUtils.isEmpty(buyPrice) && !TextUtils.isEmpty(sellPrice);
    }

    //设置可操作
    private void enableSubmit() {
        // Clickability and background change together: red for buy and green for sell when
        // enabled, and one shared drawable for both when disabled.
        buyButton.setClickable(true);
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_red));
        sellButton.setClickable(true);
        sellButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_green));
    }

    //设置不可操作
    private void disableSubmit() {
        buyButton.setClickable(false);
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
        sellButton.setClickable(false);
        sellButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        sendOrder();
    }


    /**
     * 发送交易指令
     */
    private synchronized void sendOrder() {
        //发送 交易指令
        String token = LoginPrefs.getToken(getActivity());
        // Without a stored token nothing is sent and no message is shown.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The dialog is hidden only in onError or handleOrderResponse, and only while an activity
        // is still attached.
        ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");

        // For whole-lot instruments a fractional entry is truncated, not rounded: "3.7" is sent as
        // "3", and units itself keeps the cut value.
        if (unitStep >= 1 && units.indexOf(".") > 0) {
            units = units.substring(0, units.indexOf("."));
        }

        //未设置止盈止损
        String orderStr = "MarketOpen" + "|" + exCodeT + "|" + units + "|" + orderPrice + "|" + orderType
                + "|" + LoginPrefs.getAccount(getActivity()) + "|" + token;

        // The fields are action, instrument, units, price, type, account and token in that order;
        // the joined string is encoded by TradeUtil.encode and trimmed before sending.
        TradeRequester.placeOrder(getActivity(), TradeUtil.encode(orderStr).trim(), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Skips the dialog and the toast once the fragment has been detached.
                if(getActivity() != null){
                    ProgressDialogHelper.getInstance().hideProgress(progressDialog);
                    MyApplication.setToast("网络错误");
                }
            }

            @Override
            public void onNext(Object responseObj) {
               // Assumes the placeOrder stream emits a ResponseBody.
               handleOrderResponse((ResponseBody) responseObj);
            }

            public void handleOrderResponse(ResponseBody response) {
                if(getActivity() != null){
                    ProgressDialogHelper.getInstance().hideProgress(progressDialog);
                    try {
                        // The body is read once as text; on IOException only the stack trace is
                        // printed, since the dialog is already hidden.
                        String result=response.string().trim();
                        if (!TextUtils.isEmpty(result)) {
                            // Only the exact reply "-1018" counts as success, giving a title such
                            // as "市价建仓\n买 0.01"; any other non-empty reply is turned into a toast
                            // by TradeErrorMessages.
                            if ("-1018".equals(result)) {
                                String title,message;
                                title="市价建仓\n"+("0".equals(orderType)?"买 ":"卖 ")+units;
                                message=" "+exCodeT+" \n"+"成功";
                                if (tradeListener != null) {
                                    tradeListener.showMsg(title, message);
                                } else {
                                    MyApplication.setToast(title+message);
                                }
                            } else {
                                MyApplication.setToast(TradeErrorMessages.getInstance().getErrorMessage(result));
                            }

                        } else {
                            MyApplication.setToast("未知错误");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }


    /**
     * 刷新界面 即刷新
     * 1、最小交易单位
     * 2、最大交易单位 会有变化
     * 3、价格格式 价格位数 只是界面显示
     * 4、交易价格 刷新报价时会
     */
    private void refresh() {
        // The order matters: format first, then lot config resets units, then updateUnitViews
        // shows them, and loadPrices comes last so the new format is used.
        loadPriceFormat();
        loadUnitConfig();
        updateUnitViews();
        loadPrices();
    }


    /**
     * 加载价格格式 小数位数
     */
    private void loadPriceFormat() {
        priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCodeT);
    }

    /**
     * 加载最小交易单位 和 最大交易单位
     * 不同的品种 大单位是不同的
     */
    private void loadUnitConfig() {
        // The step decides the rest: 1 gives whole numbers and a big step of 10, 0.01 gives two
        // decimals and 0.1, and any other step x gives two decimals and 10x, so 0.1 yields the
        // texts "0.1" and "1.0".
        unitStep = TradeConfigManager.getInstance().getMinLot(context, exCodeT);
        if (unitStep == 1) {
            unitFormat = NumberFormats.noDecimals;
            unitStepText = "1";
            bigUnitStep = 10;
            bigUnitStepText = "10";
        } else if (unitStep == 0.01) {
            unitFormat = NumberFormats.twoDecimals;
            unitStepText = "0.01";
            bigUnitStep = 0.1;
            bigUnitStepText = "0.1";
        } else {
            unitFormat = NumberFormats.twoDecimals;
            unitStepText = unitStep + "";
            bigUnitStep = unitStep * 10;
            bigUnitStepText = bigUnitStep + "";
        }

        maxUnits = TradeConfigManager.getInstance().getLotSize(context, exCodeT);
        // String.valueOf on a double always gives a decimal form, so a lot size of 50 is shown and
        // clamped to as "50.0".
        maxUnitsText = String.valueOf(maxUnits);

        // Whatever the user typed is dropped and replaced by the smallest step.
        units = unitStepText;

    }

    /**
     * 手数变化 则相应的加减按钮和输入框刷新
     */


    private void updateUnitViews() {
        // Labels come straight from the step texts, for example "-0.01" and "+0.1".
        cutButton.setText("-" + unitStepText);
        bigCutButton.setText("-" + bigUnitStepText);
        addButton.setText("+" + unitStepText);
        bigAddButton.setText("+" + bigUnitStepText);
        unitsEditText.setText(units);
        // A step of 1 gets a numeric keyboard without a decimal point; any other step allows
        // decimals.
        if (unitStep == 1) {//只能输入整数
            unitsEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {//带小数的
            unitsEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
    }

    //刷新交易价格
    private void loadPrices() {
        // getPrices is the current list and getPriceCopy the previous one; they are read together
        // so the comparison is done on matching snapshots.
        priceList = PriceListCache.getInstance().getPrices();
        prevPriceList = PriceListCache.getInstance().getPriceCopy();

        // With no current prices, no message is posted and the displayed quotes stay as they were.
        if (priceList != null && priceList.size() > 0) {
            handler.sendEmptyMessage(902);
        }
    }

    /**
     * 数据返回之后 更新当前品种的报价
     */
    private void updatePriceDisplay() {


        // If no previous entry matches this instrument, prevBuyPrice and prevSellPrice keep their
        // earlier values, which is -1 on the first pass.
        if (prevPriceList != null && prevPriceList.size() > 0) {//以前的价格
            for (PriceData priceData : prevPriceList) {
                if (exCodeT.equals(priceData.getPriceExCodeT())) {
                    prevBuyPrice = Float.parseFloat(priceData.getPriceTTJbuy());
                    prevSellPrice = Float.parseFloat(priceData.getPriceTTJsell());
                    break;
                }
            }
        }

        if (priceList != null && priceList.size() > 0) {
            for (PriceData priceData : priceList) {
                if (exCodeT.equals(priceData.getPriceExCodeT())) {
                    //获取买价
                    float nBuyPrice = Float.parseFloat(priceData.getPriceTTJbuy());
                    float nSellPrice = Float.parseFloat(priceData.getPriceTTJsell());

                    buyPrice = priceFormat.format(nBuyPrice);
                    sellPrice = priceFormat.format(nSellPrice);
                    // TextFormat.enlargeLastTwo styles the formatted quote, which is why
                    // formatting happens before display.
                    buyPriceView.setText(TextFormat.enlargeLastTwo(buyPrice));
                    sellPriceView.setText(TextFormat.enlargeLastTwo(sellPrice));
                    //设置颜色
                    if (prevBuyPrice > 0) {
                        if (nBuyPrice > prevBuyPrice) {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (nBuyPrice < prevBuyPrice) {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    if (prevSellPrice > 0) {
                        if (nSellPrice > prevSellPrice) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (nSellPrice < prevSellPrice) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }

                    // Stops at the first entry for this instrument; if no entry matches, button
                    // state is left unchanged.
                    refreshSubmitState();
                    return;
                }
            }
        } else {
            // With an empty list, the state is re-evaluated against whatever quotes are already
            // stored.
            refreshSubmitState();
        }
    }
    //===================================================
    // 底下 注册广播接收器
    //===================================================

    private TradeStateReceiver stateReceiver;
    private IntentFilter stateFilter;

    private void registerStateReceiver() {
        // Removing any earlier receiver first means a repeated onCreateView does not leave two
        // receivers registered.
        unregisterStateReceiver();

        //接收事件
        stateReceiver = new TradeStateReceiver();
        stateFilter = new IntentFilter();
        stateFilter.addAction("android.intent.action.fx678trading.userStateChange");
        stateFilter.addAction("android.intent.action.fx678trading.priceList");
        stateFilter.addAction("android.intent.action.fx678trading.changecode");
        // Only senders holding this permission can deliver these actions.
        context.registerReceiver(stateReceiver, stateFilter, "com.fx678.finance.forex.permission.BROADCAST", null);// 只收本应用（同签名）发出的广播
    }

    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    class TradeStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A price broadcast carries no data that is read here; the new prices are taken from
            // PriceListCache.
            if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {
                //报价更新时
                //更新显示
                loadPrices();
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String stateType = intent.getStringExtra("userStateType");

                // Login and action states re-check the input, while logout and the forced-offline
                // state disable both buttons whatever the input.
                if ("userStateTypeLogin".equals(stateType)) {
                    //登录成功
                    refreshSubmitState();
                } else if ("userStateTypeLogOut".equals(stateType)) {
                    //退出登录
                    disableSubmit();
                } else if ("userStateTypeAction".equals(stateType)) {
                    //可操作
                    refreshSubmitState();
                } else if ("userStateTypeActiveCut".equals(stateType)) {
                    //被踢掉线
                    disableSubmit();
                }
            } else if ("android.intent.action.fx678trading.changecode".equals(intent.getAction())) {
                // The new instrument code comes from the "changeCode" extra, and refresh then
                // reloads format, lot limits and prices for it.
                exCodeT = intent.getStringExtra("changeCode");
                refresh();
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered with the context kept from onAttach, which pairs with the registration in
        // onCreateView.
        unregisterStateReceiver();
    }

}
