/*
 * Handles notification proxy intents from the Umeng push library. The superclass handles each
 * intent first, and then one specific action stops any alert sound and the background alert
 * service. The ACTION extra picks the rest: 12 opens the app's launcher activity. 10 and 11
 * rebuild the UMessage from the MSG JSON and ids, track a click or dismissal, pass the message to
 * the push agent's handler, and drop it from the notification queue.
 */
package com.fx678.finance.forex.m112.receivers;

import android.content.Context;
import android.content.Intent;

import com.fx678.finance.forex.m112.alert.AlertSounds;
import com.umeng.message.MessageNotificationQueue;
import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.NotificationProxyBroadcastReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.umeng.message.entity.UNotificationItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearNotifyBR extends NotificationProxyBroadcastReceiver {

    /**
     * Fetched again from PushAgent on each click or dismissal, and null when no handler is
     * registered.
     */
    private UHandler notificationClickHandler = null;

    @Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
        if ("123dsfa sfd".equals(intent.getAction())) {
            AlertSounds.stopSound();
            AlertSounds.stopBackgroundAlert(context);
        }
		String msg = intent.getStringExtra("MSG");
		try {

			int action = intent.getIntExtra("ACTION", -1);
			if (action == 12) {
				launchApp(context);
			} else {
				// A missing or malformed MSG ends in the catch blocks, so nothing below runs.
				UMessage uMessage = new UMessage(new JSONObject(msg));
				int notifyIdToCancel = intent.getIntExtra("NOTIFICATION_ID", -1);
				uMessage.message_id = intent.getStringExtra("MESSAGE_ID");
				uMessage.task_id = intent.getStringExtra("TASK_ID");

				switch (action) {
				case 10:
					UTrack.getInstance(context).setClearPrevMessage(true);
					UTrack.getInstance(context).trackMsgClick(uMessage);
					notificationClickHandler = PushAgent.getInstance(context).getNotificationClickHandler();
					if (notificationClickHandler != null) {
						uMessage.clickOrDismiss = true;
						notificationClickHandler.handleMessage(context, uMessage);
					}
					break;
				case 11:
					UTrack.getInstance(context).setClearPrevMessage(true);
					UTrack.getInstance(context).trackMsgDismissed(uMessage);
					notificationClickHandler = PushAgent.getInstance(context).getNotificationClickHandler();
					if (notificationClickHandler != null) {
						uMessage.clickOrDismiss = false;
						notificationClickHandler.handleMessage(context, uMessage);
					}
					break;
				default:
					break;
				}

				// The item is removed from MessageNotificationQueue only when
				// getDisplayNotificationNumber() is above 0, keyed by the notification id (-1 if
				// absent) and the message.
				if (MessageSharedPrefs.getInstance(context).getDisplayNotificationNumber() > 0) {
					MessageNotificationQueue.getInstance().remove(new UNotificationItem(notifyIdToCancel, uMessage));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void launchApp(Context context) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launchIntent != null) {
			// Removes the package restriction from the launcher intent before starting it; the
			// component still selects this app's activity.
			launchIntent.setPackage(null);
			context.startActivity(launchIntent);
		}
	}
}
