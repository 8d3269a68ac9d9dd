/*
 * Keeps an Android service running that relays UDP push data as broadcasts. On creation it builds
 * a FreshUDPThreadManage, handing it this service as the PushListener. Each pushed string reaches
 * onUDP_push and is sent on with leading and trailing whitespace trimmed. On destroy the manager's
 * UDP is closed.
 */
package com.fx678.finance.forex.m132.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fx678.finance.forex.udp.PushListener;
import com.fx678.finance.forex.m132.threads.FreshUDPThreadManage;
import com.fx678.finance.forex.m132.tools.BroadcastSendUtils;

/**
 * 常驻服务，接收UDP推送数据并以广播转发
 */
public class NewsFlashLiveS extends Service implements PushListener {
    // UDP线程池管理类
    private FreshUDPThreadManage udpThreadManage;
    // 当前的上下文
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        udpThreadManage = new FreshUDPThreadManage(this, context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, so relaying
        // resumes.
        return START_STICKY;
    }

    @Override
    public void onUDP_push(String data) {
        BroadcastSendUtils.sentBR2UdpData(context, data.trim());
    }


    @Override
    public void onDestroy() {
        if (udpThreadManage != null)
            udpThreadManage.closeUDP();

        super.onDestroy();
    }

}
