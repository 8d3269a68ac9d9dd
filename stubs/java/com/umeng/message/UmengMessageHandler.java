// Stand-in for Umeng push com.umeng.message.UmengMessageHandler (not served): handles a received push message.
// A custom message goes to dealWithCustomMessage; a notification message is shown by dealWithNotificationMessage
// (the Notification from getNotification, or a plain one), its click and dismiss sent to the app's
// NotificationProxyBroadcastReceiver.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;
import com.umeng.message.entity.UNotificationItem;

public class UmengMessageHandler implements UHandler {

    private static int sNextId = 1;

    @Override
    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            notification = defaultNotification(context, msg, nm);
        }
        int id;
        synchronized (UmengMessageHandler.class) {
            id = sNextId++;
        }
        notification.contentIntent = proxy(context, msg, id, 10);
        notification.deleteIntent = proxy(context, msg, id, 11);
        nm.notify(id, notification);
        int max = MessageSharedPrefs.getInstance(context).getDisplayNotificationNumber();
        if (max > 0) {
            MessageNotificationQueue queue = MessageNotificationQueue.getInstance();
            queue.addLast(new UNotificationItem(id, msg));
            while (queue.size() > max) {
                nm.cancel(queue.pollFirst().id);
            }
        }
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    /** The raw resource named by the message's sound, or null. */
    public Uri getSound(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.sound)) {
            return null;
        }
        int id = context.getResources().getIdentifier(msg.sound, "raw", context.getPackageName());
        return id == 0 ? null : Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
    }

    @SuppressWarnings("deprecation")
    private Notification defaultNotification(Context context, UMessage msg, NotificationManager nm) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("umeng_push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "umeng_push");
        } else {
            builder = new Notification.Builder(context);
        }
        // This default notification sets no large icon, sound or vibration, unlike Umeng push,
        // whose default notification uses getLargeIcon and getSound.
        return builder.setSmallIcon(getSmallIconId(context, msg))
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setAutoCancel(true)
                .build();
    }

    /** A broadcast to the app's NotificationProxyBroadcastReceiver (ACTION 10 click, 11 dismiss). */
    private PendingIntent proxy(Context context, UMessage msg, int id, int action) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationProxyBroadcastReceiver.class);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    try {
                        if (NotificationProxyBroadcastReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                            intent.setClassName(context, receiver.name);
                        }
                    } catch (ClassNotFoundException ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        intent.putExtra("MSG", msg.getRaw().toString());
        intent.putExtra("ACTION", action);
        intent.putExtra("NOTIFICATION_ID", id);
        intent.putExtra("MESSAGE_ID", msg.message_id);
        intent.putExtra("TASK_ID", msg.task_id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, id * 2 + action, intent, flags);
    }
}
