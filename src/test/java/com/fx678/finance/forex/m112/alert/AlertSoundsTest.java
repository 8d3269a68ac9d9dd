package com.fx678.finance.forex.m112.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertSoundsTest {

    @Test
    public void backgroundAlertStartsOnlyWhenEnabledAndTheAppIsNotInFront() {
        Application app = RuntimeEnvironment.getApplication();
        // the background alert setting is off until set to 0
        AlertSounds.syncWithSettings(app);
        AlertSounds.startBackgroundAlert(app, "warn03");
        assertNull(shadowOf(app).getNextStartedService());

        SettingsPrefs.setBackstageAlertWarn(app, 0);
        AlertSounds.syncWithSettings(app);
        AlertSounds.setPlaying(true);
        AlertSounds.startBackgroundAlert(app, "warn03");
        assertNull(shadowOf(app).getNextStartedService());

        AlertSounds.setPlaying(false);
        AlertSounds.startBackgroundAlert(app, "warn03");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("warn03", started.getStringExtra("alert"));
        AlertSounds.stopBackgroundAlert(app);
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void warnNamesPickTheirRawSoundElseTheDefault() {
        assertEquals(R.raw.warn01, AlertSounds.getWarnResId("warn01"));
        assertEquals(R.raw.warn06, AlertSounds.getWarnResId("warn06"));
        assertEquals(-1, AlertSounds.getWarnResId("warn00"));
        assertEquals(-1, AlertSounds.getWarnResId("warn07"));
        assertEquals(-1, AlertSounds.getWarnResId("warn09"));
        assertEquals(-1, AlertSounds.getWarnResId("bell"));
        assertEquals(-1, AlertSounds.getWarnResId(null));
    }
}
