package com.fx678.finance.forex.udp;

/**
 * Reports a result, an empty result, or a failure with its message.
 */
public interface ResultCallback {
    public void onSuccess(String result);

    public void onEmpty();

    public void onError(String msg);
}
