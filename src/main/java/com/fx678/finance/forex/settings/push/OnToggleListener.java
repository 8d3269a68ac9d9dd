/*
 * Callback with the same boolean onStateChanged signature, reporting a toggle state.
 */
package com.fx678.finance.forex.settings.push;

public interface OnToggleListener {

    void onStateChanged(boolean isOpen);
}
