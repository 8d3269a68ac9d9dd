package com.fx678.finance.forex.m000.ui;

import com.fx678.finance.forex.common.util.ScreenUtil;

/**
 * A BaseACA screen whose content (e.g. a collapsing header image) reaches under a transparent
 * status bar.
 */
public class BaseTransparentA extends BaseACA {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after BaseACA has set top_notify, so the bar becomes transparent on API 21 and up.
        ScreenUtil.initStatusBar(this);
    }
}
