/*
 * Runs the receive loop of the UDP push channel on its own thread. Each pass takes a fresh buffer
 * from FreshUDPtools, blocks on the shared socket and sorts the reply. A bare 2001 reply is
 * ignored, 2002 makes it resend the login packet, and text holding braces goes to the
 * PushListener. The loop runs only while the flag is true, so setFlag(true) must come before
 * start().
 */
package com.fx678.finance.forex.m132.threads;

import com.fx678.finance.forex.udp.PushListener;

import java.net.DatagramPacket;

/**
 * 线程 用于 udp接收 和 被断开后重新登录
 *
 */
public class FreshUDPThread extends Thread {
    private PushListener mCallback;
    private boolean mFlag;

    public void setFlag(boolean flag) {
        mFlag = flag;
    }

    public FreshUDPThread(PushListener callback) {
        super();
        setName("FreshUDPCall");
        mCallback = callback;
    }

    @Override
    public void run() {
        while (currentThread().isInterrupted() == false && mFlag) {

            if (FreshUDPtools.client == null || FreshUDPtools.client.isClosed())
                continue;
            FreshUDPtools.initrecpacket();
            DatagramPacket recpacket = FreshUDPtools.recpacket;
            try {
                FreshUDPtools.client.receive(recpacket);
                // The buffer was just allocated, so the bytes past the datagram are zero, and
                // trim() strips them before the comparisons.
                String mResult = new String(recpacket.getData(), 0, 1000);

                if ("2001".equals(mResult.trim())) {// 暂不处理
                } else if ("2002".equals(mResult.trim())) {// 被断开连接
                    FreshUDPtools.sendLogin();
                } else if (mResult.indexOf("{") < 0 || mResult.indexOf("}") <= 0) {
                    // 不是推送数据，忽略
                } else if (mCallback != null) {
                    mCallback.onUDP_push(mResult.trim());
                }
            } catch (Exception e) {
            }
        }
    }
}
