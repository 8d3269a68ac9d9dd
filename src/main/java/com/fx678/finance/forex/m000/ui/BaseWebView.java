package com.fx678.finance.forex.m000.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.udp.FileDownloadListener;

/**
 * Base of the web page screens: the layout's WebView (id webview) opens the page given as extra
 * web_url, keeping links inside the app; downloads go to the browser.
 */
public class BaseWebView extends BaseACA {

    protected WebView webView;

    /**
     * Sets up the WebView right after the layout is inflated, so a subclass only calls
     * setContentView. A layout without a webview id gets no page, and back then works as usual.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        webView = (WebView) findViewById(R.id.webview);
        if (webView != null) {
            String url = getIntent().getStringExtra("web_url");
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webView.setWebViewClient(new WebViewClient());
            // The listener receives the page URL, which is null when the web_url extra is missing.
            webView.setDownloadListener(new FileDownloadListener(this, url));
            // With no web_url extra the WebView is set up but stays blank.
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only once there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
