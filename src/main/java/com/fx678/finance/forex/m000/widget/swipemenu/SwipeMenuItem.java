package com.fx678.finance.forex.m000.widget.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, icon and width in pixels.
 */
public class SwipeMenuItem {

    private Context context;
    Drawable background;
    /**
     * Drawable resource id; 0 leaves the button without an icon.
     */
    int icon;
    /**
     * Width of the button in pixels. The menu's width is the sum of its items' widths.
     */
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
