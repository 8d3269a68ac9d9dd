// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.ChartData (not served): the x labels and the
// data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {

    protected List<String> mXVals;
    protected List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    protected static <T> List<T> listOf(T dataSet) {
        List<T> list = new ArrayList<>();
        list.add(dataSet);
        return list;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public boolean removeEntry(Entry e, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        return set != null && ((DataSet<?>) set).removeEntry(e);
    }

    /**
     * This does nothing in this stub; the library recomputes its y range and totals from the data
     * sets here.
     */
    public void notifyDataChanged() {
    }

    /** Lowest y of all sets over the x range; Float.NaN when no entry is in it. */
    public float getYMin(int from, int to) {
        float min = Float.NaN;
        for (T set : mDataSets) {
            float m = ((DataSet<?>) set).getYMin(from, to);
            if (!(m >= min)) {
                min = Float.isNaN(m) ? min : m;
            }
        }
        return min;
    }

    public float getYMax(int from, int to) {
        float max = Float.NaN;
        for (T set : mDataSets) {
            float m = ((DataSet<?>) set).getYMax(from, to);
            if (!(m <= max)) {
                max = Float.isNaN(m) ? max : m;
            }
        }
        return max;
    }
}
