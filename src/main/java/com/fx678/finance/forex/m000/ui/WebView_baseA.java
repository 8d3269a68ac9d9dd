/*
 * Shows a web page under a title bar. BaseWebView's setContentView wires the layout's WebView and
 * loads web_url, the title view then gets web_title, and the toolbar's home button closes the
 * screen.
 */
package com.fx678.finance.forex.m000.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fx678.finance.forex.R;

/**
 * A web page with its title (extras web_title, web_url).
 */
public class WebView_baseA extends BaseWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call also loads the page, because the base class's setContentView does so.
        setContentView(R.layout.m000webview_a);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("web_title"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
