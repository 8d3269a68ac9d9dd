/*
 * Reads the Umeng registration id and keeps a per-user flag for whether the push token is
 * registered. The flag is stored in the "tlogin_config" preferences under the username followed by
 * "_device_token".
 */
package com.fx678.finance.forex.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.umeng.message.PushAgent;

public class PushTokenHelper {

    public static String getPushToken(Context abs) {
        PushAgent mPushAgent = PushAgent.getInstance(abs);
        return mPushAgent.getRegistrationId();
    }

    public static boolean isPushTokenRegistered(Context abs) {
        // When no user is logged in, the flag is cleared before false is returned. It is stored
        // under whatever LoginPrefs.getUsername returns at that time.
        if (!LoginPrefs.isLoggedIn(abs)) {
            setPushTokenRegistered(abs, false);
            return false;
        }
        SharedPreferences tloginPrefs = abs.getSharedPreferences("tlogin_config",Context.MODE_PRIVATE);
        return tloginPrefs.getBoolean(LoginPrefs.getUsername(abs)+"_device_token", false);
    }

    public static void setPushTokenRegistered(Context abs, boolean isRegistered) {
        SharedPreferences tloginPrefs = abs.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        tloginPrefs.edit()
                .putBoolean(LoginPrefs.getUsername(abs) + "_device_token", isRegistered)
                .apply();
    }
}
