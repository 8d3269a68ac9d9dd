// Stand-in for Umeng push com.umeng.message.NotificationProxyBroadcastReceiver (not served): receives the click
// (ACTION 10) and dismiss (ACTION 11) of a push notification, with extras MSG (message JSON), NOTIFICATION_ID,
// MESSAGE_ID, TASK_ID. The base does nothing; the app's subclass handles them.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationProxyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
