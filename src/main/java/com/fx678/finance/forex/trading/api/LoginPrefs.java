/*
 * Stores trading login state in the private preferences file "tlogin_config": account, token and
 * user profile fields. hasAccount needs only a non-empty account, while isLoggedIn needs both the
 * account and the token to be non-empty. Every write uses apply(), which changes the in-memory
 * values at once and writes to disk in the background.
 */
package com.fx678.finance.forex.trading.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LoginPrefs {

    public static boolean hasAccount(Context context) {
        return !TextUtils.isEmpty(getAccount(context));
    }

    public static String getAccount(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).getString("tUserAccount", "");
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getAccount(context)) && !TextUtils.isEmpty(getToken(context));
    }

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit().putString("tUserToken", token).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).getString("tUserToken", "");
    }

    /**
     * Blanks the open id, account and token. User id, status, add time, mobile, head image and
     * nickname remain stored.
     */
    public static void clearLogin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit();
        editor.putString("tUserTradeOpenId", "");
        editor.putString("tUserAccount", "");
        editor.putString("tUserToken", "");
        editor.apply();
    }

    /**
     * The account is kept, so hasAccount stays true while isLoggedIn becomes false.
     */
    public static void clearToken(Context context){
        saveToken(context,"");
    }

    /**
     * Values are read by position: [0] id, [1] account, [2] status, [3] add time, [4] trade open
     * id, [5] mobile, [6] head image, [7] nickname. Passing three values writes id, account and
     * status. Nine or ten values behave like eight and the extra ones are ignored. Any other count
     * writes nothing.
     */
    public static void saveUser(Context context, String... user) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit();
        // cases fall through so every field up to the given count is stored
        switch (user.length){
            case 10:
            case 9:
            case 8:
                editor.putString("tUserNickName", user[7]);
            case 7:
                editor.putString("tUserHeadImg", user[6]);
            case 6:
                editor.putString("tUserMobile", user[5]);
            case 5:
                editor.putString("tUserTradeOpenId", user[4]);
            case 4:
                editor.putString("tUserAddTime", user[3]);
            case 3:
                editor.putString("tUserStatus", user[2]);
            case 2:
                editor.putString("tUserAccount", user[1]);
            case 1:
                editor.putString("tUserId", user[0]);
        }
        editor.apply();
    }

}
