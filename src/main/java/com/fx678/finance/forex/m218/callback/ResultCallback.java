/*
 * A single result message callback with no separate error method.
 */
package com.fx678.finance.forex.m218.callback;

public interface ResultCallback {
    void onResult(String message);
}
