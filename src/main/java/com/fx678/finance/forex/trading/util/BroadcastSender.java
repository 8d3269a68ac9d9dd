/*
 * Sends the trading module's broadcasts through Context.sendBroadcast. Each public method fixes
 * one action string and, except sendPriceListChange, one string extra key, so a receiver must
 * match both exactly. All methods but sendPriceListChange go through the private send helper.
 */
package com.fx678.finance.forex.trading.util;

import android.content.Context;
import android.content.Intent;

/**
 * 交易模块的本地广播
 */
public class BroadcastSender {

    public static void sendUserStateChange(Context context, String type) {
        send(context, "android.intent.action.fx678trading.userStateChange", "userStateType", type);
    }

    public static void sendPriceListChange(Context context) {
        context.sendBroadcast(new Intent("android.intent.action.fx678trading.priceList"));
    }

    public static void sendUserInfo(Context context, String data) {
        send(context, "android.intent.action.fx678trading.userInfo", "userInfoData", data);
    }

    public static void sendUserOrder(Context context, String type) {
        send(context, "android.intent.action.fx678trading.userOrder", "userOrderType", type);
    }

    public static void sendChangeHost(Context context, String type) {
        send(context, "android.intent.action.fx678trading.tmainchangehost", "changehost", type);
    }

    public static void sendChangeCode(Context context, String code) {
        send(context, "android.intent.action.fx678trading.changecode", "changeCode", code);
    }

    /**
     * Builds an intent for the action with a single string extra stored under the key as given,
     * null included, and broadcasts it to every receiver registered for that action.
     */
    private static void send(Context context, String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
