package com.fx678.finance.forex.m134.share;

import android.content.Context;

import com.fx678.finance.forex.share2.ShareDialog;

public class ShareHelper {

    /**
     * Shares only a title and link; the description is cleared so the dialog falls back to
     * whatever it shows without it.
     */
    public static void share(Context context, String title, String linkUrl) {
        ShareDialog dialog = new ShareDialog(context, ShareDialog.TYPE_WEBPAGE, linkUrl);
        dialog.setTitle(title);
        dialog.setSummary(null);
        dialog.show();
    }
}
