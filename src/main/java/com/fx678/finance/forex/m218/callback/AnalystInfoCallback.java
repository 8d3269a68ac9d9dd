/*
 * Delivers either one analyst data bean or the error that was thrown.
 */
package com.fx678.finance.forex.m218.callback;

import com.fx678.finance.forex.m218.data_1706.AnalystInfoResponse_1706;

public interface AnalystInfoCallback {
    void onSuccess(AnalystInfoResponse_1706.DataBean analyst);

    void onError(Throwable e);
}
