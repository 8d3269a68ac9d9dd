/*
 * Reports a single message string on success, or the error.
 */
package com.fx678.finance.forex.m218.callback;

public interface MessageCallback {

    void onSuccess(String message);

    void onError(Throwable e);
}
