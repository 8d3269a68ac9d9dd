/*
 * One-method callback that receives a text identifier through onText.
 */
package com.fx678.finance.forex.chart.listener;

public interface TextCallback {
    void onText(String txtId);
}
