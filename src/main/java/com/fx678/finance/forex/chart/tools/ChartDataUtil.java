/*
 * Appends or removes the newest point in the line, candle and bar data of a CombinedChart, for use
 * when the latest bar changes. The line methods act on every line data set at once, taking one
 * value per set. The candle and bar methods act only on the last data set of their kind. New
 * entries get the data set's current entry count as their x-index, which keeps indices equal to
 * positions so the remove methods can find the last entry by x-index. Each method returns whether
 * data changed and only notifies the data objects, leaving any redraw to the caller; a chart with
 * no data of that kind yields false.
 */
package com.fx678.finance.forex.chart.tools;

import com.fx678.finance.forex.m122.bean.KLineBean;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class ChartDataUtil {

    /**
     * values must have at least as many elements as there are line data sets, because values[i] is
     * appended to set i.
     */
    public static boolean addLineValues(CombinedChart combinedChart, float[] values) {
        LineData lineData = combinedChart.getLineData();
        boolean shouldRedraw = false;
        if (lineData != null) {
            int length = lineData.getDataSetCount();
            boolean[] results = new boolean[length];
            for (int i = 0; i < length; ++i) {
                LineDataSet dataSet = (LineDataSet) lineData.getDataSetByIndex(i);
                if (dataSet != null) {
                    int count = dataSet.getEntryCount();
                    // The x-index is the entry count before the add, so a set holding 60 entries
                    // receives its new point at index 60.
                    results[i] = dataSet.addEntry(new Entry(values[i], count));
                }
            }
            // Results are scanned in set order and the scan stops at the first false, so {true,
            // true, false} notifies twice and returns true, while a failed or null first set makes
            // the method return false even if later sets took their point.
            for (boolean result : results) {
                if(result){
                    shouldRedraw = true;
                    lineData.notifyDataChanged();
                }else{
                    break;
                }
            }
        }
        return shouldRedraw;
    }

    public static boolean addCandleFromBean(CombinedChart combinedChart, KLineBean bean) {
        return addCandleValues(combinedChart, bean.open, bean.high, bean.low, bean.close);
    }

    public static boolean addCandleValues(CombinedChart combinedChart, float open, float high, float low, float close) {
        // CandleEntry takes high, low, open, close in that order; the x-index given here is
        // replaced in addCandleEntry.
        return addCandleEntry(combinedChart, new CandleEntry(combinedChart.getXValCount() - 1, high, low, open, close));
    }

    public static boolean addCandleEntry(CombinedChart combinedChart, CandleEntry entry) {
        CandleData candleData = combinedChart.getCandleData();
        if (candleData != null) {
            // Only the last candle data set receives the entry.
            CandleDataSet dataSet = (CandleDataSet) candleData.getDataSetByIndex(candleData.getDataSetCount() - 1);
            if (dataSet != null) {
                // Any x-index the entry carried is overwritten with the set's entry count, keeping
                // candle indices contiguous.
                entry.setXIndex(dataSet.getEntryCount());
                boolean result = dataSet.addEntry(entry);
                if (result)
                    dataSet.notifyDataSetChanged();
                return result;
            }
        }
        return false;
    }

    public static boolean addBarValue(CombinedChart combinedChart, float value) {
        BarData barData = combinedChart.getBarData();
        if (barData != null) {
            // Only the last bar data set receives the value, at the next free x-index.
            BarDataSet dataSet = (BarDataSet) barData.getDataSetByIndex(barData.getDataSetCount() - 1);
            if (dataSet != null) {
                int size = dataSet.getEntryCount();
                boolean result = dataSet.addEntry(new BarEntry(value, size));
                if (result)
                    dataSet.notifyDataSetChanged();
                return result;
            }
        }
        return false;
    }

    public static boolean removeLastLineEntries(CombinedChart combinedChart) {
        LineData lineData = combinedChart.getLineData();
        boolean shouldRedraw = false;
        if (lineData != null) {
            int subs = lineData.getDataSetCount();
            boolean[] results = new boolean[subs];
            for (int i = 0; i < subs; ++i) {
                LineDataSet dataSet = (LineDataSet) lineData.getDataSetByIndex(i);
                if (dataSet != null) {
                    // The last entry is found by its x-index (entry count minus one), which
                    // matches the last position only while indices stay contiguous as the add
                    // methods keep them; removal goes through LineData so it can refresh its
                    // totals.
                    results[i] = lineData.removeEntry(dataSet.getEntryForXIndex(dataSet.getEntryCount() - 1), i);
                }
            }
            // Same early-stop rule as in addLineValues: the result is true only if the first set's
            // removal succeeded.
            for (boolean result : results) {
                if (result) {
                    shouldRedraw = true;
                    lineData.notifyDataChanged();
                } else {
                    break;
                }
            }
        }
        return shouldRedraw;
    }

    public static boolean removeLastCandleEntry(CombinedChart combinedChart) {
        CandleData candleData = combinedChart.getCandleData();
        if (candleData != null) {
            // subs is the index of the last set and is used both to fetch it and to tell
            // removeEntry which set to remove from.
            int subs = candleData.getDataSetCount() - 1;
            CandleDataSet dataSet = (CandleDataSet) candleData.getDataSetByIndex(subs);
            if (dataSet != null) {
                boolean result = candleData.removeEntry(dataSet.getEntryForXIndex(dataSet.getEntryCount() - 1), subs);
                if (result)
                    candleData.notifyDataChanged();
                return result;
            }
        }
        return false;
    }

    public static boolean removeLastBarEntry(CombinedChart combinedChart) {
        BarData barData = combinedChart.getBarData();
        if (barData != null) {
            int subs = barData.getDataSetCount() - 1;
            BarDataSet dataSet = (BarDataSet) barData.getDataSetByIndex(subs);
            if (dataSet != null) {
                // Removes the bar at the last x-index of the last bar set and notifies the BarData
                // only when that removal succeeded.
                boolean result = barData.removeEntry(dataSet.getEntryForXIndex(dataSet.getEntryCount() - 1), subs);
                if (result)
                    barData.notifyDataChanged();
                return result;
            }
        }
        return false;
    }
}
