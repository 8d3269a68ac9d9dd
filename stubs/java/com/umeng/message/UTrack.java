// Stand-in for Umeng push com.umeng.message.UTrack (not served): click/dismiss statistics of the push service,
// which this stand-in does not send anywhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack sInstance;

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }

    public void setClearPrevMessage(boolean clear) {
    }
}
