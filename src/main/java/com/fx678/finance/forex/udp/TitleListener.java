/*
 * Single-method callback through which an implementer receives a title string.
 */
package com.fx678.finance.forex.udp;

public interface TitleListener {
    public void setTitle(String title);
}
