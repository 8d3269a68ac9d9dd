/*
 * Single-method callback that delivers one string message to its implementer.
 */
package com.fx678.finance.forex.udp;

public interface StringCallback {
    public void onResult(String msg);
}
