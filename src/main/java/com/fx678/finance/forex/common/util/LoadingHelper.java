/*
 * Shows a progress dialog that the back button cannot cancel, and dismisses it only when it exists
 * and is showing.
 */
package com.fx678.finance.forex.common.util;

import android.app.ProgressDialog;

/**
 * Shows and hides a progress dialog.
 */
public class LoadingHelper {

    public void showDialog(ProgressDialog dialog, String message) {
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
