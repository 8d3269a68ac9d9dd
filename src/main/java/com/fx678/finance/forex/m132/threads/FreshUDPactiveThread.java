/*
 * Sends a keep-alive on the shared UDP socket every 20 seconds while its flag is set, the first
 * one 20 seconds after start. An interrupt during the sleep ends the thread at once, so closeUDP
 * can stop it without waiting out the interval.
 */
package com.fx678.finance.forex.m132.threads;

/**
 * 定时发送UDP激活 // 每隔20秒
 *
 */
public class FreshUDPactiveThread extends Thread {

    private boolean mFlag;

    public void setFlag(boolean flag) {
        mFlag = flag;
    }

    public FreshUDPactiveThread() {
        super("FreshUDPactive");
    }

    @Override
    public void run() {
        while (mFlag) {
            try {
                sleep(1000 * 20);
            } catch (Exception e) {
                e.printStackTrace();
                this.currentThread().interrupt();// 为了能在循环中断
                return;

            }
            try {
                FreshUDPtools.sendActive();
            } catch (Exception ex) {
            }
        }
    }
}
