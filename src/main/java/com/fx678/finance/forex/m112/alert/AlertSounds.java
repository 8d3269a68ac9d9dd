/*
 * Static entry points for alerts that forward to AlertPlayer.instance, so the enabled, playing and
 * serviceRunning flags live in that one shared object. startBackgroundAlert launches
 * BackgroundMediaService with the alert name, and the service calls playWarning. playWarning maps
 * names like warn03 to a raw resource URI, or else uses the default notification sound.
 */
package com.fx678.finance.forex.m112.alert;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m112.service.BackgroundMediaService;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

public class AlertSounds {

    /**
     * Built on first lookup; the slot index is the digit after warn0, and slots 0 and 7 hold -1,
     * so those names fall back to the default sound.
     */
    private static int[] warnSounds;
    //------------------------------------------------------
    //warn0x格式 如 warn03 则对应 R.raw.warn03

    public static void startBackgroundAlert(Context context, final String alertName) {
        // Nothing is started while alerts are disabled or a sound is flagged as playing.
        if (AlertSounds.getEnabled()
                && !AlertSounds.getPlaying()) {
            Intent intent = new Intent();
            intent.setClass(context, BackgroundMediaService.class);
            intent.putExtra("alert", alertName);
            context.startService(intent);
            AlertSounds.setServiceRunning(true);
        }
    }

    public static void stopBackgroundAlert(Context context) {
        // stopService is called only when the flag says a service is running;
        // BackgroundMediaService also sets the flag in onStartCommand and clears it in onDestroy.
        if (AlertSounds.getServiceRunning()) {
            context.stopService(new Intent(context, BackgroundMediaService.class));
            AlertSounds.setServiceRunning(false);
        }
    }

    public static void syncWithSettings(Context context) {
        // A stored value of 0 means enabled; any other value disables background alerts.
        AlertSounds.setEnabled(SettingsPrefs.getBackstageAlertWarn(context) == 0);
    }

    public static void setEnabled(boolean enabled) {
        AlertPlayer.instance.setEnabled(enabled);
    }

    public static boolean getEnabled() {
        return AlertPlayer.instance.getEnabled();
    }

    public static void setPlaying(boolean playing) {
        AlertPlayer.instance.setPlaying(playing);
    }

    public static boolean getPlaying() {
        return AlertPlayer.instance.getPlaying();
    }

    public static void setServiceRunning(boolean running) {
        AlertPlayer.instance.setServiceRunning(running);
    }

    public static boolean getServiceRunning() {
        return AlertPlayer.instance.getServiceRunning();
    }

    public static void playWarning(Context context, String warnName) {
        int id = getWarnResId(warnName);
        if (id > 0) {
            playSound(context, Uri.parse("android.resource://"+context.getPackageName()+"/"+id));
        } else {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            playSound(context, sound);
        }
    }

    public static void playSound(Context context, Uri sound) {
        AlertPlayer.instance.play(context, sound);
    }

    public static int getWarnResId(String warnName) {
        int id = -1;
        if (!TextUtils.isEmpty(warnName) && warnName.startsWith("warn0")) {
            if (AlertSounds.warnSounds == null) {
                AlertSounds.warnSounds = new int[]{
                        -1
                        , R.raw.warn01
                        , R.raw.warn02
                        , R.raw.warn03
                        , R.raw.warn04
                        , R.raw.warn05
                        , R.raw.warn06
                        , -1
                };
            }
            try {
                // replace drops every warn0, so warn03 becomes 3 and selects R.raw.warn03. warn0x
                // fails to parse and warn08 is out of range; both land in the catch and leave id
                // at -1.
                String si = warnName.replace("warn0", "");
                int index = Integer.valueOf(si);
                id = AlertSounds.warnSounds[index];

            } catch (Exception e) {
                //parse or index error
            }
        }
        return id;
    }

    public static void stopSound() {
        AlertPlayer.instance.stopAll();
    }

}
