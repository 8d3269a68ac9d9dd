/*
 * Hands one string to the implementer through setSharedUrl, with the parameter named album_pic.
 */
package com.fx678.finance.forex.news.callback;

/**
 * Share Url
 */
public interface ShareUrlView {
    public void setSharedUrl(String album_pic);
}
