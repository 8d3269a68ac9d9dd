// Stand-in for the swipe-menu list com.recyclerview.swipe.SwipeMenuItem (modified recyclerview-swipe 1.0.x copy, not
// served): one button of a swipe menu.
package com.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem {

    final Context mContext;
    int mBackground;
    int mImage;
    int mWidth = -2;
    int mHeight = -2;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        mBackground = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        mImage = resId;
        return this;
    }

    /** Width in pixels (-2: wrap the image). */
    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    /** Height in pixels (-1: the row's height). */
    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }
}
