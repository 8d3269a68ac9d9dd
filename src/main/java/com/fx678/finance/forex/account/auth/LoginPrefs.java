package com.fx678.finance.forex.account.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fx678.finance.forex.common.network.RestModel;

/**
 * The app user's login, kept in the "tlogin_config" preferences (the trading account's keys live
 * in the same file under tUser* names). Logged out, openid and unionid read "0" and avatar "0".
 */
public class LoginPrefs {

    /**
     * Every key lives in this one private file; the defaults in the getters below define the
     * logged-out values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean("is_login", false);
    }

    /**
     * Stores the server's answer to a good login; the mobile number is the username.
     */
    public static void saveLogin(Context context, RestModel.Login login) {
        // apply() writes to disk later, but later reads in this process already see the new
        // values.
        prefs(context).edit()
                .putBoolean("is_login", true)
                .putString("username", login.mobile)
                .putString("mobile", login.mobile)
                .putString("token", login.token)
                .putString("refresh_token", login.refreshToken)
                .putString("openid", login.openid)
                .putString("unionid", login.unionid)
                .putString("nickname", login.nickname)
                .putString("avatar", TextUtils.isEmpty(login.user_img) ? "0" : login.user_img)
                .apply();
    }

    public static String getOpenid(Context context) {
        return prefs(context).getString("openid", "0");
    }

    public static String getUnionid(Context context) {
        return prefs(context).getString("unionid", "0");
    }

    public static String getUsername(Context context) {
        return prefs(context).getString("username", "");
    }

    public static String getNickname(Context context) {
        return prefs(context).getString("nickname", "");
    }

    public static String getAvatar(Context context) {
        return prefs(context).getString("avatar", "0");
    }

    public static String getAnalystId(Context context) {
        return prefs(context).getString("anal_id", "");
    }

    /**
     * @return the analyst type, "0" for an ordinary user
     */
    public static String getAnalystType(Context context) {
        // The default "0" matches what AuthorityManager saves for a non-analyst.
        return prefs(context).getString("anal_type", "0");
    }

    public static void saveAnalystId(Context context, String id) {
        prefs(context).edit().putString("anal_id", id).apply();
    }

    public static void saveAnalystType(Context context, String type) {
        prefs(context).edit().putString("anal_type", type).apply();
    }
}
