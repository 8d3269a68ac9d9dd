// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.charts.BarChart (not served): draws its bar data
// sets as bars from zero.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are drawn on no bar by this stand-in; the call is accepted. */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    @Override
    protected boolean centersOnSlots() {
        return true;
    }

    @Override
    protected void drawData(Canvas c) {
        for (IBarDataSet set : mData.getDataSets()) {
            // Hidden sets are drawn too; the library skips invisible ones.
            drawBarSet(c, (BarDataSet) set);
        }
    }
}
