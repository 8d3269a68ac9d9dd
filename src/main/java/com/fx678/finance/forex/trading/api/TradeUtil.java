/*
 * Static helpers for the trading module. They cover preference-backed settings (selected symbols,
 * a per-symbol display flag, the response type), heartbeat service control and the local logout
 * sequence. They also provide lenient number parsing and the reversible encoding that
 * TradeRequester applies to login, logout and activation fields.
 */
package com.fx678.finance.forex.trading.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.trading.tservice.TLoginHeartBeatS;
import com.fx678.finance.forex.trading.tservice.TLogoutIS;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeUtil {

    public static String getJsonString(JSONObject object, String key) {
        String value = "";
        try {
            value = object.getString(key);
        } catch (JSONException e) {
            value = "";
        }
        return value;
    }

    public static void setLastWhSelected(Context context, String whSelected) {
        context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE)
                .edit()
                .putString("tPriceLastwhSelected", whSelected)
                .apply();
    }

    public static String getLastWhSelected(Context context) {
        // The default holds nine comma-separated entries, each made of two pipe-joined parts. The
        // Udp default below lists the second part of each entry, in the same order, separated by
        // pipes.
        String defaultVal = "WH|EURUSD,WH|AUDUSD,WH|GBPUSD,WH|USDCAD,WH|USDCHF,WH|USDJPY,WGJS|XAU,WGJS|XAG,NYMEX|CONC";
        return context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).getString("tPriceLastwhSelected", defaultVal);
    }

    public static void setLastWhSelectedUdp(Context context, String whSelectedUdp) {
        context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE)
                .edit()
                .putString("tPriceLastwhSelectedUdp", whSelectedUdp)
                .apply();
    }

    public static String getLastWhSelectedUdp(Context context) {
        String defaultVal = "EURUSD|AUDUSD|GBPUSD|USDCAD|USDCHF|USDJPY|XAU|XAG|CONC";
        return context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).getString("tPriceLastwhSelectedUdp", defaultVal);
    }

    public static void setShowMore(Context context, String symbol, boolean isShowMore) {
        // The key is built by appending the symbol, for example "isShowMore" plus "XAU" gives
        // isShowMoreXAU. It lives in tUserConfig, which clearUserConfig wipes entirely.
        context.getSharedPreferences("tUserConfig", Context.MODE_PRIVATE).edit().putBoolean("isShowMore" + symbol, isShowMore).apply();
    }

    public static boolean isShowMore(Context context, String symbol) {
        return context.getSharedPreferences("tUserConfig", Context.MODE_PRIVATE).getBoolean("isShowMore" + symbol, false);
    }

    public static void clearUserConfig(Context context) {
        context.getSharedPreferences("tUserConfig", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void setResponseTypeOne(Context context) {
        setResponseType(context, 1);
    }

    public static void setResponseTypeTwo(Context context) {
        setResponseType(context, 2);
    }

    public static void setResponseTypeThree(Context context) {
        setResponseType(context, 3);
    }

    public static void setResponseTypeZero(Context context) {
        setResponseType(context, 0);
    }

    /**
     * synchronized serializes callers of this method only; apply still writes to disk
     * asynchronously.
     */
    public synchronized static void setResponseType(Context context, int type) {
        context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).edit().putInt("tResponseType", type).apply();
    }

    public static int getResponseType(Context context) {
        // Defaults to 1, not 0, when the value was never set.
        return context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).getInt("tResponseType", 1);
    }

    public static void restartHeartbeat(Context context) {
        restartHeartbeatService(context);//restart
    }

    public static void stopHeartbeat(Context context) {
        stopHeartbeatService(context);
    }

    public static void restartHeartbeatService(Context context) {
        // Stopping first makes the service start afresh instead of just receiving another start
        // command while it runs.
        Intent intent = new Intent(context, TLoginHeartBeatS.class);
        context.stopService(intent);
        context.startService(intent);
    }

    public static void stopHeartbeatService(Context context) {
        context.stopService(new Intent(context, TLoginHeartBeatS.class));
    }

    /**
     * 用户退出登录
     */
    public static void logout(Context context) {
        MyApplication.appIsBackground = true;
        // The heartbeat is stopped, and per-symbol settings and cached user data are dropped,
        // before the logout service starts. Preferences other than tUserConfig are not touched
        // here.
        stopHeartbeat(context);
        clearUserConfig(context);
        // The field is used directly, so no cache is created just to be cleared.
        if (TradeUserCache.instance != null) {
            TradeUserCache.instance.clear();
        }
        // TLogoutIS 发送当前 token 后再清除
        context.getApplicationContext().startService(new Intent(context, TLogoutIS.class));
    }


    /**
     * Null, empty or unparsable text yields 0.0; for example, "1.5" gives 1.5 and "abc" gives 0.0.
     */
    public static double toDoubleOrZero(String s) {
        double value = 0.0;
        if (!TextUtils.isEmpty(s)) {
            try {
                value = Double.parseDouble(s);
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * A decoder must undo these steps in reverse order. Worked example: "ab" encodes to Base64
     * "YWI=\n", is swapped to "ywi=\n" and reversed to "\n=iwy". Base64.DEFAULT also breaks lines
     * every 76 characters, so long values keep inner line breaks that a later trim does not
     * remove. getBytes uses the platform default charset, UTF-8 on Android.
     */
    public static String encode(String val) {
        // 1.Encode with Base64
        String encode = Base64.encodeToString(val.getBytes(), Base64.DEFAULT);
        // 2.Swap case for encoded string
        encode = swapCase(encode);
        // 3.Reverse the encoded string
        StringBuffer sb = new StringBuffer(encode);
        encode = sb.reverse().toString();
        return encode;
    }

    public static String swapCase(String encode) {
        String up = encode.toUpperCase();
        String bottom = encode.toLowerCase();
        StringBuffer swapStr = new StringBuffer(encode.length());
        for (int i = 0; i < encode.length(); i++) {
            // A character equal to its upper-case form (an upper-case letter, a digit or a symbol)
            // is lowered, and anything else is raised; for example, "aB3" becomes "Ab3". The
            // index-by-index comparison relies on both case forms having the same length, which
            // holds for ASCII Base64 output.
            if (encode.charAt(i) == up.charAt(i))
                swapStr.append(bottom.charAt(i));
            else
                swapStr.append(up.charAt(i));
        }
        return swapStr.toString();
    }

}
