/*
 * Callback contract for a chart's floating high/open/low/close window: tap coordinates, visibility
 * queries and toggles, and setting a KLineBean's values.
 */
package com.fx678.finance.forex.chart.listener;

import com.fx678.finance.forex.m122.bean.KLineBean;

//高开低收 显示
public interface HighOpenDisplay {
    void onClickEventChart(int e_x, int e_y);

    /**
     * 当前是否显示触发的浮动窗口
     */
    boolean isVisible();

    /**
     * 触发浮动窗口—隐藏
     */
    void hideHighOpenValue();

    /**
     * 触发浮动窗口的--显示
     */
    void showHighOpenValue();
    /*bean 数据（高开低收）*/
    void setHighOpenValue(KLineBean bean, float... args);
}
