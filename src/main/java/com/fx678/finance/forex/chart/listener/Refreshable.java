/*
 * One-method callback contract; callers invoke refresh() with no arguments.
 */
package com.fx678.finance.forex.chart.listener;

public interface Refreshable {
    void refresh();
}
