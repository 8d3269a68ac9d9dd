package com.fx678.finance.forex.m134.share;

import android.content.Context;

import com.fx678.finance.forex.m002.share.ShareDialog;

public class ShareHelper {

    /**
     * Shares only a title and link; image and description are cleared so the dialog falls back to
     * whatever it shows without them.
     */
    public static void share(Context context, String title, String linkUrl) {
        ShareDialog dialog = new ShareDialog(context, 10003, linkUrl);
        dialog.setTitle(title);
        dialog.setImage(null);
        dialog.setDescription(null);
        dialog.show();
    }
}
