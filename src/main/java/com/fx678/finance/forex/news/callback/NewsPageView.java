/*
 * Lets page logic set the top title, open an ad URL and toggle the drawer.
 */
package com.fx678.finance.forex.news.callback;

/**
 * 用以操作页面上的控件
 */
public interface NewsPageView {
    public void setTopNewsTitle(String title);
    public void openReferenceAD(String urlStr);
    public void setDrawOpen(boolean isOpen);
}
