package com.fx678.finance.forex.m000.widget.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button; its touch feedback (ripple on API 21+) comes from the theme's button style.
 */
public class MButton extends Button {

    /**
     * Only the XML constructor exists, so the button is meant to be inflated from a layout.
     */
    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
