/*
 * No-argument callback with one method, onDone, for its implementer.
 */
package com.fx678.finance.forex.udp;

public interface VoidCallback {
    public void onDone();
}
