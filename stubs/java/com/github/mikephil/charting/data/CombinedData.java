// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.CombinedData (not served): line, bar and
// candle data drawn in one chart over the same x labels.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<Object> {

    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;

    public CombinedData(List<String> xVals) {
        super(xVals, null);
    }

    public void setData(LineData data) {
        mLineData = data;
        update();
    }

    public void setData(BarData data) {
        mBarData = data;
        update();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        update();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    /** The data sets of all parts, in drawing order: bars, candles, lines. */
    private void update() {
        List<Object> all = new ArrayList<>();
        // The library instead appends each part's sets in the order setData is called.
        for (ChartData<?> d : new ChartData<?>[]{mBarData, mCandleData, mLineData}) {
            if (d != null) {
                all.addAll(d.getDataSets());
            }
        }
        mDataSets = all;
    }

    @Override
    public void notifyDataChanged() {
        update();
    }
}
