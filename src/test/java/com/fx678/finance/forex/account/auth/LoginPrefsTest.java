/*
 * Checks LoginPrefs on a fresh state and after a saved login. Before saving, isLoggedIn is false
 * and the checked getters report the default "0". saveLogin then makes each login field readable,
 * and the analyst type is stored separately.
 */
package com.fx678.finance.forex.account.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fx678.finance.forex.common.network.RestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPrefsTest {

    @Test
    public void loggedOutThenLoggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(LoginPrefs.isLoggedIn(context));
        assertEquals("0", LoginPrefs.getOpenid(context));
        assertEquals("0", LoginPrefs.getAvatar(context));
        assertEquals("0", LoginPrefs.getAnalystType(context));

        RestModel.Login login = new RestModel.Login();
        login.mobile = "13800000001";
        login.openid = "oid1";
        login.unionid = "uid1";
        login.nickname = "张三";
        login.user_img = "";
        // saveLogin is expected to store the mobile number as the username, along with openid and
        // unionid, and to write the nickname into the tlogin_config preferences.
        LoginPrefs.saveLogin(context, login);

        assertTrue(LoginPrefs.isLoggedIn(context));
        assertEquals("oid1", LoginPrefs.getOpenid(context));
        assertEquals("uid1", LoginPrefs.getUnionid(context));
        assertEquals("13800000001", LoginPrefs.getUsername(context));
        // the drawer header reads the nickname straight from the prefs file
        assertEquals("张三", context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).getString("nickname", ""));
        // no picture: avatar "0" (none)
        assertEquals("0", LoginPrefs.getAvatar(context));

        // The analyst type does not depend on saveLogin: it reads "0" until saveAnalystType writes
        // it.
        LoginPrefs.saveAnalystType(context, "2");
        assertEquals("2", LoginPrefs.getAnalystType(context));
    }
}
