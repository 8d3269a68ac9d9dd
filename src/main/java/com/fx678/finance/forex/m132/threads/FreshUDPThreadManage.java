/*
 * Owns the lifecycle of the UDP push channel. The constructor prepares the socket and starts the
 * channel. startUDP logs in on a background thread and then launches the receive and keep-alive
 * threads, and closeUDP tears both down. A token object, read and written under the instance lock,
 * ties each start to its launch.
 */
package com.fx678.finance.forex.m132.threads;

import android.content.Context;

import com.fx678.finance.forex.udp.PushListener;

public class FreshUDPThreadManage {

    private Context context;
    private PushListener mCallback;

    private FreshUDPThread udpThread;
    private FreshUDPactiveThread udpactiveThread;
    private Object startToken;

    public FreshUDPThreadManage(PushListener callback, Context context) {
        mCallback = callback;
        this.context = context;
        FreshUDPtools.initUDP(context);
        startUDP();
    }

    /**
     * A start launches threads only if its token is still current after the login. For example, if
     * startUDP is followed by closeUDP before the login send finishes, startToken is left null, so
     * the background thread returns without starting anything.
     */
    public void startUDP() {
        final Object token = new Object();
        synchronized (this) {
            startToken = token;
        }
        new Thread("FreshUDP") {
            public void run() {
                FreshUDPtools.startUDP();
                synchronized (FreshUDPThreadManage.this) {
                    if (startToken != token) {
                        return;
                    }
                    startAutoUpdateT();
                    startsendActiveT();
                }
            };
        }.start();
    }

    /**
     * Clearing the flags stops each loop at its next check. A receive blocked on the socket ends
     * with an exception once closeClient's thread closes the old socket.
     */
    public synchronized void closeUDP() {
        startToken = null;
        FreshUDPtools.closeClient();
        if (udpThread != null) {
            udpThread.setFlag(false);
            try {
                udpThread.interrupt();
            } catch (Exception e) {
            } finally {
                udpThread = null;
            }
        }
        if (udpactiveThread != null) {
            udpactiveThread.setFlag(false);
            try {
                udpactiveThread.interrupt();
            } catch (Exception e) {
            } finally {
                udpactiveThread = null;
            }
        }
    }

    private void startAutoUpdateT() {
        udpThread = new FreshUDPThread(mCallback);
        udpThread.setFlag(true);
        udpThread.start();
    }

    private void startsendActiveT() {
        udpactiveThread = new FreshUDPactiveThread();
        udpactiveThread.setFlag(true);
        udpactiveThread.start();
    }

}
