package com.fx678.finance.forex.m000.ui;

import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.trading.tactivitys.BaseTabA;

/**
 * The tab screen base (BaseTabA) for a screen whose content starts below a see-through status bar.
 */
public class BaseTabActivity extends BaseTabA {

    /**
     * Pads the tabs by the status bar height, so they start below the bar.
     */
    public void setPaddingTopStatus() {
        // Sets left, right and bottom padding to 0 as well.
        getTabHost().setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
    }
}
