/*
 * Shows the user's account header and order lists, which are kept in the shared TradeUserCache, in
 * a RecyclerView, and lets the user act on a chosen order. A swipe refresh or a user-info
 * broadcast posts message 9903 to messageHandler. That fetches action "1", stores it in the cache,
 * reloads the adapter, and 800 ms later fetches action "2" the same way. Tapping an item calls
 * onOrderItemChanged, which stores selectedOrder and selectedPosition and shows a bottom popup.
 * The popup's buttons read those fields, so an item tap must come before them. Login-state
 * broadcasts enable or grey out the popup's action buttons.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.TitleListener;
import com.fx678.finance.forex.trading.api.LoginPrefs;
import com.fx678.finance.forex.trading.api.TradeRequester;
import com.fx678.finance.forex.trading.api.TradeUserCache;
import com.fx678.finance.forex.trading.api.TradeUtil;
import com.fx678.finance.forex.trading.adapter.UserCenterAdapter;
import com.fx678.finance.forex.trading.callback.OrderItemCallback;
import com.fx678.finance.forex.trading.tactivitys.TOrderCloseA;
import com.fx678.finance.forex.trading.tdata.TUserOrderItem;
import com.fx678.finance.forex.trading.util.ProgressDialogHelper;
import com.fx678.finance.forex.trading.util.TradeErrorMessages;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 用户持仓、委托及平仓订单列表
 */
public class TradeOrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener , OrderItemCallback {
    /**
     * Set in onAttach only when the host implements TitleListener, otherwise left null; it is
     * passed to the adapter as is.
     */
    private TitleListener callback;
    private Context context;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserCenterAdapter orderAdapter;

    private PopupWindow popupWindow;
    private View popupView;
    private LinearLayout priceCloseLayout;
    private Button priceCloseButton;
    private Button priceModifyButton;
    private Button priceDeleteButton;


    /**
     * Written by onOrderItemChanged; openOrderClose, updateCancelMessage and cancelOrder read it
     * without a null check, so they rely on an item having been tapped first.
     */
    private TUserOrderItem selectedOrder;

