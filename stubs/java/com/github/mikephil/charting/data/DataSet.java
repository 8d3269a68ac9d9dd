// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.DataSet (not served): the entries of one
// series, kept in x order, with their colours and highlight settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected List<T> mValues;
    private String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private boolean mHighlightEnabled = true;
    private boolean mHighlightInfo;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 10f;
    private boolean mDrawValues = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public boolean addEntry(T e) {
        if (e == null) {
            return false;
        }
        mValues.add(e);
        return true;
    }

    public boolean removeEntry(Entry e) {
        return e != null && mValues.remove(e);
    }

    /** The entry whose x index is closest to the given one (null when the set is empty). */
    public T getEntryForXIndex(int xIndex) {
        int low = 0;
        int high = mValues.size() - 1;
        if (high < 0) {
            return null;
        }
        while (low < high) {
            int m = (low + high) / 2;
            if (mValues.get(m).getXIndex() < xIndex) {
                low = m + 1;
            } else {
                high = m;
            }
        }
        if (low > 0 && xIndex - mValues.get(low - 1).getXIndex() < mValues.get(low).getXIndex() - xIndex) {
            low--;
        }
        return mValues.get(low);
    }

    /**
     * This does nothing in this stub; the library recalculates the set's cached y minimum and
     * maximum here.
     */
    public void notifyDataSetChanged() {
    }

    /** Lowest y of the entries with x index in [from, to]; Float.NaN when none. */
    public float getYMin(int from, int to) {
        float min = Float.NaN;
        for (T e : mValues) {
            if (e.getXIndex() >= from && e.getXIndex() <= to && !(e.getLow() >= min)) {
                min = e.getLow();
            }
        }
        return min;
    }

    public float getYMax(int from, int to) {
        float max = Float.NaN;
        for (T e : mValues) {
            if (e.getXIndex() >= from && e.getXIndex() <= to && !(e.getHigh() <= max)) {
                max = e.getHigh();
            }
        }
        return max;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /** Colour of the entry at the given position; the list repeats when shorter. */
    public int getColor(int index) {
        // A null or empty colour list gives Color.TRANSPARENT here, and a negative index counts as
        // 0; the library takes the index modulo the list size directly, so an empty list throws
        // there.
        if (mColors == null || mColors.isEmpty()) {
            return Color.TRANSPARENT;
        }
        return mColors.get(Math.max(index, 0) % mColors.size());
    }

    public int getColor() {
        return getColor(0);
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    /** Fork member: draw the highlighted value as a label. */
    public void setHighlightInfo(boolean highlightInfo) {
        mHighlightInfo = highlightInfo;
    }

    public boolean isHighlightInfo() {
        return mHighlightInfo;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
