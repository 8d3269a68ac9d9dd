/*
 * Two no-argument callbacks that Navigator hands to share dialogs.
 */
package com.fx678.finance.forex.udp;

/**
 * 页面刷新与浏览器地址访问的回调接口
 */
public interface PageActions {

    public void refreshView();

    public void browserUrl();
}
