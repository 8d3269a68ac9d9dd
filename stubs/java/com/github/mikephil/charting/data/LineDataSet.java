// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.LineDataSet (not served), with the private
// fork's fill range (setFillSizeMin/Max) and line breaks between groups (setDrawPointInterrupt).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends LineScatterCandleRadarDataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR, HORIZONTAL_BEZIER
    }

    private float mLineWidth = 1f;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;
    private int mFillSizeMin = 0;
    private int mFillSizeMax = Integer.MAX_VALUE;
    private int[] mPointInterrupt;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * The library clamps the width to 0.2..10 and converts it from dp to pixels, whereas this stub
     * stores it as given.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** Circles are not drawn by this stand-in; the call is accepted. */
    public void setDrawCircles(boolean enabled) {
    }

    /** Every mode is drawn as straight segments by this stand-in; the call is accepted. */
    public void setMode(Mode mode) {
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    /** Fork: the fill covers only entries with position below this. */
    public void setFillSizeMax(int max) {
        mFillSizeMax = max;
    }

    /** Fork: the fill covers only entries with position from this on. */
    public void setFillSizeMin(int min) {
        mFillSizeMin = min;
    }

    public int getFillSizeMin() {
        return mFillSizeMin;
    }

    public int getFillSizeMax() {
        return mFillSizeMax;
    }

    /**
     * Fork: the line is drawn in groups. The last value is the number of x positions each group takes; the values
     * before it are how many points of each group are drawn (group g starts at g * last). No segment joins two groups.
     */
    public void setDrawPointInterrupt(int[] groups) {
        mPointInterrupt = groups;
    }

    /** Whether the segment from position i to i + 1 is drawn. */
    public boolean isSegmentDrawn(int i) {
        if (mPointInterrupt == null || mPointInterrupt.length < 2 || mPointInterrupt[mPointInterrupt.length - 1] <= 0) {
            return true;
        }
        int size = mPointInterrupt[mPointInterrupt.length - 1];
        int group = i / size;
        if (group >= mPointInterrupt.length - 1) {
            return false;
        }
        return i + 1 < group * size + mPointInterrupt[group];
    }
}
