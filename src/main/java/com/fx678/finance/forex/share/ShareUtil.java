/*
 * Opens the common share dialog as a webpage share, passing title as the content text and url as
 * the link, with the dialog's title and summary fields set to null.
 */
package com.fx678.finance.forex.share;

import android.content.Context;

import com.fx678.finance.forex.share2.ShareDialog;

public class ShareUtil {

    public static void showShareDialog(Context context, String title, String url) {
        ShareDialog dialog = new ShareDialog(context, ShareDialog.TYPE_WEBPAGE, title);
        dialog.setTargetUrl(url);
        dialog.setTitle(null);
        dialog.setSummary(null);
        dialog.show();
    }

}
