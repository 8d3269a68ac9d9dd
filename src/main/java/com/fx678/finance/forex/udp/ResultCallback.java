package com.fx678.finance.forex.udp;

/**
 * Reports an empty result, or a failure with its message.
 */
public interface ResultCallback {
    public void onEmpty();

    public void onError(String msg);
}
