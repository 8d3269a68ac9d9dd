// Stand-in for Umeng push com.umeng.message.MessageSharedPrefs (not served): the display settings PushAgent keeps.
package com.umeng.message;

import android.content.Context;

public class MessageSharedPrefs {

    private static MessageSharedPrefs sInstance;
    private int mDisplayNotificationNumber;

    public static synchronized MessageSharedPrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageSharedPrefs();
        }
        return sInstance;
    }

    void setDisplayNotificationNumber(int number) {
        mDisplayNotificationNumber = number;
    }

    /** How many push notifications may show at once (0 = no limit). */
    public int getDisplayNotificationNumber() {
        return mDisplayNotificationNumber;
    }
}
