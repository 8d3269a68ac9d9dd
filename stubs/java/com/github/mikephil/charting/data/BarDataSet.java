// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.BarDataSet (not served), with the private
// fork's colours for positive and negative bars (setColorUp/setColorDown).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float mBarSpace = 0.15f;
    private Integer mColorUp;
    private Integer mColorDown;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Space between bars, in percent of the bar slot. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setColorUp(int color) {
        mColorUp = color;
    }

    public void setColorDown(int color) {
        mColorDown = color;
    }

    /** Colour of the bar at the given position: the fork's up/down colour by sign when set, else the colour list. */
    public int getBarColor(int index) {
        BarEntry e = mValues.get(index);
        if (e.getVal() >= 0 && mColorUp != null) {
            return mColorUp;
        }
        if (e.getVal() < 0 && mColorDown != null) {
            return mColorDown;
        }
        return getColor(index);
    }

    @Override
    public float getYMin(int from, int to) {
        float min = super.getYMin(from, to);
        return min > 0 ? 0 : min;
    }
}
