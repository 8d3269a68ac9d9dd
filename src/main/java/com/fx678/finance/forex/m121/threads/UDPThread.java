/*
 * Receive loop for the UDP price stream, using the socket and receive packet owned by the UDPtools
 * singleton. JSON-looking replies go to the listener, a 203 reply logs out and back in, and empty
 * reads or 202 replies count toward a forced re-login. Each pass also sends a heartbeat when the
 * last mark is 10 to 20 seconds old.
 */
package com.fx678.finance.forex.m121.threads;

import android.text.TextUtils;

import com.fx678.finance.forex.udp.PushListener;
import com.fx678.finance.forex.market.tools.UDPtools;

import java.net.DatagramPacket;

public class UDPThread extends Thread {
    private boolean running = false;
    private PushListener mCallback;
    private long sendActiveTime = 0;
    /**
     * Reset to 0 by setFlag, a JSON or 203 reply, a closed socket, a re-login or any exception.
     */
    private int activeTimesNoData = 0;//计数 当连续12次都没有接收到数据时，重置login

    public UDPThread(int i) {
        super("PriceUDPCall" + i);
    }

    public boolean getFlag() {
        return running;
    }

    public void setFlag(boolean flag) {
        running = flag;
        activeTimesNoData = 0;
    }

    public void setmCallback(PushListener listener) {
        this.mCallback = listener;
    }

    @Override
    public void run() {
        // Both checks are made on whichever thread executes run(), and the flag is read once per
        // pass, so clearing it ends the loop after the current iteration.
        while (!this.currentThread().isInterrupted() && running) {
            try {
                if (UDPtools.getInstance().client == null || UDPtools.getInstance().client.isClosed()) {
                    activeTimesNoData = 0;
                } else {
                    UDPtools.getInstance().initrecpacket();// 必须在之前生成包
                    DatagramPacket recpacket = UDPtools.getInstance().recpacket;
                    try {
                        UDPtools.getInstance().client.receive(recpacket);
                    } catch (Exception ee) {
                        //UDP接收包失败
                    }
                    // If receive failed, the buffer is the zero-filled one from initrecpacket and
                    // trim strips the zero chars, so a failed read lands in the empty branch
                    // below; only the first 1000 bytes are decoded.
                    String res = new String(recpacket.getData(), 0, 1000).trim();
                    if (TextUtils.isEmpty(res.trim())) {
                        activeTimesNoData++;
                        // The counter must exceed 12, so the 13th empty read in a row resends the
                        // login and restarts the count.
                        if (activeTimesNoData > 12) {
                            //该重置login
                            UDPtools.getInstance().sendLogin();
                            activeTimesNoData = 0;
                        }
                    } else if ("203".equals(res.trim())) {// 重新登录
                        UDPtools.getInstance().stopUDP();
                        UDPtools.getInstance().sendUDP();
                        activeTimesNoData = 0;
                    } else if ("202".equals(res.trim())) {
                        activeTimesNoData++;
                        if (activeTimesNoData > 12) {
                            UDPtools.getInstance().sendLogin();
                            activeTimesNoData = 0;
                        }
                    } else if (res.indexOf("{") == 0 && res.indexOf("}") > 0) {
                        activeTimesNoData = 0;
                        if (mCallback != null) {
                            mCallback.onUDP_push(res);
                        }
                    }
                    // On the first pass sendActiveTime is 0, so delta is huge and only the mark is
                    // set; a pass 10 to 20 s after the mark sends a heartbeat, while a gap of 20 s
                    // or more just moves the mark.
                    long c = System.currentTimeMillis();
                    long delta = c - sendActiveTime;
                    if (delta >= 10000) {
                        sendActiveTime = c;
                        if (delta < 20000) {
                            //发送心跳
                            UDPtools.getInstance().sendActive();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activeTimesNoData = 0;
            }
        }
    }
}
