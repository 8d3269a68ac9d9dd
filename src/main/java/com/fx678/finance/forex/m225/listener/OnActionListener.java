/*
 * Declares a single callback with no arguments and no result.
 */
package com.fx678.finance.forex.m225.listener;

public interface OnActionListener {

    /**
     * Do action.
     */
    void onAction();

}
