// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.components.AxisBase (not served), with the private
// fork's tick marks at the labels (setDrawLabelScale, setDrawLabelScaleWidth).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {

    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mGridColor = Color.GRAY;
    private DashPathEffect mGridDash;
    private boolean mDrawLabelScale;
    private float mLabelScaleWidth;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /** Dashed grid lines: dash and gap length in pixels. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDash;
    }

    public void setDrawLabelScale(boolean enabled) {
        mDrawLabelScale = enabled;
    }

    /** Length of the tick marks, in dp. */
    public void setDrawLabelScaleWidth(float dp) {
        mLabelScaleWidth = dp;
    }

    public float getLabelScaleWidth() {
        return mDrawLabelScale ? mLabelScaleWidth : 0f;
    }
}
