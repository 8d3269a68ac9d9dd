// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.CandleData (not served).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleData extends ChartData<ICandleDataSet> {

    public CandleData(List<String> xVals, List<ICandleDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public CandleData(List<String> xVals, ICandleDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }
}
