/*
 * Two methods letting callers hide or show a progress indicator.
 */
package com.fx678.finance.forex.udp;

/**
 * 此接口是为进度条可以隐藏显示动态设计的接口
 *
 */
public interface LoadingView {
    public void progressGone();

    public void progressVisible();
}
