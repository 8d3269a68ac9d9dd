/*
 * Tests the LogoA start screen in four cases. On a version's first run it seeds defaults, waits
 * about two seconds, starts MainA then IntroductionA, and finishes. On later runs it goes to MainA
 * at once. When logged in it stores the analyst id and type the server returns. When MainA already
 * runs, it finishes at once. Started activities are read in start order from
 * PushClickHandlerTest.started().
 */
package com.fx678.finance.forex.m100.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.m000.version.InstallHelper;
import com.fx678.finance.forex.push.PushClickHandlerTest;
import com.fx678.finance.forex.standin.StandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LogoATest {

    @Rule public final StandIn server = new StandIn();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunOfAVersionSeedsDefaultsThenShowsMainAndTheIntro() {
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        // Idling 1900 ms starts nothing yet. The next 200 ms passes the delay, so the hand-off
        // falls between 1.9 and 2.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(started.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Map<String, Intent> opened = PushClickHandlerTest.started();
        // MainA must start before IntroductionA, and the intro gets come4 = "fristopen".
        assertEquals(Arrays.asList(MainA.class.getName(), IntroductionA.class.getName()), new ArrayList<String>(opened.keySet()));
        assertEquals("fristopen", opened.get(IntroductionA.class.getName()).getStringExtra("come4"));
        assertTrue(logo.isFinishing());

        // A first run fills the "hq" watchlist with 9 entries. It marks firstopen plus the version
        // name, records version_last, stores a non-empty abroad_key_0, and puts rows in the user
        // DAO table.
        CustomPriceStore watchlist = new CustomPriceStore(app, "hq");
        assertEquals(9, watchlist.getCount());
        watchlist.close();
        SharedPreferences htsetting = app.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
        String version = InstallHelper.getVersionName(app);
        assertTrue(htsetting.getBoolean("firstopen" + version, false));
        assertEquals(version, htsetting.getString("version_last", ""));
        assertFalse(htsetting.getString("abroad_key_0", "").isEmpty());
        assertTrue(MyApplication.getInstances().getDaoSession().getUerDao().count() > 0);
    }

    @Test
    public void loggedInStartSavesTheAnalystIdAndTypeTheServerGives() throws Exception {
        // The server knows one analyst, for openid wx-5.
        server.put("analysts", "{anal_id:'5',openid:'wx-5',anal_type:'2'}");
        SharedPreferences login = app.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Each row holds an openid, the expected analyst type and the expected analyst id. The
        // unknown wx-6 should end with type "0" and an empty id.
        String[][] users = {{"wx-5", "2", "5"}, {"wx-6", "0", ""}};
        for (String[] user : users) {
            login.edit().putBoolean("is_login", true).putString("openid", user[0]).commit();
            Robolectric.buildActivity(LogoA.class).setup();
            // The analyst lookup finishes off the main thread, so the test polls for up to 20
            // seconds, sleeping and draining the main looper, until the type matches.
            for (long end = System.currentTimeMillis() + 20000; !user[1].equals(LoginPrefs.getAnalystType(app)) && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(user[1], LoginPrefs.getAnalystType(app));
            assertEquals(user[2], LoginPrefs.getAnalystId(app));
        }
    }

    @Test
    public void laterStartGoesStraightOnAndARelaunchOverMainCloses() {
        // Marking this version as already opened makes LogoA skip the seeding and the delay.
        app.getSharedPreferences("htsetting", Context.MODE_PRIVATE).edit()
                .putBoolean("firstopen" + InstallHelper.getVersionName(app), true).commit();
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        // Pressing back right away still lets MainA start. With no seeding, the watchlist stays
        // empty.
        logo.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(MainA.class.getName()), new ArrayList<String>(PushClickHandlerTest.started().keySet()));
        assertEquals(0, new CustomPriceStore(app, "hq").getCount());

        // While isMainRunning is true, a new LogoA finishes during setup and starts nothing even
        // after 2.5 seconds. The static flag is reset so later tests don't see it.
        MyApplication.isMainRunning = true;
        LogoA again = Robolectric.buildActivity(LogoA.class).setup().get();
        assertTrue(again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(started.getNextStartedActivity());
        MyApplication.isMainRunning = false;
    }
}
