/*
 * Static helpers for the live news feature. They restart or stop the feed and TTS services, and
 * keep a flag saying whether the TTS service was started. They also post a news-flash notification
 * that follows the sound and vibrate settings and removes itself after 52 seconds.
 */
package com.fx678.finance.forex.m132.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m132.service.NewsFlashLiveS;
import com.fx678.finance.forex.m132.service.TtsPlayS;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

public class NewsLiveUtil {

    /**
     * 启动所有service
     */
    public static void startAllService(Context context) {
        // Stopping before starting makes a running service stop and then receive a new start,
        // rather than only another start command.
        Intent intent = new Intent(context, NewsFlashLiveS.class);
        context.stopService(intent);
        context.startService(intent);

        intent = new Intent(context, TtsPlayS.class);
        context.stopService(intent);
        context.startService(intent);

    }

    /**
     * 关闭所有service
     */
    public static void killAllService(Context context) {
        Intent intent = new Intent(context, TtsPlayS.class);
        context.stopService(intent);

        intent = new Intent(context, NewsFlashLiveS.class);
        context.stopService(intent);
    }

    /**
     * 设置已启动的TTS SERVER
     */
    public static void setTtsServerStartSP(Context context, boolean isStart) {
        SharedPreferences sharedPref = context.getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean("tts_server_start", isStart).apply();
    }

    /**
     * 获取是否已启动的TTS SERVER
     */
    public static boolean isTtsServerStartSP(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written.
        return sharedPref.getBoolean("tts_server_start", false);
    }

    public static void showNotify(Context context, String tickerAndTitle, int LiveMusic) {
        // 提示开关
        if (SettingsPrefs.isLiveGlobal(context) == false) {
            return;
        }
        // The id is the seconds since the epoch modulo 1,000,000; for example, a time of 12345678
        // s gives id 345678. Two notifications posted within the same second share an id, and the
        // later one replaces the earlier.
        final int mNotificationId = (int) (System.currentTimeMillis() / 1000 % 1000000);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.m000ht_notify_small).setTicker(tickerAndTitle).setContentTitle(context.getResources().getString(R.string.app_name) + " - 财经快讯")
                .setContentText(tickerAndTitle).setAutoCancel(true).setLights(Color.BLUE, 1000, 1000)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(tickerAndTitle)).setAutoCancel(true);

        // A positive LiveMusic skips the custom sound. Otherwise a setting from 1 to 6 picks kx01
        // to kx06, and array index 0 is never used because 0 fails the range check.
        if (LiveMusic <= 0) {
            int liveSoundIndex = SettingsPrefs.getLiveNotifySounds(context);
            if (liveSoundIndex > 0 && liveSoundIndex < 7) {
                int[] liveSounds = new int[]{R.raw.kx01, R.raw.kx01, R.raw.kx02, R.raw.kx03, R.raw.kx04, R.raw.kx05, R.raw.kx06};

                Uri uriSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + liveSounds[liveSoundIndex]);
                mBuilder.setSound(uriSound);
            }
        }
        // The vibrate pattern waits 0 ms, vibrates for 1000 ms, pauses for 1000 ms and then
        // vibrates for 1200 ms.
        if (SettingsPrefs.isLiveNotifyVibrate(context)) {
            // Vibrate if vibrate is enabled
            mBuilder.setVibrate(new long[]{0, 1000, 1000, 1200});
        }

        final NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
        // Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());

        // 52秒后自动取消通知
        new Handler() {
            // The Handler binds to the calling thread's Looper, so showNotify must run on a thread
            // that has one. Its message cancels this notification's id 52 seconds after posting.
            public void handleMessage(android.os.Message msg) {
                mNotifyMgr.cancel(mNotificationId);
            }

            ;
        }.sendEmptyMessageDelayed(0, 52 * 1000);


    }
}
