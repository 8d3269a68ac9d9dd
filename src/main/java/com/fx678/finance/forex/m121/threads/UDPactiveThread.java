/*
 * Sends a heartbeat every 10 seconds through the shared UDP socket while its flag is set and the
 * socket is open, and exits when interrupted.
 */
package com.fx678.finance.forex.m121.threads;

import com.fx678.finance.forex.market.tools.UDPtools;

public class UDPactiveThread extends Thread {
    private boolean running = false;

    public void setFlag(boolean flag) {
        running = flag;
    }

    @Override
    public void run() {
        while (!this.currentThread().isInterrupted() && running) {
            try {
                Thread.sleep(10000);//心跳间隔10秒
            } catch (Exception e) {
                e.printStackTrace();
                // Restores the interrupt status that the exception cleared and ends the thread, so
                // an interrupt during the sleep stops it at once.
                this.currentThread().interrupt();
                return;
            }
            try {
                if (UDPtools.getInstance().client != null && !UDPtools.getInstance().client.isClosed()) {
                    UDPtools.getInstance().sendActive();
                }
            } catch (Exception e) {
            }
        }
    }
}
