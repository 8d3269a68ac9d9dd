package com.fx678.finance.forex.m111.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager placed inside a row of the home list.
 */
public class RecyclerViewpager extends ViewPager {

    /**
     * Used when created in code.
     */
    public RecyclerViewpager(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from XML layouts.
     */
    public RecyclerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
