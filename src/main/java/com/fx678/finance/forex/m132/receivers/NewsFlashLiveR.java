package com.fx678.finance.forex.m132.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fx678.finance.forex.common.util.NewsJsonParser;
import com.fx678.finance.forex.m132.data.NewsLive;

public class NewsFlashLiveR extends BroadcastReceiver {

    @SuppressLint("ServiceCast")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The payload arrives under the "news_udp_push_data" extra (BroadcastSendUtils). It is only
        // handed to the parser when it contains both "{" and "}". Parse exceptions are swallowed,
        // so a bad payload leaves freshNew null.
        String json = intent.getStringExtra("news_udp_push_data");
        NewsLive freshNew = null;
        if (json.trim().indexOf("{") >= 0 && json.trim().indexOf("}") >= 0) {
            NewsJsonParser newsJson = new NewsJsonParser();
            try {
                freshNew = newsJson.parseNews(json.trim());
            } catch (Exception e) {

            }

        }
    }
}