    /**
     * Non-null exactly while registered, which lets unregisterStateReceiver act as a no-op when
     * nothing is registered.
     */
    private UserStateReceiver stateReceiver;
    private IntentFilter receiverFilter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host that is not a TitleListener throws ClassCastException here, which is swallowed,
        // leaving callback null.
        try {
            callback = (TitleListener) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_user_center_f, container, false);
        bindViews(view);
        setupPopup();
        // Registered with each new view; registerStateReceiver first drops any earlier receiver,
        // so recreating the view does not register twice.
        registerStateReceiver();
        return view;
    }

    @Override
    public void onRefresh() {
        // Empties the shared cache only if it already exists, then queues the open-order request
        // through the handler, which chains the action "2" request after it.
        if (TradeUserCache.instance != null) {
            TradeUserCache.instance.clear();
        }
        messageHandler.sendEmptyMessage(9903);
    }

    private void bindViews(View view) {
        // 下拉刷新
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts from whatever the cache holds now; later changes reach it only
        // through loadOpenOrders, loadClosedOrders and updateUserInfo calls driven by the handler.
        orderAdapter = new UserCenterAdapter(context, TradeUserCache.getInstance().getUserInfo(),
            TradeUserCache.getInstance().getOpenOrders(),
            TradeUserCache.getInstance().getClosedOrders(), callback, this);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.updateUserInfo(TradeUserCache.getInstance().getUserInfo());

    }


    /**
     * 该刷新完全调用后台请求
     * 根据参数1（持仓），或参数2（委托）来区分
     */
    private void requestOrderAction(final String action) {

        // Logged out: only the spinner is stopped; no request is sent and the cache keeps whatever
        // onRefresh left in it.
        if (!LoginPrefs.isLoggedIn(context)) {
            refreshLayout.setRefreshing(false);
        } else {

            // Action "1" fetches open orders and "2" fetches pending orders; any other value
            // updates nothing.
            TradeRequester.queryOrders(context, action, new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request only stops the spinner; cached lists and the adapter are
                    // left untouched.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onNext(Object o) {
                    handleResponse((ResponseBody) o);
                }

                public void handleResponse(ResponseBody response) {
                    // The spinner stops before the body is read, so an IOException below still
                    // clears it but leaves the cache and adapter unchanged and, for action "1",
                    // skips the chained action "2" request.
                    refreshLayout.setRefreshing(false);
                    try {
                        String orders = response.string().trim();
                        if ("1".equals(action)) {
                            TradeUserCache.getInstance().setOpenOrders(orders);
                            messageHandler.sendEmptyMessage(9900);
                            // Chaining here is what makes one refresh load both lists: the action
                            // "1" reply triggers the action "2" request 800 ms later, while the
                            // action "2" reply triggers nothing further.
                            messageHandler.sendEmptyMessageDelayed(9904, 800);
                        } else if ("2".equals(action)) {
                            TradeUserCache.getInstance().setClosedOrders(orders);
                            messageHandler.sendEmptyMessage(9901);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Called from the user-info broadcast; does nothing until onCreateView has built the adapter,
     * otherwise refreshes the header at once and requests orders 200 ms later.
     */
    public void refreshOrders() {
        if (orderAdapter != null) {
            orderAdapter.updateUserInfo(TradeUserCache.getInstance().getUserInfo());
            messageHandler.sendEmptyMessageDelayed(9903, 200);
        }
    }

    @Override
    public void onOrderItemChanged(TUserOrderItem orderItem, int viewId, int tabId) {

        selectedOrder = orderItem;
        selectedPosition = viewId;

        if (tabId == 2) // 持仓订单
        {
            priceCloseLayout.setVisibility(View.VISIBLE);
            priceDeleteButton.setVisibility(View.GONE);
        } else if (tabId == 4) // 委托订单
        {
            priceCloseLayout.setVisibility(View.GONE);
            priceDeleteButton.setVisibility(View.VISIBLE);
        } else // 平仓订单
        {
            priceCloseLayout.setVisibility(View.GONE);
            priceDeleteButton.setVisibility(View.GONE);
        }
        // The popup is MATCH_PARENT in both directions, so recyclerView only supplies a window
        // token and the gravity places the content.
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setupPopup() {
        // Views and listeners are built once; the style settings below are reapplied on every
        // call.
        if (popupWindow == null) {
            LayoutInflater menuInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = menuInflater.inflate(R.layout.t_user_center_pop, null);

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            priceCloseLayout = (LinearLayout) popupView.findViewById(R.id.llPriceClose);

            priceCloseButton = (Button) popupView.findViewById(R.id.priceClose);
            priceCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "tab1" and "tab2" go to TOrderCloseA as the typeTab extra, so the close and
                    // modify buttons open the same screen and differ only by that value.
                    openOrderClose("tab1");
                    popupWindow.dismiss();
                }
            });

            priceModifyButton = (Button) popupView.findViewById(R.id.priceModify);
            priceModifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrderClose("tab2");
                    popupWindow.dismiss();
                }
            });

            priceDeleteButton = (Button) popupView.findViewById(R.id.priceDelete);
            priceDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built lazily, but its message is rebuilt on every tap so it
                    // always describes the current selectedOrder.
                    if (cancelDialog == null) {
                        createCancelDialog();
                    }
                    updateCancelMessage();
                    if (cancelDialog.isShowing()) {
                        cancelDialog.dismiss();
                    } else {
                        cancelDialog.show();
                    }
                    popupWindow.dismiss();
                }
            });

            popupView.findViewById(R.id.priceCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Tapping the area outside the menu content dismisses the popup, like the cancel
            // button.
            popupView.findViewById(R.id.priceOutView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Semi-transparent black (alpha 0xb0) that dims the screen behind the menu.
        ColorDrawable backColor = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(backColor);
        popupWindow.dismiss();
    }

    /**
     * Copies the selected order's fields into extras for TOrderCloseA; the "limitPrice" extra is
     * filled from getLastPrice, while cancelOrder reads getLimitPrice.
     */
    public void openOrderClose(String typeTab) {
        Bundle bundle = new Bundle();
        bundle.putString("typeTab", typeTab);
        bundle.putString("ExCodeT", selectedOrder.getCode());
        bundle.putString("ticketId", selectedOrder.getId());
        bundle.putString("units", selectedOrder.getUnits());
        bundle.putString("buyOrSell", selectedOrder.getBuySell());
        bundle.putString("stopLoss", selectedOrder.getStopLoss());
        bundle.putString("targetProfit", selectedOrder.getTargetProfit());
        bundle.putString("limitPrice", selectedOrder.getLastPrice());
        bundle.putString("floatProfitLoss", selectedOrder.getFloatProfitLoss());
        Intent intent = new Intent(context, TOrderCloseA.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. 9900 and 9901 reload adapter
     * lists from the cache, 9903 and 9904 start network requests, and 1104 and 1105 enable or
     * disable the popup's trade buttons.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 刷新持仓订单列表
                case 9900:
                    if (orderAdapter != null)
                        orderAdapter.loadOpenOrders();
                    break;
                // 刷新委托订单列表
                case 9901:
                    if (orderAdapter != null)
                        orderAdapter.loadClosedOrders();
                    break;
                // 请求持仓订单
                case 9903:
                    requestOrderAction("1");
                    break;
                // 请求委托订单
                case 9904:
                    requestOrderAction("2");
                    break;
                // 登录：按钮可用
                case 1104: {
                    if (priceDeleteButton != null) {
                        priceDeleteButton.setClickable(true);
                        priceDeleteButton.setTextColor(getResources().getColor(R.color.item_title_color3));
                    }
                    if (priceCloseButton != null) {
                        priceCloseButton.setClickable(true);
                        priceCloseButton.setTextColor(getResources().getColor(R.color.item_title_color3));
                    }
                }
                break;
                // 登出：按钮不可用
                case 1105: {
                    // Disabling sets clickable to false and greys the text; the modify button is
                    // not affected.
                    if (priceDeleteButton != null) {
                        priceDeleteButton.setClickable(false);
                        priceDeleteButton.setTextColor(getResources().getColor(R.color.item_time_color));
                    }
                    if (priceCloseButton != null) {
                        priceCloseButton.setClickable(false);
                        priceCloseButton.setTextColor(getResources().getColor(R.color.item_time_color));
                    }
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * Listens for two app-defined actions on the attached context; the dynamic registration lasts
     * until onDestroy.
     */
    private void registerStateReceiver() {
        unregisterStateReceiver();
        stateReceiver = new UserStateReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.action.fx678trading.userInfo");
        receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
        context.registerReceiver(stateReceiver, receiverFilter);
    }

    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    class UserStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.fx678trading.userInfo".equals(intent.getAction())) {
                intent.getStringExtra("userInfoData");
                // The refresh reads the user info from TradeUserCache, not from the intent extra.
                refreshOrders();
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String type = intent.getStringExtra("userStateType");
                // Login and "Action" both enable the buttons; logout and "ActiveCut" both disable
                // them; any other type is ignored.
                if ("userStateTypeLogin".equals(type)) {
                    messageHandler.sendEmptyMessage(1104);
                } else if ("userStateTypeLogOut".equals(type)) {
                    messageHandler.sendEmptyMessage(1105);
                } else if ("userStateTypeAction".equals(type)) {
                    messageHandler.sendEmptyMessage(1104);
                } else if ("userStateTypeActiveCut".equals(type)) {
                    messageHandler.sendEmptyMessage(1105);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy to balance the registration made in onCreateView.
        unregisterStateReceiver();
    }

    //**************************************************************************************************
    //******************************************撤单***********************************************
    //**************************************************************************************************
    private AlertDialog cancelDialog;

    /**
     * The message is left unset here; updateCancelMessage fills it before each show. The positive
     * button runs cancelOrder.
     */
    private void createCancelDialog() {
        cancelDialog = new AlertDialog.Builder(context).setTitle("撤单")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelOrder();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
    }

    private void updateCancelMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("　单号:").append(selectedOrder.getId()).append("0".equals(selectedOrder.getBuySell()) ? " 买 " : " 卖 ").append(selectedOrder.getUnits());
        String message = sb.toString() + ", 是否删除该订单？";
        SpannableString spannableString = new SpannableString(message);
        if ("0".equals(selectedOrder.getBuySell())) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_graph)), message.indexOf("买"), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_graph)), message.indexOf("卖"), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cancelDialog.setMessage(spannableString);
    }

    private ProgressDialog progressDialog;

    /**
     * Does nothing when the stored token is empty: no request, no dialog change, no message.
     * Otherwise it sends "Cancelled|code|units|price|type|orderId|customer|token", encoded by
     * TradeUtil.encode, through TradeRequester.placeOrder.
     */
    private synchronized void cancelOrder() {
        String account = LoginPrefs.getToken(getActivity());
        if (!TextUtils.isEmpty(account)) {

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }

            ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单撤销中...");

            // The confirm dialog is closed only after the progress dialog is shown, so one of the
            // two is always visible.
            if (cancelDialog != null)
                cancelDialog.dismiss();

            String orderId = selectedOrder.getId();
            String units = selectedOrder.getUnits();
            String price = selectedOrder.getLimitPrice();
            String code = selectedOrder.getCode();
            String type = selectedOrder.getBuySell();

            String customer = LoginPrefs.getAccount(getActivity());

            StringBuilder sb = new StringBuilder();
            sb.append("Cancelled").append("|").append(code).append("|").append(units).append("|").append(price).append("|").append(type).append("|").append(orderId).append("|").append(customer).append("|")
                .append(account);

            String userData = TradeUtil.encode(sb.toString()).trim();

            TradeRequester.placeOrder(getActivity(), userData, new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // After the fragment detaches, getActivity() is null and all UI feedback is
                    // skipped.
                    if (getActivity() != null) {
                        ProgressDialogHelper.getInstance().hideProgress(progressDialog);
                        MyApplication.setToast("网络错误");
                    }
                }

                @Override
                public void onNext(Object o) {
                    handleResponse((ResponseBody) o);
                }

                public void handleResponse(ResponseBody response) {
                    if (getActivity() != null) {
                        if (orderAdapter != null && selectedOrder != null) {
                            // The row is removed from the adapter on any reply, before the body is
                            // read, whatever result code the server returns.
                            orderAdapter.removeClosedOrder(selectedOrder.getId(), selectedPosition);
                        }
                        ProgressDialogHelper.getInstance().hideProgress(progressDialog);
                        try {
                            String data = response.string().trim();
                            if (!TextUtils.isEmpty(data)) {
                                // A non-empty reply other than "-1018" is mapped through
                                // TradeErrorMessages and shown as a toast; "-1018" shows nothing;
                                // an empty reply shows 未知错误.
                                if (!"-1018".equals(data)) {
                                    data = TradeErrorMessages.getInstance().getErrorMessage(data);
                                    MyApplication.setToast(data);
                                }
                            } else {
                                data = "未知错误";
                                MyApplication.setToast(data);
                            }
                            // Re-requests the action "2" list after any readable reply so the
                            // adapter matches the server, even after the local removal above.
                            messageHandler.sendEmptyMessage(9904);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * The viewId received in onOrderItemChanged, reused as the row position for removeClosedOrder
     * after a cancel.
     */
    private int selectedPosition;


}
