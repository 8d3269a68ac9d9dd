/*
 * Singleton that drives the price stream session: initDate records the market flag, code and
 * listener, makes sure the receive thread exists, sends a logout, and 1.2 s later asks UDPtools to
 * log in with the new code. After login, UDPtools calls runThreadFlags, which starts the heartbeat
 * thread and enters the receive loop. pauseThreadFlags and stopUDP halt that work, and destroy
 * tears down the socket and both singletons.
 */
package com.fx678.finance.forex.m121.threads;

import android.text.TextUtils;

import com.fx678.finance.forex.udp.PushListener;
import com.fx678.finance.forex.market.tools.UDPtools;

public class UDPThreadManage {
    private UDPThread udpThread;
    private UDPactiveThread activeThread;
    private String flag;
    private String code;
    private PushListener mCallback;
    public static UDPThreadManage instance;
    private boolean isStoped = false;
    private int count = 0;//stop时自增，用于线程命名

    public static synchronized UDPThreadManage getInstance() {
        if (instance == null) {
            synchronized (UDPThreadManage.class) {
                if (instance == null) {
                    instance = new UDPThreadManage();
                }
            }
        }
        return instance;
    }

    /**
     * Replays the last flag, code and listener through initDate, but only once a receive thread
     * has been created.
     */
    public void resetData() {
        if (udpThread != null) {
            initDate(flag, code, mCallback);
        }
    }

    public void initDate(final String flag, final String code, PushListener callback) {
        if (TextUtils.isEmpty(code)) return;
        this.flag = flag;
        this.code = code;
        this.mCallback = callback;
        initThread();
        //单独启动 UDP_STOP
        stopUDP();
        //单独启动 UDP_LOGIN
        new Thread("udp_login_" + count) {
            @Override
            public void run() {
                try {
                    sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                UDPtools.getInstance().initUDP(flag, code);
            }
        }.start();
    }

    /**
     * A new thread starts with its flag still false, so its own run() returns at once and the loop
     * is entered later through runThreadFlags; an existing thread just gets the new listener.
     */
    private void initThread() {
        isStoped = false;
        if (udpThread == null) {
            udpThread = new UDPThread(count);
            udpThread.setmCallback(mCallback);
            udpThread.setName("udp-price-" + flag);
            udpThread.start();
        } else {
            udpThread.setmCallback(mCallback);
        }
    }

    public void runThreadFlags() {
        isStoped = false;
        if (udpThread != null) {
            udpThread.setFlag(true);
            if (activeThread == null) {
                activeThread = new UDPactiveThread();
                activeThread.setFlag(true);
                activeThread.start();
            }
            // run() is called directly, so the loop executes on the caller's thread and this call
            // returns only once the flag is cleared or that thread is interrupted.
            udpThread.run();
        }
    }

    public void pauseThreadFlags() {
        if (udpThread != null) {
            udpThread.setFlag(false);
        }
        if (activeThread != null) {
            activeThread.setFlag(false);
            // The interrupt wakes the heartbeat thread from its 10 s sleep so it exits now;
            // nulling it lets runThreadFlags create a new one, since a finished Thread cannot be
            // restarted.
            activeThread.interrupt();
            activeThread = null;
        }
    }

    public void stopUDP() {
        if (udpThread != null) {
            // Skips a repeat logout when already paused and stopped; with no receive thread yet,
            // the logout is always sent.
            if (!udpThread.getFlag() && isStoped) {
                return;
            } else {
                pauseThreadFlags();//暂停线程
            }
        }
        isStoped = true;
        count++;
        new Thread("priceUdpStop" + count) {
            @Override
            public void run() {
                UDPtools.getInstance().stopUDP();
            }
        }.start();
    }

    public void destroy() {
        count = 0;
        pauseThreadFlags();
        new Thread("priceUdpDestroy" + count) {
            @Override
            public void run() {
                try {
                    destroyUDP();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public void destroyUDP() {
        UDPtools.getInstance().destroyUDP();
        if (udpThread != null) {
            udpThread.setFlag(false);
            udpThread.setmCallback(null);
            try {
                udpThread.interrupt();
            } catch (Exception e) {
            } finally {
                udpThread = null;
            }
        }
        // Clearing the static makes the next getInstance build a fresh manager with count 0 and no
        // threads.
        instance = null;
    }
}
