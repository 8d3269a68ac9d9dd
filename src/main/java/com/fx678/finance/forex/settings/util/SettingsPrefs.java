/*
 * Typed getters and setters over one private SharedPreferences file, "tlogin_config", with one key
 * per setting. Each read returns a fixed default when its key is absent. Writes use apply(), so
 * later reads in the same process see the new value at once while the disk write happens in the
 * background. A few setters do more than store a value: setDarkMode raises two change flags, and
 * both setAppNotifyVibrate and applyNotificationSettings pass stored notification choices to the
 * PushAgent. removeMyPaijiaCode edits a comma-terminated list of codes by rewriting the string.
 */
package com.fx678.finance.forex.settings.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.PushAgent;

import java.util.regex.Pattern;

public class SettingsPrefs {

    public static float getThemeTextSize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Returns a scale factor, which is 1.0f when nothing has been stored.
        float dev = prefs.getFloat("theme_text_size", 1.0f);
        return dev;
    }

    public static boolean isNotifySwitchOn(Context context, String arg) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Each arg has its own flag under the key "notifyswitch_" + arg; for example, arg "abc"
        // reads "notifyswitch_abc". A switch that was never set counts as on.
        boolean notifyOn = sp.getBoolean("notifyswitch_" + arg, true);
        return notifyOn;
    }

    /**
     * Writes the same composed key that isNotifySwitchOn reads, so both calls must be given the
     * same arg to refer to one switch.
     */
    public static void setNotifySwitch(Context context, String arg, boolean on) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("notifyswitch_" + arg, on).apply();
    }

    public static boolean isLiveGlobal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Live global mode is off until it is set.
        return sp.getBoolean("live_global", false);
    }

    public static void setLiveGlobal(Context context, boolean on) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("live_global", on).apply();
    }

    public static String getLiveReadVoice(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Returns the voice name "xiaoyan" when none has been stored.
        return sp.getString("live_readvoice", "xiaoyan");
    }

    public static void setLiveReadVoice(Context context, String voice) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putString("live_readvoice", voice).apply();
    }

    public static boolean isLiveNotifyVibrate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Live vibration defaults to off when the key is absent.
        return sp.getBoolean("live_notifyvibrate", false);
    }

    /**
     * The live sound choice is stored as an int, 0 when unset, and written by setLiveNotifySounds
     * under the same key.
     */
    public static int getLiveNotifySounds(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getInt("live_notifysounds", 0);

    }

    public static void setLiveNotifySounds(Context context, int result) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putInt("live_notifysounds", result).apply();
    }

    /**
     * The alert sound choice uses its own key, separate from the live one, and also defaults to 0.
     */
    public static int getAlertNotifySounds(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        return sp.getInt("alert_notifysounds", 0);

    }

    public static void setAlertNotifySounds(Context context, int result) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit().
                putInt("alert_notifysounds", result).apply();
    }

    public static int getWebviewTextSize(Context context) {
        @SuppressLint("WrongConstant")
        SharedPreferences sp = context.getSharedPreferences("tlogin_config",
                context.MODE_PRIVATE);
        // Reads the same file as the other methods; MODE_PRIVATE reached through the instance is
        // the same constant. The size defaults to 2.
        return sp.getInt("webviewtextsize", 2);
    }

    public static void setWebviewTextSize(Context context, int result) {
        context.getSharedPreferences("tlogin_config", context.MODE_PRIVATE)
                .edit()
                .putInt("webviewtextsize", result).apply();
    }

    public static boolean isNewsPicEnabled(Context context) {
        // News images are shown by default, until set to false.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getBoolean("switch_news_pic", true);
    }

    public static void setNewsPicEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("switch_news_pic", enabled).apply();
    }

    public static boolean isDarkMode(Context context) {
        // Dark mode reads as true when the key has never been written.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getBoolean("settings_dark_mode", true);
    }

    public static void setDarkMode(Context context, boolean enabled) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("settings_dark_mode", enabled).apply();
        // The mode is stored first and the change flags are raised afterwards, so any code that
        // reacts to the flags already finds the new mode saved.
        applyDarkModeChange(context, true);
    }

    /**
     * Sets the list flag and the info flag to the same value; passing false clears both.
     */
    public static void applyDarkModeChange(Context context, boolean app) {
        SettingsPrefs.setDarkModeChangeList(context, app);
        SettingsPrefs.setDarkModeChangeInfo(context, app);
    }

    public static boolean isDarkModeChangeList(Context context) {
        // Both change flags default to false, so nothing is marked as changed until
        // applyDarkModeChange sets them.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getBoolean("settings_dark_mode_change_list", false);
    }

    public static void setDarkModeChangeList(Context context, boolean change) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("settings_dark_mode_change_list", change).apply();
    }

    public static boolean isDarkModeChangeInfo(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getBoolean("settings_dark_mode_change_info", false);
    }

    public static void setDarkModeChangeInfo(Context context, boolean change) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("settings_dark_mode_change_info", change).apply();
    }

    public static int getPriceUdpPromptMode(Context context) {
        // The UDP prompt mode is an int, 0 when unset.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getInt("settings_price_udp_prompt_mode", 0);

    }

    public static void setPriceUdpPromptMode(Context context, int mode) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putInt("settings_price_udp_prompt_mode", mode).apply();
    }

    public static int getPriceTimeChartMode(Context context) {
        // The time chart mode is an int, 0 when unset.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getInt("settings_price_time_chart_mode", 0);

    }

    public static void setPriceTimeChartMode(Context context, int mode) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putInt("settings_price_time_chart_mode", mode).apply();
    }

    public static int getPriceFloatingWindow(Context context) {
        // Unlike the neighbouring mode settings, the floating-window value defaults to 1, not 0.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getInt("switch_price_floating_window", 1);

    }

    public static void setPriceFloatingWindow(Context context, int mode) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putInt("switch_price_floating_window", mode).apply();
    }

    public static int getPriceInfoClickEvent(Context context) {
        // The click-event mode is an int, 0 when unset.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getInt("settings_price_info_click_event", 0);

    }

    public static void setPriceInfoClickEvent(Context context, int mode) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putInt("settings_price_info_click_event", mode).apply();
    }

    public static boolean isAppNotifySounds(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // App notification sound defaults to on.
        return sp.getBoolean("app_notifysounds", true);
    }

    public static void setAppNotifySounds(Context context, boolean on) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("app_notifysounds", on).apply();
    }

    public static boolean isAppNotifyVibrate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // App notification vibration defaults to off, the reverse of the sound default.
        return sp.getBoolean("app_notifyvibrate", false);
    }

    public static void setAppNotifyVibrate(Context context, boolean on) {
        // The PushAgent is updated before the preference is saved, with true mapped to 1 and false
        // to 2. setAppNotifySounds makes no such call, so a sound change reaches the agent only
        // through applyNotificationSettings.
        PushAgent.getInstance(context).setNotificationPlayVibrate(on ? 1 : 2);
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("app_notifyvibrate", on).apply();
    }

    public static void applyNotificationSettings(Context context) {
        // Passes both stored flags to the PushAgent using the same true-to-1, false-to-2 mapping.
        // With the defaults, sound gets 1 and vibrate gets 2.
        PushAgent.getInstance(context).setNotificationPlaySound(isAppNotifySounds(context) ? 1 : 2);
        PushAgent.getInstance(context).setNotificationPlayVibrate(isAppNotifyVibrate(context) ? 1 : 2);
    }

    public static int getBackstageAlertWarn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // The background alert warning setting defaults to 1.
        return sp.getInt("settings_rg_backstage_alert_warn", 1);
    }

    public static void setBackstageAlertWarn(Context context, int val) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putInt("settings_rg_backstage_alert_warn", val).apply();
    }


    public static boolean isKeepScreenOn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Keep-screen-on defaults to true. SystemUtils.applyKeepScreenOn reads this value to set
        // or clear the window flag.
        return sp.getBoolean("switch_app_keep_screen_on", true);
    }

    public static void setKeepScreenOn(Context context, boolean on) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("switch_app_keep_screen_on", on).apply();
    }

    public static boolean isOnlyWifiPic(Context context) {
        // Wi-Fi-only images are off by default, so images load on any network until this is set.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getBoolean("switch_only_wifi_pic", false);
    }

    public static void setOnlyWifiPic(Context context, boolean enabled) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("switch_only_wifi_pic", enabled).apply();
    }

    public static String getAppWidgetRefresh(Context context) {
        // Returns "refresh_non_auto" when no refresh setting is stored. Any string is accepted and
        // stored as it is.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getString("app_widget_refresh", "refresh_non_auto");
    }

    public static void setAppWidgetRefresh(Context context, String on) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putString("app_widget_refresh", on).apply();
    }

    public static String getAppWidgetIds(Context context) {
        // The default "-1," has the same comma-terminated form as a stored id list, with one
        // entry.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getString("app_widget_ids", "-1,");
    }

    public static void setAppWidgetIds(Context context, String ids) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putString("app_widget_ids", ids).apply();
    }

    public static String getSpAppWidgetStr(Context activity) {
        // Returns an empty string when nothing has been stored for the widget.
        return activity.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getString("sp_app_widget_str", "");
    }

    public static void setSpAppWidgetStr(Context activity, String data) {
        activity.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putString("sp_app_widget_str", data).apply();
    }

    public static boolean isSpAppWidgetClick(Context activity) {
        // The widget click flag defaults to false.
        return activity.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getBoolean("sp_app_widget_click", false);
    }

    public static void setSpAppWidgetClick(Context activity, boolean val) {
        activity.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("sp_app_widget_click", val).apply();
    }

    public static String getMyPaijiaCode(Context context) {
        // Codes are kept as one string in which every entry is followed by a comma, for example
        // "A,B,". The result is empty when unset.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getString("my_paijia_code", "");
    }

    public static void setMyPaijiaCode(Context context, String code) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putString("my_paijia_code", code).apply();
    }

    /**
     * Removes every whole comma-separated entry equal to code, keeping the "A,B," format.
     */
    public static void removeMyPaijiaCode(Context context, String code) {
        // Adding a leading comma makes every entry match ",code" followed by a comma, and the
        // lookahead leaves that comma for the next match. For example, "A,B,A," with code "A"
        // becomes ",A,B,A,", then ",B,", then "B,". "AB" is not removed for "A", because "B" is
        // not a comma. Pattern.quote makes regex characters in code match literally. An entry with
        // no trailing comma never matches.
        setMyPaijiaCode(context, ("," + getMyPaijiaCode(context)).replaceAll("," + Pattern.quote(code) + "(?=,)", "").substring(1));
    }

    public static String getUerKeywordsVersion(Context context) {
        // The keywords version is an empty string until it is set.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getString("uer_keywords_version", "");
    }

    public static void setUerKeywordsVersion(Context context, String code) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putString("uer_keywords_version", code).apply();
    }

    public static int getHqLastRadioGroupOption(Context context) {
        // The last selected option index defaults to 0.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getInt("hq_last_radioGroup_option", 0);
    }

    public static void setHqLastRadioGroupOption(Context context, int option) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putInt("hq_last_radioGroup_option", option).apply();
    }

    public static boolean isHqLastRadioGroupDetail(Context context) {
        // The detail flag defaults to false.
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getBoolean("hq_last_radioGroup_isDetail", false);
    }

    public static void setHqLastRadioGroupDetail(Context context, boolean isDetail) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("hq_last_radioGroup_isDetail", isDetail).apply();
    }

}
