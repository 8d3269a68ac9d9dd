package com.fx678.finance.forex.m000.ui;

/**
 * The web page of an ad or event link (extras come4, web_title, web_url).
 */
public class WebView_baseAD_A extends WebView_baseA {
}
