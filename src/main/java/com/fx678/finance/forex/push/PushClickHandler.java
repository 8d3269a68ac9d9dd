/*
 * Handles Umeng notification callbacks. launchApp, openActivity and openUrl all go through
 * openNotificationTarget, which first starts MainA if the main screen is not running, or else
 * defers to the superclass launchApp. It then logs a "click_notification" event with the action,
 * builds a Bundle from the push extras and message fields, and starts NewsUmengPushA in a new
 * task. Dismissal and custom actions only log and call handleNewsPush, which stops the alert sound
 * for type "201".
 */
package com.fx678.finance.forex.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m112.alert.AlertSounds;
import com.fx678.finance.forex.m131.ui.NewsUmengPushA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class PushClickHandler extends UmengNotificationClickHandler {

    private static final String TAG = "UmengPush";

    /**
     * 用户将通知栏中的这条消息清除了。
     */
    @Override
    public void dismissNotification(Context context, UMessage msg) {
        Log.d(TAG, "dismissNotification");
        super.dismissNotification(context, msg);
        MobclickAgent.onEvent(context, "dismiss_notification");

        handleNewsPush(msg);
    }

    private void handleNewsPush(UMessage msg) {
        // A push without extras has no type.
        if (msg.extra == null) {
            return;
        }
        String type = msg.extra.get("type");
        // Type "201" is the only type handled, and it stops a sound that may be playing.
        if ("201".equals(type)) {
            //关闭掉声音
            AlertSounds.stopSound();
        }
    }

    /**
     * 用户点击该通知之后，启动app并打开推送页面
     */
    @Override
    public void launchApp(Context context, UMessage msg) {
        Log.e(TAG, "launchApp");
        openNotificationTarget(context, msg, null, "open_news");
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        Log.e(TAG, "openActivity");
        Bundle extras = null;
        // Copying the extras here makes openNotificationTarget skip its own copy, so no "type" key
        // is added unless the push carries one.
        if (msg.extra != null) {
            extras = new Bundle();
            for(Map.Entry<String, String> entry:msg.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if(key != null) {
                    extras.putString(key, value);
                }
            }
        }
        openNotificationTarget(context, msg, extras, "open_activity");
    }

    public void openNotificationTarget(Context context, UMessage msg,
                                 Bundle extras, String action) {
        // Runs before NewsUmengPushA is started, so the main screen is in place beneath it.
        launchMainOrFallback(context, msg);

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", action);
        MobclickAgent.onEvent(context, "click_notification", map);

        if(extras == null) {
            extras = new Bundle();
            // "type" is written first, so a "type" key in msg.extra overwrites it.
            extras.putString("type", action);
            if(msg.extra!=null) {
                for(Map.Entry<String, String> entry:msg.extra.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if(key != null) {
                        extras.putString(key, value);
                    }
                }
            }
        }
        // These fixed keys are written after the push extras, so they replace any extras with the
        // same names.
        extras.putString("open_action", action);
        extras.putString("news_title", msg.title);
        extras.putString("news_text", msg.text);
        extras.putString("open_url", msg.url);
        extras.putString("open_activity", msg.activity);
        extras.putInt("orientation", context.getResources().getConfiguration().orientation);

        Intent news = new Intent(context, NewsUmengPushA.class);
        news.putExtras(extras);
        // FLAG_ACTIVITY_NEW_TASK is required because the Context given to the callback may not be
        // an Activity.
        news.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(news);
    }

    /**
     * 主界面未运行时启动主界面，否则交给默认的 launchApp 处理
     */
    private void launchMainOrFallback(Context context, UMessage msg) {
        // Depends on MyApplication.isMainRunning being kept current; when it is false, MainA is
        // started with the push marker "come4_push_u_meng".
        if(!MyApplication.isMainRunning){
            Intent intent = new Intent();
            intent.setClass(context, MainA.class);
            intent.putExtra("come4", "come4_push_u_meng");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            // This calls the superclass launchApp, not this class's override, which would go back
            // into openNotificationTarget and start NewsUmengPushA a second time.
            super.launchApp(context, msg);
        }
    }

    /**
     * 打开 url 类型的通知
     */
    @Override
    public void openUrl(Context context, UMessage msg) {
        Log.d(TAG, "openUrl");
        openNotificationTarget(context, msg, null, "open_url");
    }

    /**
     * 自定义行为的通知点击处理
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // Unlike the open paths, this does not start NewsUmengPushA. It keeps the superclass
        // behaviour and adds the event and the sound check.
        super.dealWithCustomAction(context, msg);

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "custom_action");
        MobclickAgent.onEvent(context, "click_notification", map);

        handleNewsPush(msg);
    }

    /**
     * 应用升级
     */
    @Override
    public void autoUpdate(Context context, UMessage msg) {
        Log.d(TAG, "autoUpdate");
        super.autoUpdate(context, msg);

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "auto_update");
        MobclickAgent.onEvent(context, "click_notification", map);
    }
}
