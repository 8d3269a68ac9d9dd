// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.LineData (not served), with the private
// fork's centre value (setmCenterValue: the y range is kept symmetric around it).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    private float mCenterValue = Float.NaN;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public LineData(List<String> xVals, ILineDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }

    public void setmCenterValue(float centerValue) {
        mCenterValue = centerValue;
    }

    /** Float.NaN when none was set. */
    public float getCenterValue() {
        return mCenterValue;
    }
}
