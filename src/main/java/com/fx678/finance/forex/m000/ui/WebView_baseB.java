package com.fx678.finance.forex.m000.ui;

/**
 * The web page opened by WebLauncher.openWebPageB (extras web_title, web_url).
 */
public class WebView_baseB extends WebView_baseA {
}
