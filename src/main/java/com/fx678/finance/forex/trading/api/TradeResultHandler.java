/*
 * Turns the trimmed text replies from TradeRequester into stored state and broadcasts. User sync
 * JSON goes to LoginPrefs, and login and activation replies update the token and the progress
 * toast. Price text goes to PriceListCache and user and order text goes to TradeUserCache. Most
 * handlers return early on empty input. handleActivation instead treats empty input as a cut
 * session, and handleLogout takes no reply at all.
 */
package com.fx678.finance.forex.trading.api;

import android.content.Context;
import android.text.TextUtils;

import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.trading.util.BroadcastSender;
import com.fx678.finance.forex.trading.util.PriceParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目前所有返回为Plain形式字符串 似乎有有点类似Json的文本
 */
public class TradeResultHandler {

    public static void handleUserInfo(Context context, String result) {
        if (TextUtils.isEmpty(result)) return;
        try {
            // Strips the escaped date wrapper so a value such as \/Date(123)\/ becomes 123 before
            // parsing.
            String s = result.replace("\\/Date(", "").replace(")\\/", "");
            JSONObject jsonObject = new JSONObject(s);
            // optInt returns 0 when Id is missing or not numeric, so such replies store nothing.
            int userId = jsonObject.optInt("Id");
            if (userId <= 0) return;
            // Any field that cannot be read as a string is stored as an empty string via
            // getJsonString.
            LoginPrefs.saveUser(
                    context,
                    String.valueOf(userId),                      //Id
                    getJsonString(jsonObject, "Account"),        //Account
                    getJsonString(jsonObject, "Status"),         //Status
                    getJsonString(jsonObject, "AddTime"),        //AddTime
                    getJsonString(jsonObject, "OpenId"),         //OpenId
                    getJsonString(jsonObject, "Mobile"),         //Mobile
                    getJsonString(jsonObject, "HeadImg"),        //HeadImg
                    getJsonString(jsonObject, "NickName"));      //NickName
        } catch (JSONException e) {
        }
    }

    public static void handleLogin(Context context, String result) {
        if (TextUtils.isEmpty(result)) return;
        // The limit of -1 keeps trailing empty parts, so "OK|" still yields two parts and stores
        // an empty token.
        String[] parts = result.split("\\|", -1);
        if (1 < parts.length)
            if ("OK".equalsIgnoreCase(parts[0])) {
                LoginPrefs.saveToken(context, parts[1]);
                BroadcastSender.sendUserStateChange(context, "userStateTypeLogin");
                TradeProgressToast.getInstance().hide();
            }
    }

    public static void handleLogout(Context context) {
        LoginPrefs.clearToken(context);
        BroadcastSender.sendUserStateChange(context, "userStateTypeLogOut");
    }

    public static void handleActivation(Context context, String result) {
        // Empty, "-1019" and "Exception" replies are handled like every reply other than "true":
        // show the toast, clear the token and broadcast a cut session. Only "true", in any case,
        // broadcasts the active state and hides the toast.
        if (TextUtils.isEmpty(result)
                || "-1019".equals(result)
                || "Exception".equalsIgnoreCase(result)) {
            TradeProgressToast.getInstance().show(context.getApplicationContext());
            LoginPrefs.clearToken(context);
            BroadcastSender.sendUserStateChange(context, "userStateTypeActiveCut");
        } else if (!TextUtils.isEmpty(result) && "true".equalsIgnoreCase(result)) {
            BroadcastSender.sendUserStateChange(context, "userStateTypeAction");
            TradeProgressToast.getInstance().hide();
        } else {
            TradeProgressToast.getInstance().show(context.getApplicationContext());
            LoginPrefs.clearToken(context);
            BroadcastSender.sendUserStateChange(context, "userStateTypeActiveCut");
        }
    }

    public static void handlePriceList(Context context, String result) {
        if (TextUtils.isEmpty(result)) return;
        // Nothing is cached or broadcast when parsing returns null or an empty list, so the
        // previous prices stay in place.
        List<PriceData> priceList = PriceParser.parsePriceList(context, result);
        if (priceList != null && priceList.size() > 0) {
            PriceListCache.getInstance().setPrices(priceList);
            BroadcastSender.sendPriceListChange(context);
        }
    }

    public static void handleUserInfoText(Context context, String result) {
        if (TextUtils.isEmpty(result)) return;
        TradeUserCache.getInstance().setUserInfo(result);
        BroadcastSender.sendUserInfo(context, result.trim());
    }

    public static void handleOrderList(Context context, String type, String result) {
        if (TextUtils.isEmpty(result)) return;
        // Type "1" replaces the open orders and "2" the closed orders. Other types store nothing
        // but are still broadcast.
        if ("1".equals(type)) {
            TradeUserCache.getInstance().setOpenOrders(result);
        } else if ("2".equals(type)) {
            TradeUserCache.getInstance().setClosedOrders(result);
        }
        BroadcastSender.sendUserOrder(context, type);
    }

    /**
     * Any JSONException, including one for a missing key, yields an empty string.
     */
    private static String getJsonString(JSONObject object, String key) {
        String value = "";
        try {
            value = object.getString(key);
        } catch (JSONException e) {
            value = "";
        }
        return value;
    }

}
