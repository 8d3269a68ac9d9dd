/*
 * Reports a list together with a count and a message, or an error.
 */
package com.fx678.finance.forex.m218.callback;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> data, int count, String msg);

    void onError(Throwable e);
}
