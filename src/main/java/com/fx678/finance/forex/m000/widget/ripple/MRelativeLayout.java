package com.fx678.finance.forex.m000.widget.ripple;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A clickable RelativeLayout that shows the theme's touch feedback (ripple on API 21+) when its
 * layout gives it no background.
 */
public class MRelativeLayout extends RelativeLayout {

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so it gets a pressed state and shows feedback even without a click
        // listener.
        setClickable(true);
        // A background set in the layout is kept.
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            setBackgroundDrawable(a.getDrawable(0));
            // A TypedArray must be recycled once read.
            a.recycle();
        }
    }
}
