/*
 * Receives an article's title, image, time, user name and content for display.
 */
package com.fx678.finance.forex.news.callback;

public interface NewsInfoView {
    public void setInfo4Show(String title, String newsImage, String newsTime, String userName,String content);
}
