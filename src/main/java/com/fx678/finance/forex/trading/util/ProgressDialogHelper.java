/*
 * Shows and hides a caller-owned ProgressDialog through one lazily created shared instance; both
 * methods do nothing when the dialog is null.
 */
package com.fx678.finance.forex.trading.util;

import android.app.ProgressDialog;

/**
 * 交易请求的进度框
 */
public class ProgressDialogHelper {

    private static ProgressDialogHelper instance;

    public static ProgressDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    public void showProgress(ProgressDialog dialog, String msg) {
        if (dialog != null) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void hideProgress(ProgressDialog dialog) {
        // The isShowing check lets hideProgress be called twice, or before any show, with no
        // effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
