/*
 * Reads and writes trading settings in the private SharedPreferences file named by
 * TConst.TRADING_SPTAG, opening it again on every call. Readers return 0 or an empty string when a
 * key is absent, so callers can't tell a missing entry from a stored zero or empty value.
 */
package com.fx678.finance.forex.trading.tdata;

import android.content.Context;

public class TSetting {
    /**
     * 服务器列表数
     */
    public static int getServerNumber(Context context) {
        return context.getSharedPreferences(TConst.TRADING_SPTAG, Context.MODE_PRIVATE)
                .getInt(TConst.TRADING_CONFIGMAP_SERVERNUMBER, 0);
    }

    /**
     * 服务器列表数
     */
    public static int getServerMarketNumber(Context context, String name) {
        // The key is the server-number prefix plus name, so "wh" gives "servernumberwh"; a null
        // name gives "servernumbernull".
        return context.getSharedPreferences(TConst.TRADING_SPTAG, Context.MODE_PRIVATE)
                .getInt(TConst.TRADING_CONFIGMAP_SERVERNUMBER + name, 0);
    }

    /**
     * 模拟交易，获取市场（简称）
     */
    public static String getMarketListCode(Context context, String marketCode, int i) {
        // Builds the key from the caller's marketCode and index, so "abc" with 3 gives "abc3"; no
        // TConst prefix is added here.
        return context.getSharedPreferences(TConst.TRADING_SPTAG, Context.MODE_PRIVATE)
                .getString(marketCode + i, "");
    }

    /**
     * 模拟交易，市场内的名称
     */
    public static String getConfigMapName(Context context, int i) {
        return context.getSharedPreferences(TConst.TRADING_SPTAG, Context.MODE_PRIVATE)
                .getString(TConst.TRADING_CONFIGMAP_KEY_NAME + i, "");
    }

    /**
     * 模拟交易，市场内的交易所
     */
    public static String getConfigMapExcode(Context context, int i) {
        return context.getSharedPreferences(TConst.TRADING_SPTAG, Context.MODE_PRIVATE).
                getString(TConst.TRADING_CONFIGMAP_KEY_EXCODE + i, "");
    }

    /**
     * 模拟交易，市场内的交易产品内的IP
     */
    public static String getMarketIP(Context context, String i) {
        // Unlike the other readers this takes the suffix as a String, which is appended the same
        // way.
        return context.getSharedPreferences(TConst.TRADING_SPTAG, Context.MODE_PRIVATE).
                getString(TConst.TRADING_CONFIGMAP_KEY_IP + i, "");
    }


    /**
     * 设置交易内的市场
     */
    public static void setMarketCodeListPostion(Context context, int i) {
        // commit() writes synchronously on the calling thread and its boolean result is discarded;
        // this literal key must match the one getMarketCodeListPosition reads.
        context.getSharedPreferences(TConst.TRADING_SPTAG, Context.MODE_PRIVATE)
                .edit().putInt("marketcodelistpostion", i).commit();
    }

    public static int getMarketCodeListPosition(Context context) {
        return context.getSharedPreferences(TConst.TRADING_SPTAG, Context.MODE_PRIVATE)
                .getInt("marketcodelistpostion", 0);
    }
}
