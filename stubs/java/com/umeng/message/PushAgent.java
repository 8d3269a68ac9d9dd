// Stand-in for Umeng push com.umeng.message.PushAgent (not served): a plain push service. It keeps what the app sets
// (message and click handlers, tags, display and quiet settings), gives the device a registration id, and - its one
// entry point beyond the real API - deliver(UMessage) hands a message to the app's message handler as the push
// service does when one arrives.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TagManager mTagManager = new TagManager();
    private UHandler mMessageHandler = new UmengMessageHandler();
    private UHandler mNotificationClickHandler = new UmengNotificationClickHandler();
    private boolean mDebugMode;
    private int[] mNoDisturbMode = {23, 0, 7, 0};
    private int mPlaySound = 1;
    private int mPlayVibrate = 1;

    private PushAgent(Context context) {
        mContext = context;
    }

    /** One agent per application: another application (a new process, or the next test's) gets a fresh one. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PushAgent(app);
        }
        return sInstance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /** Quiet hours (all zero: none). */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        mNoDisturbMode = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public void setDisplayNotificationNumber(int number) {
        MessageSharedPrefs.getInstance(mContext).setDisplayNotificationNumber(number);
    }

    /** 1 enable, 2 disable. */
    public void setNotificationPlaySound(int mode) {
        mPlaySound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        mPlayVibrate = mode;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
    }

    /** Gives the device a registration id (kept across starts) and reports it to the callback on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        // In this stub the id is made locally and onFailure is never called, unlike Umeng push,
        // which gets the device token from its servers and can report a failure.
        String id = prefs().getString("registration_id", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("registration_id", id).apply();
        }
        final String token = id;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** The registration id, "" before register. */
    public String getRegistrationId() {
        return prefs().getString("registration_id", "");
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public void setMessageHandler(UHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        mNotificationClickHandler = handler;
    }

    public UHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }

    /** Stand-in entry point: a push message arrived; the message handler gets it on the main thread. */
    public void deliver(final UMessage msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mMessageHandler.handleMessage(mContext, msg);
            }
        });
    }
}
