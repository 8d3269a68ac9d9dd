package com.fx678.finance.forex.m225.listener;

import android.view.View;

/**
 * Receives the view that was clicked.
 */
public interface OnViewListener {

    /**
     * OnClick view.
     *
     * @param view the view.
     */
    void onViewClick(View view);

}
