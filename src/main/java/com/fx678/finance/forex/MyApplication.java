/*
 * Sets up process-wide state when the app process starts: a static context and instance, a shared
 * toast, push registration with its message and notification handlers, a database session, and a
 * tracker of activity starts, pauses and stops. The lifecycle callbacks and a main-thread handler
 * share the static appIsBackground flag, which notification handling reads to choose between the
 * push library's default display and opening the target at once. When a push message arrives whose
 * extra type is "201", a sound is queued on the same handler and played after a delay. onCreate
 * stores the context before the other setup steps, because they read it.
 */
package com.fx678.finance.forex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import com.fx678.finance.forex.m110.tools.RomUtils;
import com.fx678.finance.forex.m112.alert.AlertSounds;
import com.fx678.finance.forex.m132.tools.NewsLiveUtil;
import com.fx678.finance.forex.m152.model.NewsCategories;
import com.fx678.finance.forex.m110.tools.FloatWindowHelper;
import com.fx678.finance.forex.push.PushClickHandler;
import com.fx678.finance.forex.rate.sync.QuoteDbHelper;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.settings.util.SystemUtils;
import com.fx678.finance.forex.startup.firstopen.HtSettingPrefs;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so it stays null for any code that runs before the application is created.
     */
    public static MyApplication instances;
    /**
     * Reset to false at each process start; while it is false, arriving notifications always get
     * the push library's default display.
     */
    public static boolean isMainRunning = false;
    public static boolean appIsBackground = true;
    public Activity activityThis;
    /**
     * Counts started but not stopped activities: it goes up in onActivityStarted and down in
     * onActivityStopped, so 0 means no activity is visible.
     */
    private int activityCount;
    /**
     * Message codes for the shared handler; each must be distinct, because removeMessages and
     * hasMessages select messages by code.
     */
    private final int soundMessageWhat = 0x123;
    private final int backgroundMessageWhat = 0x111;
    private final int backgroundDelayMillis = 1200;
    private QuoteDbHelper databaseHelper;
    private SQLiteDatabase database;
    private com.fx678.finance.forex.m225.gen.DaoMaster daoMaster;
    private com.fx678.finance.forex.m225.gen.DaoSession daoSession;
    public static Toast toast;

    /**
     * Reuses one Toast, so a new message replaces the text of the one on screen instead of
     * queueing another. It returns quietly for an empty message, or before onCreate has set
     * context.
     */
    public static void setToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            if (context == null) {
                return;
            }
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static Context context;

    public static float getTextSize() {
        return SettingsPrefs.getThemeTextSize(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        isMainRunning = false;
        // An empty VM policy detects nothing, and it replaces whatever VM policy was set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Must run before initUmengPush, initDatabase and the other steps below, which all read
        // the static context.
        context = getApplicationContext();

        // Registered early so the activity count and background flag see the first activity that
        // starts.
        registerActivityCallbacks();

        initUmengPush();
        initDatabase();
        // Resets the stored TTS server flag to false on each process start, so a value left from
        // an earlier process does not carry over.
        NewsLiveUtil.setTtsServerStartSP(context, false);

        initRomPlatform();

        // Called here for the process, and again in onActivityCreated for each activity.
        PushAgent.getInstance(context).onAppStart();
    }

    private void initRomPlatform() {
        // Stores whether the ROM is MIUI in preferences, so later code can read it without
        // checking again.
        HtSettingPrefs.setPhoneMiui(context, RomUtils.isMiui());
    }

    public static MyApplication getInstances() {
        return instances;
    }

    /**
     * Opens the writable database "UerDB" on the main thread during startup. It then wraps the
     * connection in one DaoSession, which getDaoSession hands to callers; that session is null
     * until onCreate has run.
     */
    private void initDatabase() {
        databaseHelper = new QuoteDbHelper(this, "UerDB", null);
        database = databaseHelper.getWritableDatabase();
        daoMaster = new com.fx678.finance.forex.m225.gen.DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public com.fx678.finance.forex.m225.gen.DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can load before any other code needs them.
        android.support.multidex.MultiDex.install(this);//添加多个dex文件的支持
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void initUmengPush() {
        //消息推送集成平台
        AlertSounds.syncWithSettings(context);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);

        // Gives the quiet period the same start and end time, 0:00.
        pushAgent.setNoDisturbMode(0, 0, 0, 0);
        pushAgent.setDisplayNotificationNumber(0);
        SettingsPrefs.applyNotificationSettings(context);

        pushAgent.register(new IUmengRegisterCallback() {
            /**
             * 注册成功后，按已开启的资讯开关更新推送标签
             * @param deviceToken
             */
            @Override
            public void onSuccess(String deviceToken) {
                //友盟消息推送标签功能 start...
                String tags = "";
                // Builds a "|"-joined list of the category keys whose switch is on. For example,
                // keys a, b, c with a and c on give "a|c|". String.split then drops the trailing
                // empty piece, leaving the tags a and c.
                for (int i = 0; i < NewsCategories.keys.length; i++) {
                    String key = NewsCategories.keys[i];
                    if (SettingsPrefs.isNotifySwitchOn(context, key)) {
                        tags = tags + key + "|";
                    }
                }
                PushAgent.getInstance(context).getTagManager().update(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                    }
                }, tags.split("\\|"));
                //友盟消息推送标签功能 end.
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });


        // One handler instance serves both the library's click path and the direct opening in
        // dealWithNotificationMessage, so both paths open targets the same way.
        final PushClickHandler handler = new PushClickHandler();
        pushAgent.setNotificationClickHandler(handler);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The push library calls this on a worker thread, so the toast is posted on the
                // main looper.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        // Shows the message's custom payload; setToast skips an empty payload.
                        setToast(msg.custom);
                    }
                });
            }

            /**
             * 通知消息到达时的回调方法
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // When the app is not in the foreground, the library shows the notification as
                // usual. Otherwise the message is marked as clicked and its target opens at once,
                // with no notification shown.
                if (!isMainRunning || appIsBackground) {
                    super.dealWithNotificationMessage(context, msg);
                } else {
                    msg.clickOrDismiss = true;
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    // Maps each after_open value to an action name passed to the click handler.
                    // For example, "go_url" becomes "open_url", and any value not listed here
                    // becomes "open_unknown".
                    if ("go_app".equals(msg.after_open)) {
                        //启动应用
                        handler.openNotificationTarget(context, msg, null, "launch_app");
                    } else if ("go_url".equals(msg.after_open)) {
                        //跳转到URL
                        handler.openNotificationTarget(context, msg, null, "open_url");
                    } else if ("go_activity".equals(msg.after_open)) {
                        //打开特定的activity
                        handler.openActivity(context, msg);
                    } else if ("go_custom".equals(msg.after_open)) {
                        //用户自定义内容
                        handler.openNotificationTarget(context, msg, null, "custom_action");
                    } else if ("go_appurl".equals(msg.after_open)) {
                        handler.openNotificationTarget(context, msg, null, "open_appurl");
                    } else {
                        handler.openNotificationTarget(context, msg, null, "open_unknown");
                    }
                }

            }

            /**
             *
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom notification built below; every other id falls
                // back to the library's default.
                switch (msg.builder_id) {
                    case 1:
                        int smallIconId = getSmallIconId(context, msg);
                        String title = msg.title;
                        String content = msg.text;
                        // A small icon id of 0 or less is replaced by the app's own notification
                        // icon.
                        if (smallIconId <= 0) {
                            smallIconId = R.drawable.m000ht_notify_white;
                        }
                        // An empty title or text falls back to "资讯", so the notification never
                        // shows a blank line.
                        if (TextUtils.isEmpty(title)) {
                            title = "资讯";
                        }
                        if (TextUtils.isEmpty(content)) {
                            content = "资讯";
                        }

                        if (msg.extra != null) {
                            String type = msg.extra.get("type");
                            // Only messages whose extra type is "201" queue the delayed background
                            // sound, with the extra's sound value as its type.
                            if ("201".equals(type)) {
                                scheduleSound(msg.extra.get("sound"));
                            }
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On Android 8 and later, a notification needs a channel. The builder
                            // and the channel both use the id "678", so the built notification
                            // posts to the channel created below.
                            Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), "" + 678);
                            builder.setSmallIcon(smallIconId)
                                    .setContentTitle(title)
                                    .setContentText(content)
                                    .setAutoCancel(true)
                                    .setTicker(msg.ticker)
                                    .setSubText(content)
                                    .setNumber(1)
                                    .setStyle(new Notification.BigTextStyle().bigText(msg.text))
                                    .setOngoing(false)
                                    .setLargeIcon(getLargeIcon(context, msg));
                            NotificationChannel notificationChannel = new NotificationChannel("" + 678, "fx678" + 678, NotificationManager.IMPORTANCE_DEFAULT);
                            notificationChannel.enableLights(true);
                            notificationChannel.setLightColor(context.getResources().getColor(R.color.primary2));
                            notificationChannel.setShowBadge(true);

                            // On Android 8 and later, sound and vibration are set on the channel.
                            // The system keeps these settings for a channel that already exists,
                            // so only the first creation of "678" fixes them.
                            if (SettingsPrefs.isAppNotifySounds(context)) {
                                // Falls back to the extra's "sound" value when the message carries
                                // no sound of its own, before getSound resolves the URI.
                                if (TextUtils.isEmpty(msg.sound) && msg.extra != null) {
                                    msg.sound = msg.extra.get("sound");
                                }
                                Uri soundUri = getSound(context, msg);
                                // When getSound finds no URI, the system's default notification
                                // sound is used.
                                if (soundUri == null) {
                                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                }
                                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                                notificationChannel.setSound(soundUri, audioAttributes);
                            }

                            if (SettingsPrefs.isAppNotifyVibrate(context)) {
                                // Pattern: wait 100 ms, then vibrate for 1000 ms.
                                notificationChannel.setVibrationPattern(new long[]{100, 1000});
                            }
                            NotificationManager notificationManager = (NotificationManager)
                                    context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.createNotificationChannel(notificationChannel);
                            return builder.build();
                        } else {
                            // Before Android 8, sound, vibration and priority are set on each
                            // notification itself rather than on a channel.
                            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context.getApplicationContext())
                                    .setSmallIcon(smallIconId)
                                    .setContentTitle(title)
                                    .setContentText(content)
                                    .setAutoCancel(true)
                                    .setTicker(msg.ticker)
                                    .setContentInfo(msg.text)
                                    .setPriority(android.support.v4.app.NotificationCompat.PRIORITY_MAX)
                                    .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(msg.text))
                                    .setLargeIcon(getLargeIcon(context, msg));
                            if (SettingsPrefs.isAppNotifySounds(context)) {
                                if (TextUtils.isEmpty(msg.sound) && msg.extra != null) {
                                    msg.sound = msg.extra.get("sound");
                                }
                                Uri soundUri = getSound(context, msg);
                                if (soundUri == null) {
                                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                }
                                builder.setSound(soundUri);
                            }
                            if (SettingsPrefs.isAppNotifyVibrate(context)) {
                                builder.setVibrate(new long[]{100, 1000});
                            }
                            return builder.build();
                        }
                    default:
                        return super.getNotification(context, msg);
                }
            }
        });


    }

    /**
     * Plays a background alert only when notifications are allowed and the backstage alert setting
     * is 0. Any queued sound is removed first, so several messages inside 1200 ms give one alert
     * with the latest sound type. For example, with messages at 0 ms and 500 ms, only the second
     * plays, at 1700 ms.
     */
    private void scheduleSound(String soundType) {
        if (SystemUtils.isNotificationAllowed(context)) {
            if (SettingsPrefs.getBackstageAlertWarn(context) == 0) {
                handler.removeMessages(soundMessageWhat);
                Message message = handler.obtainMessage();
                message.what = soundMessageWhat;
                message.obj = soundType;
                handler.sendMessageDelayed(message, backgroundDelayMillis);
            }
        }
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                PushAgent.getInstance(activity.getBaseContext()).onAppStart();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityThis = activity;
                activityCount++;
                // Fires on the first visible activity (0 to 1): it shows the float window and
                // stops any background alert.
                if (activityCount == 1) {
                    FloatWindowHelper.showWindow(getApplicationContext());
                    AlertSounds.setPlaying(true);
                    AlertSounds.stopBackgroundAlert(getApplicationContext());
                }
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                // Removes a pending background timer, so a resume within 1200 ms of a pause keeps
                // the app in the foreground.
                if (handler.hasMessages(backgroundMessageWhat)) {
                    handler.removeMessages(backgroundMessageWhat);
                }
                if (appIsBackground) {
                    appIsBackground = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Removes any earlier timer, so the 1200 ms grace period always counts from the
                // latest pause.
                if (handler.hasMessages(backgroundMessageWhat)) {
                    handler.removeMessages(backgroundMessageWhat);
                }
                // The background flag is set only after a 1200 ms grace period; a resume inside
                // that window removes this message, so a switch between activities keeps
                // appIsBackground false.
                handler.sendEmptyMessageDelayed(backgroundMessageWhat, backgroundDelayMillis);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Fires when the last visible activity stops (1 to 0): it hides the float window
                // and marks sounds as not playing, so later alerts take the background path.
                if (activityCount == 0) {
                    FloatWindowHelper.hideWindow(getApplicationContext());
                    AlertSounds.setPlaying(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Although declared after the methods that use it, this field is set when the application
     * object is constructed, before onCreate, so it is never null when a callback fires. The
     * no-argument constructor binds it to the constructing thread's looper, the main one, so flag
     * changes and alert starts all run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case backgroundMessageWhat:
                    // Runs only when no resume has removed this message within the grace period
                    // after a pause.
                    appIsBackground = true;
                    break;
                case soundMessageWhat:
                    // Plays the alert for the sound type stored by scheduleSound.
                    AlertSounds.startBackgroundAlert(context, (String) msg.obj);
                    break;
            }
        }
    };
}
