/*
 * Clears browser state. clearWebViewData wipes one WebView's SSL choices, form data, history, find
 * matches and cache. clearWebStorageAsync starts a background thread that removes cookies, deletes
 * the WebView databases and empties the app's database and cache directories through ImageUtils.
 */
package com.fx678.finance.forex.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.File;

public class WebCacheCleaner {

    /**
     * Uncache WebView data.
     *
     * @param keepWebViewCache passed to clearCache; true also clears the disk cache files,
     *                         false clears only the in-memory cache
     */
    public static void clearWebViewData(WebView webView, boolean keepWebViewCache) {
        webView.clearSslPreferences();
        webView.clearFormData();
        webView.clearHistory();
        webView.clearMatches();
        // the boolean indicates whether cache file is cleared.
        webView.clearCache(keepWebViewCache);

    }

    public static void clearWebStorageAsync(final Context context) {

        // The caller returns before this work finishes, and nothing reports when it completes.
        new Thread() {
            @Override
            public void run() {
                // delete cookies and session cookies
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager.hasCookies()) {
                    cookieManager.removeSessionCookie();
                    cookieManager.removeAllCookie();
                }
                // flush persists the cookie removal on API 21 and later. The sync call below still
                // runs on every version.
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.flush();
                }
                CookieSyncManager.getInstance().sync();

                // delete databases
                try {
                    // A SQLiteException from one delete skips the remaining deletes but not the
                    // directory cleanup below.
                    context.deleteDatabase("WebView.db");
                    context.deleteDatabase("WebViewCache.db");
                    context.deleteDatabase("WebViewCookiesChromium.db");
                } catch (SQLiteException e) {

                }
                // getDir creates the private "database" directory if it does not exist yet, so the
                // later delete always has a directory to work on.
                File databaseDir = context.getApplicationContext().getDir
                        ("database", 0);
                ImageUtils.deleteFilesInDirectory(databaseDir, false);

                // delete cache dir
                File cacheDir = context.getCacheDir();
                ImageUtils.deleteFilesInDirectory(cacheDir, true);
            }
        }.start();

    }
}
