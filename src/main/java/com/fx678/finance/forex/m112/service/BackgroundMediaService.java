/*
 * Plays the named alert while running: each start command marks serviceRunning and calls
 * playWarning with the alert extra. START_STICKY lets the system restart it with a null intent,
 * which gives an empty name and so the default notification sound. onDestroy clears the flag and
 * stops sound and vibration.
 */
package com.fx678.finance.forex.m112.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fx678.finance.forex.m112.alert.AlertSounds;

public class BackgroundMediaService extends Service {

    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlertSounds.setServiceRunning(true);
        String alert = intent != null ? intent.getStringExtra("alert") : "";

        AlertSounds.playWarning(context, alert);
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlertSounds.setServiceRunning(false);
        AlertSounds.stopSound();
    }
}
