/*
 * Stores small news-flash settings in SharedPreferences: the non-farm period as a comma-joined
 * string, and the ids of news already read as one comma-separated list.
 */
package com.fx678.finance.forex.m132.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fx678.finance.forex.m135.order.NewsOrderManager;

public class NewsFlashSP {
    public static final String NEWS_FLASH_FLAG_SP = "news_flash_config";
    public static final String NON_FARM_PERIOD = "non_farm_period";

    public static void setNonFarmPeriod(Context context, String p) {
        SharedPreferences preferences = context.getSharedPreferences(NEWS_FLASH_FLAG_SP, Context.MODE_MULTI_PROCESS);
        preferences.edit().putString(NON_FARM_PERIOD, p).commit();
    }

    public static String[] getNonFarmPeriod(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NEWS_FLASH_FLAG_SP, Context.MODE_MULTI_PROCESS);
        // Splits the raw stored string. When nothing is stored, the result is a one-element array
        // holding an empty string, while "a,b" gives [a, b].
        return preferences.getString(NON_FARM_PERIOD, "").split(",");
    }

    // 记录已读新闻id
    public static void recordReadedNewsid(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        String readedNewsid = sp.getString("read_news_id", "");
        if (!NewsOrderManager.isOrdered(readedNewsid, id)) {
            // Each id is appended after a comma, so the list starts with one. Recording 5 and then
            // 7 into an empty value stores ",5,7".
            sp.edit().putString("read_news_id", readedNewsid + "," + id).apply();
        }
    }

}
