/*
 * Starts one of three WebView activities with the page title and URL in the "web_title" and
 * "web_url" extras. It also clears all WebView cookies.
 */
package com.fx678.finance.forex.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.fx678.finance.forex.m000.ui.WebView_baseA;
import com.fx678.finance.forex.m000.ui.WebView_baseAD_A;
import com.fx678.finance.forex.m000.ui.WebView_baseB;

public class WebLauncher {

    public static void openWebPageWithCome(Context context4, String come4, String title, String url) {
        // Also passes the come4 marker under an extra of the same name.
        Intent intent = new Intent(context4, WebView_baseAD_A.class);
        intent.putExtra("come4", come4);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        context4.startActivity(intent);
    }

    public static void openWebPage(Context abs, String title, String url) {
        Intent intent = new Intent(abs, WebView_baseA.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        abs.startActivity(intent);
    }

    public static void openWebPageB(Context abs, String title, String url) {
        Intent intent = new Intent(abs, WebView_baseB.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        abs.startActivity(intent);
    }

    /**
     * The CookieSyncManager instance is created first so that the getInstance call below has one
     * on older versions. API 21 and later persist the removal with flush, and earlier versions use
     * sync.
     */
    public static void clearWebCookies(Context abs) {
        CookieSyncManager.createInstance(abs);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

}
