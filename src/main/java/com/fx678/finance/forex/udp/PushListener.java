/*
 * Single callback receiving the pushed string on each UDP update.
 */
package com.fx678.finance.forex.udp;

public interface PushListener {
    /**
     * UDP推送有更新时回调
     */
    void onUDP_push(String str);
}
