/*
 * Builds and sends the broadcasts that connect the news-flash screens with the TTS player and the
 * live UDP service. Every intent is pinned to this app's package with setPackage, so only
 * receivers inside the app get it. The methods differ only in the action name and the extras they
 * attach, and receivers read these back by the same keys.
 */
package com.fx678.finance.forex.m132.tools;

import android.content.Context;
import android.content.Intent;

import com.fx678.finance.forex.m132.data.NewsLive;

import java.util.ArrayList;

/**
 * 财经快讯相关的BR发送
 */
public class BroadcastSendUtils {

    /**
     * 发送广播，m132，暂停tts
     */
    public static void sound2PauseTTS(Context context) {
        sendBR2Tts(context, "com.fx678.finance.forex.m132.service.tts.soundchannel");

    }

    /**
     * 发送广播，m132，播放tts，传入数据 和 播放类型
     */
    public static void sendBR2TtsPlay(Context context, int come, int type, int state, ArrayList<String> speakings, ArrayList<String> newsIds, int speakIndex) {
        // The play receiver gets the source, type and state, both string lists, and speakIndex
        // under the tts_play_position key.
        Intent mIntent = new Intent();
        mIntent.setAction("com.fx678.finance.forex.m132.service.tts.play");
        mIntent.setPackage(context.getPackageName());
        mIntent.putExtra("tts_play_come4", come);
        mIntent.putExtra("tts_play_type", type);
        mIntent.putExtra("tts_play_state", state);
        mIntent.putStringArrayListExtra("tts_play_array_newsid", newsIds);
        mIntent.putStringArrayListExtra("tts_play_array_speaking", speakings);
        mIntent.putExtra("tts_play_position", speakIndex);
        context.sendBroadcast(mIntent);
    }

    /**
     * 发送广播，新增数据
     */
    public static void sendBR2TtsAddData(Context context, ArrayList<String> speakings, ArrayList<String> newsIds) {
        // Carries only the two lists, with no type, state or position, so the receiver adds them
        // to its queue without changing how playback is running.
        Intent mIntent = new Intent();
        mIntent.setAction("com.fx678.finance.forex.m132.service.tts.adddata");
        mIntent.setPackage(context.getPackageName());
        mIntent.putStringArrayListExtra("tts_play_array_newsid", newsIds);
        mIntent.putStringArrayListExtra("tts_play_array_speaking", speakings);
        context.sendBroadcast(mIntent);
    }

    /**
     * 发送广播，tts，发送指定的action
     */
    public static void sendBR2Tts(Context context, String viewAction) {
        Intent mIntent = new Intent();
        mIntent.setAction(viewAction);
        mIntent.setPackage(context.getPackageName());
        context.sendBroadcast(mIntent);
    }

    /**
     * 发送广播，tts，向ui更新，传入数据 和 播放状态
     */
    public static void sendBR2TtsUp(Context context, int uiFlag, int upType, int type, int state, int position, String title, String error, NewsLive newsLive) {
        Intent mIntent = new Intent();
        // The action ends with uiFlag, so each UI listens on its own action; for example, uiFlag 2
        // gives the action ending in tts.view2. The title argument travels under the
        // tts_play_newsid key.
        mIntent.setAction("com.fx678.finance.forex.m132.service.tts.view" + uiFlag);
        mIntent.setPackage(context.getPackageName());
        mIntent.putExtra("tts2view_type", upType);
        mIntent.putExtra("tts_play_type", type);
        mIntent.putExtra("tts_play_state", state);
        mIntent.putExtra("tts_play_position", position);
        mIntent.putExtra("tts_play_newsid", title);
        mIntent.putExtra("tts_up_error_string", error);
        mIntent.putExtra("tts_up_data_item", newsLive);
        context.sendBroadcast(mIntent);
    }

    /**
     * 发送广播，更新服务端数据
     */
    public static void sentBR2UdpData(Context context, String data) {
        // Type 0 marks a data update: data is filled, and id and speaking are empty strings.
        sentBR2UdpData(context, 0, data, "", "");
    }

    /**
     * 发送广播，更新服务端标记
     */

    public static void sentBR2UdpData(Context context, String id, String speaking) {
        // Type 1 marks a flag update: id and speaking are filled, and data is the empty string.
        sentBR2UdpData(context, 1, "", id, speaking);
    }

    /**
     * 发送广播，更新服务端数据和标记
     */
    private static void sentBR2UdpData(Context context, int dataType, String data, String id, String speaking) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.fx678.finance.forex.m132.service.liveudp");
        mIntent.setPackage(context.getPackageName());
        // news_udp_type tells the receiver which extras hold content: 0 for data, 1 for id and
        // speaking.
        mIntent.putExtra("news_udp_type", dataType);
        mIntent.putExtra("news_udp_push_data", data);
        mIntent.putExtra("news_udp_push_id", id);
        mIntent.putExtra("news_udp_push_speaking", speaking);
        context.sendBroadcast(mIntent);
    }


}
