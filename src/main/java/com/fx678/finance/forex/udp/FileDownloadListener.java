/*
 * Handles a WebView download request by starting a VIEW activity for the file URL, with the page
 * URL sent as a Referer header, so another app performs the download.
 */
package com.fx678.finance.forex.udp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

/**
 * A WebView download: the file's link is handed to the browser (with the page as referer),
 * which downloads it.
 */
public class FileDownloadListener implements android.webkit.DownloadListener {

    private Context context;
    private String pageUrl;

    public FileDownloadListener(Context context, String pageUrl) {
        this.context = context;
        this.pageUrl = pageUrl;
    }

    /**
     * The user agent, content disposition, MIME type and length are ignored; only the file URL and
     * the stored page URL go into the intent.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle headers = new Bundle();
        headers.putString("Referer", pageUrl);
        intent.putExtra(Browser.EXTRA_HEADERS, headers);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
