/*
 * Checks the alert sound and vibration path under Robolectric: a price-alert push with sound
 * warn03 leads to a start request for BackgroundMediaService, which loops the sound and vibrates
 * until the notification is dismissed, and opening MsgBoxA then stops that service. The setup
 * records each MediaPlayer created so a test can inspect the first one. It also registers the raw
 * resource warn03 as a 2000 ms sound that takes 100 ms to prepare. The other tests cover stopping
 * a sound while it prepares, when the background alert may start, and how warn names map to raw
 * resources.
 */
package com.fx678.finance.forex.m112.alert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.fx678.finance.forex.MyApplicationTest;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m112.service.BackgroundMediaService;
import com.fx678.finance.forex.m121.ui.MsgBoxA;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.standin.StandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlertSoundsTest {
    /**
     * JUnit applies a rule only through a public field, and it does so around each test.
     */
    @Rule
    public final StandIn server = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the MediaPlayers created during a test in creation order; the tests take index 0 as
     * the player of the alert under test.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private DataSource warn03;

    @Before
    public void soundsTakeATenthOfASecondToPrepare() {
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // Builds the android.resource URI for R.raw.warn03, which the assertion further down shows
        // is the data source a player of that sound gets, so the media info registered next
        // matches it.
        warn03 = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.warn03));
        // MediaInfo(2000, 100) gives a 2000 ms duration and a 100 ms preparation delay, so a
        // player only starts once the main looper clock has moved more than 100 ms past prepare.
        ShadowMediaPlayer.addMediaInfo(warn03, new ShadowMediaPlayer.MediaInfo(2000, 100));
    }

    /**
     * Advances the main looper clock by millis and runs every task due by then; idle(0) runs only
     * what is already due.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void priceAlertPushRingsItsSoundAndVibratesUntilDismissedAndTheAppStopsItsService() throws Exception {
        // A value of 0 turns the background alert on (the third test shows it is off otherwise),
        // and vibration is switched on so the alert also vibrates.
        SettingsPrefs.setBackstageAlertWarn(app, 0);
        SettingsPrefs.setAppNotifyVibrate(app, true);
        AlertSounds.syncWithSettings(app); // the settings as the app starts
        MyApplicationTest.deliver("{msg_id:'m1',body:{builder_id:1,title:'价格预警',text:'欧元美元 1.1500',"
                + "after_open:'go_app'},extra:{type:'201',sound:'warn03'}}");
        idle(1300);
        // Robolectric only records the start request, so the service is built and started from
        // that exact intent.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<BackgroundMediaService> service = Robolectric.buildService(BackgroundMediaService.class, start)
                .create().startCommand(0, 1);
        // 200 ms is more than the 100 ms preparation delay, so by now the player has started.
        idle(200);
        MediaPlayer player = players.get(0);
        assertEquals(warn03, shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{1000, 1000, 1000, 800, 1000, 600}, shadowOf(vibrator).getPattern());

        // the alert's notification swiped away: sound and vibration stop
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Sending the delete intent of the newest notification has the same effect as swiping it
        // away.
        shown.get(shown.size() - 1).deleteIntent.send();
        idle(0);
        // END means the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf(vibrator).isVibrating());

        Robolectric.buildActivity(MsgBoxA.class).setup(); // the user opens the app
        // Setting up MsgBoxA must stop the same component that the push started.
        assertEquals(start.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        // Destroys the service built above so that it does not outlive the test.
        service.destroy();
    }

    @Test
    public void aSoundStoppedWhilePreparingNeverStarts() {
        AlertSounds.setPlaying(false); // no screen in front
        AlertSounds.playWarning(app, "warn03");
        // stopSound is called before the 100 ms preparation ends, and the 500 ms idle that follows
        // shows the player ends up released instead of starting once it is prepared.
        AlertSounds.stopSound();
        idle(500);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void backgroundAlertStartsOnlyWhenEnabledAndTheAppIsNotInFront() {
        // the background alert setting is off until set to 0
        AlertSounds.syncWithSettings(app);
        // No setBackstageAlertWarn(0) has been synced yet, so no service start is requested.
        AlertSounds.startBackgroundAlert(app, "warn03");
        assertNull(shadowOf(app).getNextStartedService());

        SettingsPrefs.setBackstageAlertWarn(app, 0);
        AlertSounds.syncWithSettings(app);
        // The alert is enabled but playing is true, which marks the app as in front, so there is
        // still no start.
        AlertSounds.setPlaying(true);
        AlertSounds.startBackgroundAlert(app, "warn03");
        assertNull(shadowOf(app).getNextStartedService());

        AlertSounds.setPlaying(false);
        AlertSounds.startBackgroundAlert(app, "warn03");
        Intent started = shadowOf(app).getNextStartedService();
        // The sound name reaches the service as the alert extra.
        assertEquals("warn03", started.getStringExtra("alert"));
        AlertSounds.stopBackgroundAlert(app);
        // stopBackgroundAlert stops the component it started.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void warnNamesPickTheirRawSoundElseTheDefault() {
        assertEquals(R.raw.warn01, AlertSounds.getWarnResId("warn01"));
        assertEquals(R.raw.warn06, AlertSounds.getWarnResId("warn06"));
        // warn00, warn07, warn09, other names and null all give -1 instead of a resource id.
        assertEquals(-1, AlertSounds.getWarnResId("warn00"));
        assertEquals(-1, AlertSounds.getWarnResId("warn07"));
        assertEquals(-1, AlertSounds.getWarnResId("warn09"));
        assertEquals(-1, AlertSounds.getWarnResId("bell"));
        assertEquals(-1, AlertSounds.getWarnResId(null));
    }
}
