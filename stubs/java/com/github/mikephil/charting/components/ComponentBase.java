// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.components.ComponentBase (not served).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    private float mXOffset = 5f;
    private float mYOffset = 5f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** Gap between the labels and the chart, in dp. */
    public void setXOffset(float dp) {
        mXOffset = dp;
    }

    public void setYOffset(float dp) {
        mYOffset = dp;
    }

    /**
     * This returns the dp value exactly as it was set, whereas the library converts the offset to
     * pixels when it is set.
     */
    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
