// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.charts.CombinedChart (not served): draws bars,
// then candles, then lines over the same x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    @Override
    protected boolean centersOnSlots() {
        return getBarData() != null || getCandleData() != null;
    }

    @Override
    protected void drawData(Canvas c) {
        // Always draws bars, then candles, then lines, and offers no way to change this; the
        // library's default draw order puts lines before candles, and setDrawOrder can change it
        // there.
        if (getBarData() != null) {
            for (IBarDataSet set : getBarData().getDataSets()) {
                drawBarSet(c, (BarDataSet) set);
            }
        }
        if (getCandleData() != null) {
            for (ICandleDataSet set : getCandleData().getDataSets()) {
                drawCandleSet(c, (CandleDataSet) set);
            }
        }
        if (getLineData() != null) {
            for (ILineDataSet set : getLineData().getDataSets()) {
                drawLineSet(c, (LineDataSet) set);
            }
        }
    }
}
