/*
 * Stores the app-rating flag in the tlogin_config preferences, under a key prefixed by
 * InstallHelper.getKeyPrefix, written in the background by apply().
 */
package com.fx678.finance.forex.startup.rating;

import android.content.Context;
import android.content.SharedPreferences;

import com.fx678.finance.forex.m000.version.InstallHelper;

public class StarPrefs {
    public static void setAppGiveStar(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences("tlogin_config",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean(InstallHelper.getKeyPrefix(context)+"app_give_star", flag).apply();
    }
}
