/*
 * Shared player for alert sounds and vibration, used through the static AlertSounds wrappers.
 * play() replaces any current MediaPlayer with a new looping one that starts once asynchronous
 * preparation ends. It also starts a repeating vibration, and each of the two runs only if its
 * notify setting is on. The enabled, playing and serviceRunning flags are only stored here, and
 * other code sets and reads them through the accessors. stopAll() ends both sound and vibration,
 * and play() calls stopPlayer() first, so the field holds one player at a time.
 */
package com.fx678.finance.forex.m112.alert;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.fx678.finance.forex.settings.util.SettingsPrefs;

public enum AlertPlayer {

    // Universal Service alert sound player
    // For BackgroundMediaService warning and Alert.
    // It is singleton

    instance;

    private MediaPlayer player;
    private Vibrator vibrator;
    private long[] vibratePattern;

    private boolean enabled; //setup -- enabled of not
    private boolean playing; // while true, play() does nothing
    private boolean serviceRunning; // true once Service start is called  false once Service stopped called

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean getServiceRunning() {
        return serviceRunning;
    }

    public void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }

    /**
     * Set true only from the prepared callback, just before start(); stopPlayer() reads it to tell
     * a started player from one still preparing, and always resets it.
     */
    private boolean prepared;

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void play(Context ctx, Uri sound) {
        // The whole call, vibration included, is skipped while playing is true; play() never sets
        // that flag itself.
        if (!playing) {
            if (SettingsPrefs.isAppNotifySounds(ctx)) {
                stopPlayer();
                try {
                    this.player = new MediaPlayer();
                    if (sound == null) {
                        sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    }
                    player.setDataSource(ctx, sound);
                    player.setLooping(true);
                    player.prepareAsync();
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int i, int i1) {
                            //ignore player error
                            return true;
                        }
                    });
                    this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Checks the field, not mp: if stopPlayer() has cleared it since, a
                            // late prepare callback starts nothing.
                            if (player != null) {
                                setPrepared(true);
                                player.start();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (SettingsPrefs.isAppNotifyVibrate(ctx)) {
                if (vibrator == null || vibratePattern == null) {
                    vibrator = (Vibrator) ctx.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    // Durations are in ms, alternating off and on: wait 1000, buzz 1000, wait
                    // 1000, buzz 800, wait 1000, buzz 600; repeat index 0 loops the whole pattern
                    // until cancelled.
                    vibratePattern = new long[]{1000, 1000, 1000, 800, 1000, 600};
                }
                if (vibrator.hasVibrator()) {
                    // Cancels any vibration still running from an earlier call before the new
                    // pattern starts.
                    vibrator.cancel();
                }
                vibrator.vibrate(vibratePattern, 0);
            }
        }
    }

    public void stopAll() {
        stopPlayer();
        stopVibrator();
    }

    /**
     * A prepared player that is still playing is stopped, released and cleared, and one still
     * preparing is released and cleared so that it never starts; prepared is always reset.
     */
    public void stopPlayer() {
        if (player != null && prepared) {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
        } else if (player != null) {
            player.release();
            player = null;
        }
        setPrepared(false);
    }

    private void stopVibrator() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }
}
