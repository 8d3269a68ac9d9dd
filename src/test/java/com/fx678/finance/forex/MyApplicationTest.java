/*
 * Robolectric checks of MyApplication's start-up duties and of push handling. The first test
 * covers push tags, the local database, and the foreground tracker that sets appIsBackground some
 * time after a pause. The second sends messages through deliver and checks the notification, the
 * delayed alert sound service and the toast for a custom message.
 */
package com.fx678.finance.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fx678.finance.forex.m100.ui.IntroductionA;
import com.fx678.finance.forex.m112.alert.AlertSounds;
import com.fx678.finance.forex.m112.service.BackgroundMediaService;
import com.fx678.finance.forex.m225.data.Paijia;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Hands a push message built from the JSON text to the push agent, then runs the main looper
     * until idle so everything the handler posted has run before the caller asserts. The
     * single-quoted, unquoted-key JSON is accepted by org.json's JSONObject.
     */
    public static void deliver(String json) throws Exception {
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(new UMessage(new JSONObject(json)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSetsUpPushOpensTheRatesDatabaseAndTracksTheForeground() {
        // Push tags: the news categories whose notify switch is on.
        app.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit().putBoolean("notifyswitch_WARN", false).commit();
        // With the WARN switch turned off first, the tag list holds the other three categories in
        // this order and leaves WARN out.
        app.initUmengPush();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("NEWS", "CALENDAR", "ANALYST"), new ArrayList<String>(PushAgent.getInstance(app).getTagManager().getTags()));

        app.getDaoSession().getPaijiaDao().insert(new Paijia("ZZZ", "测试", "100", "1", "", "", "1", "2", "3", "4"));
        // Clearing the session empties its cached entities, so the load below reads the row back
        // from the database file.
        app.getDaoSession().clear();
        assertEquals("测试", app.getDaoSession().getPaijiaDao().load("ZZZ").getName());
        assertTrue(app.getDatabasePath("UerDB").exists());

        // Setting up a screen should make it the app's current activity and start alert sound
        // playing, as the asserts below require.
        ActivityController<IntroductionA> screen = Robolectric.buildActivity(IntroductionA.class,
                new Intent().putExtra("come4", "fristopen")).setup();
        assertFalse(MyApplication.appIsBackground);
        assertSame(screen.get(), app.activityThis);
        assertTrue(AlertSounds.getPlaying());
        screen.pause();
        // After a pause the flag stays false for at least 1000 ms and turns true by 1300 ms, so
        // the background delay lies between those two times. A resume afterwards clears it at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(MyApplication.appIsBackground);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(MyApplication.appIsBackground);
        screen.resume();
        assertFalse(MyApplication.appIsBackground);
        // After pause and stop, alert sound playing is expected to be off.
        screen.pause().stop();
        assertFalse(AlertSounds.getPlaying());
    }

    @Test
    public void backgroundPriceAlertPushIsNotifiedAndRingsItsSound() throws Exception {
        app.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit().putInt("settings_rg_backstage_alert_warn", 0).commit();
        AlertSounds.setEnabled(true);
        // No screen of the app is in front.
        AlertSounds.setPlaying(false);
        // This type '201' message with sound 'warn03' is the price alert in the test's name, sent
        // while no screen is in front.
        deliver("{msg_id:'m1',body:{builder_id:1,title:'',text:'EURUSD 到价 1.1500',after_open:'go_app'},extra:{type:'201',sound:'warn03'}}");

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification title comes out as 资讯 even though the message title is empty, while the
        // text is taken unchanged from the body.
        assertEquals("资讯", shadowOf(shown).getContentTitle().toString());
        assertEquals("EURUSD 到价 1.1500", shadowOf(shown).getContentText().toString());
        // The sound is not immediate: after 1300 ms of looper time, the BackgroundMediaService
        // start carries the message's sound name under the alert extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundMediaService.class.getName(), sound.getComponent().getClassName());
        assertEquals("warn03", sound.getStringExtra("alert"));

        // A message with display_type custom is expected to end as a toast showing body.custom.
        deliver("{display_type:'custom',body:{custom:'欢迎使用'}}");
        assertEquals("欢迎使用", ShadowToast.getTextOfLatestToast());
    }
}
