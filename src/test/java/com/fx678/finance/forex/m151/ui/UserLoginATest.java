/*
 * Drives the login screen under Robolectric against the StandIn server rule. loginAs fills in
 * mobile and password, clicks login and pumps the main looper until the attempt settles. One test
 * checks that a correct login finishes the screen with result code 1 and stores openid and
 * nickname in LoginPrefs. The other checks that a wrong password is refused with a toast, and that
 * an empty mobile is refused before any request is sent.
 */
package com.fx678.finance.forex.m151.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginATest {

    @Rule
    public final StandIn server = new StandIn();

    private UserLoginA loginAs(String mobile, String password) throws InterruptedException {
        UserLoginA activity = Robolectric.buildActivity(UserLoginA.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Pumps in 50 ms steps for at most 20 s while the activity is open and either the login
        // button is disabled or LoginPrefs already reports a login. It stops once the screen
        // finishes, or once the button is enabled again with no login stored.
        for (long end = System.currentTimeMillis() + 20000; !activity.isFinishing() && (!activity.findViewById(R.id.btn_login).isEnabled() || LoginPrefs.isLoggedIn(activity)) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs anything posted after the loop's final check, such as the toast that
        // the assertions read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void goodLoginIsStored() throws Exception {
        server.put("users", "{mobile:'13800000001',password:'pw1',nickname:'老王',openid:'oid1',unionid:'uid1',user_img:'',manager:'0'}");
        UserLoginA activity = loginAs("13800000001", "pw1");

        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(LoginPrefs.isLoggedIn(activity));
        assertEquals("oid1", LoginPrefs.getOpenid(activity));
        assertEquals("老王", LoginPrefs.getNickname(activity));
    }

    @Test
    public void wrongPasswordAndEmptyMobileAreRefused() throws Exception {
        server.put("users", "{mobile:'13800000001',password:'pw1',nickname:'老王',openid:'oid1',unionid:'uid1',user_img:''}");
        UserLoginA activity = loginAs("13800000001", "bad");
        assertFalse(activity.isFinishing());
        assertEquals("wrong mobile or password", ShadowToast.getTextOfLatestToast());

        // Counting requests before the second attempt lets the test show that an empty mobile is
        // rejected without contacting the server.
        int requests = server.requests.size();
        activity = loginAs("", "pw1");
        assertEquals(activity.getString(R.string.m151_empty_mobile), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests.size());
        assertFalse(LoginPrefs.isLoggedIn(activity));
    }
}
