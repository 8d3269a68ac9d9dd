/*
 * Static helpers over the htsetting SharedPreferences file: a per-version first-open flag, the
 * last version name, a custom-change flag and a MIUI flag. The boolean setters use commit(), which
 * writes before returning. saveLastVersion uses apply(), which writes in the background.
 */
package com.fx678.finance.forex.startup.firstopen;

import android.content.Context;
import android.content.SharedPreferences;

public class HtSettingPrefs {

    public static boolean isFirstOpen(Context context, String version){
        SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
        // The key embeds the version name, so each version has its own flag, which stays false
        // until markFirstOpen stores true for that version.
        return prefs.getBoolean("firstopen" + version, false);
    }

    public static void markFirstOpen(Context context, String version){
        SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstopen"+version, true);
        editor.commit();
    }

    public static void saveLastVersion(Context context, String version){
        SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
        prefs.edit().putString("version_last", version).apply();
    }

    public static void markCustomV304Changed(Context context){
        SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("change_custom_V3.0.4", true);
        editor.commit();
    }

    public static boolean isPhoneMiui(Context context){
        // Stays false until setPhoneMiui stores a value.
        return context.getSharedPreferences("htsetting", Context.MODE_PRIVATE).getBoolean("phone_miui", false);
    }

    public static void setPhoneMiui(Context context, boolean isMiui){
        SharedPreferences prefs = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("phone_miui", isMiui);
        editor.commit();
    }
}
