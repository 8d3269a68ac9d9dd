/*
 * Callback that reports a single boolean open-or-closed state change.
 */
package com.fx678.finance.forex.settings.push;

public interface OnStateChangeListener {

    void onStateChanged(boolean isOpen);
}
