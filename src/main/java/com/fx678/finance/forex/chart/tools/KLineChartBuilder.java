/*
 * Builds MPAndroidChart data objects (line, bar, candle and combined data) from lists of KLineBean
 * price bars and from precomputed indicator arrays, for time-share lines, volume bars,
 * moving-average overlays and indicator panes. The public build methods turn beans or rows of
 * finalDatas/maValues into Entry lists indexed by bar position, padding leading or trailing slots
 * where needed. They then hand those lists to the factory methods in the lower half of the class,
 * which apply highlight, width, spacing and colour settings. Colours and per-indicator numbers are
 * read from PriceConfig on every call, keyed by a group index and a slot index, and
 * PriceConfig.getChartType picks between several drawing branches. No state is kept between calls;
 * the size of xValues fixes how many x slots a chart has.
 */
package com.fx678.finance.forex.chart.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.common.util.ScreenUtil;
import com.fx678.finance.forex.m122.bean.KLineBean;
import com.fx678.finance.forex.m122.fragment.DrawKLineF;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so results depend only on the arguments and on what
 * PriceConfig and SettingsPrefs return at call time.
 */
public class KLineChartBuilder {

    /**
     * Builds the time-share line. xValues.size() is the slot count. The first min(beans, slots)
     * slots get real closes, and the rest repeat the last plotted close so the line spans the
     * whole axis. realValues is passed on so createTimeLineDataSet can paint the padding
     * transparent. Example: 120 beans and 240 labels give entries 0..119 from the beans and
     * 120..239 all equal to bean 119's close. Returns null for a null or empty bean list.
     */
    public static LineData createCloseLineData(Context mContext, List<KLineBean> kLineBeanList,
                                               ArrayList<String> xValues, String open, List<Float> avgList) {
        if (kLineBeanList == null || kLineBeanList.size() == 0) return null;
        List<Entry> closeList = new ArrayList<>();
        List<Entry> avgEntries = new ArrayList<>();
        // The centre value defaults to the first close. If open is null or not a number,
        // Float.valueOf throws, the exception is swallowed, and this default stays.
        float centerValue = kLineBeanList.get(0).close;
        try {
            centerValue = Float.valueOf(open);
        } catch (Exception e) {
        }
        int realValues = kLineBeanList.size();
        int sumValue = xValues.size();
        // Beans beyond the label count are dropped, so no entry gets an x index outside xValues.
        if (realValues > sumValue) {
            realValues = sumValue;
        }
        for (int i = 0; i < realValues; i++) {
            closeList.add(new Entry(kLineBeanList.get(i).close, i));
        }
        // realValues - 1 is read after the clamp, so the padding repeats the last close actually
        // shown. This needs at least one label, or the index would be -1.
        float fillBack= kLineBeanList.get(realValues - 1).close;
        for (int i = realValues; i < sumValue; i++) {
            closeList.add(new Entry(fillBack, i));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(KLineChartBuilder.createTimeLineDataSet(mContext, closeList, realValues));
        // The average line is padded the same way, with its own last value, up to the full slot
        // count.
        if (avgList != null && avgList.size() > 0) {
            int avgListSize = avgList.size();
            for (int i = 0; i < avgListSize; i++) {
                avgEntries.add(new Entry(avgList.get(i), i));
            }
            // Example: 100 averages and 240 slots give slots 100..239 the value avgList.get(99).
            float avgFillBack = avgList.get(avgListSize - 1);
            for (int i = avgListSize; i < sumValue; i++) {
                avgEntries.add(new Entry(avgFillBack, i));
            }
            // avgListSize is passed as the number of coloured points and the bean count as the end
            // of the transparent range. Color.parseColor throws IllegalArgumentException if the
            // configured string is malformed.
            lineDataSets.add(KLineChartBuilder.createColoredLineDataSet(Color.parseColor(PriceConfig.getTimeAvgLineColor(mContext)), avgEntries, avgListSize, realValues));
        }
        // Passing xValues fixes the axis at sumValue slots even when fewer are real. The centre
        // value set on the next line comes from the parsed open or from the first close.
        LineData lineData = new LineData(xValues, lineDataSets);
        lineData.setmCenterValue(centerValue);
        return lineData;
    }

    /**
     * Same padding scheme as createCloseLineData, with two differences. The centre value is always
     * the first bean's open. The interrupts array is passed to both the price line and the average
     * line through setDrawPointInterrupt.
     */
    public static LineData createOpenLineData(Context mContext, List<KLineBean> kLineBeanList,
                                               ArrayList<String> xValues, String open, int[] interrupts, List<Float> avgList) {
        if (kLineBeanList == null || kLineBeanList.size() == 0) return null;
        List<Entry> closeList = new ArrayList<>();
        List<Entry> avgEntries = new ArrayList<>();
        // Unlike the close variant, no string is parsed here, so the centre cannot come from the
        // open argument.
        float centerValue = kLineBeanList.get(0).open;
        int realValues = kLineBeanList.size();
        int sumValue = xValues.size();
        if (realValues > sumValue) {
            realValues = sumValue;
        }
        for (int i = 0; i < realValues; i++) {
            closeList.add(new Entry(kLineBeanList.get(i).close, i));
        }
        // The loop alone would run zero times without padding; the guard also skips reading
        // fillBack in that case.
        if (sumValue > realValues) {
            float fillBack = kLineBeanList.get(realValues - 1).close;
            for (int i = realValues; i < sumValue; i++) {
                closeList.add(new Entry(fillBack, i));
            }
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // Uses the interrupt-aware variant, which applies disPointIndex on both its filled and
        // plain-colour paths.
        lineDataSets.add(KLineChartBuilder.createTimeLineDataSetWithInterrupt(mContext, closeList, realValues, interrupts));
        if (avgList != null && avgList.size() > 0) {
            int avgListSize = avgList.size();
            for (int i = 0; i < avgListSize; i++) {
                avgEntries.add(new Entry(avgList.get(i), i));
            }
            float avgFillBack = avgList.get(avgListSize - 1);
            for (int i = avgListSize; i < sumValue; i++) {
                avgEntries.add(new Entry(avgFillBack, i));
            }
            // The average line uses the configured time-average colour and receives the same
            // interrupts array as the price line.
            lineDataSets.add(KLineChartBuilder.createColoredLineDataSetWithInterrupt(Color.parseColor(PriceConfig.getTimeAvgLineColor(mContext)), avgEntries, avgListSize, realValues, interrupts));
        }
        LineData lineData = new LineData(xValues, lineDataSets);
        lineData.setmCenterValue(centerValue);
        return lineData;
    }

    // volume bars, each coloured by comparing its close with the previous close
    public static BarData createVolumeBarData(Context mContext, List<KLineBean> kLineDatas, ArrayList<String> xValues, String open) {
        // A null or empty list yields null instead of empty bar data.
        if (kLineDatas == null || kLineDatas.size() == 0) return null;

        ArrayList<BarEntry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // The first bar's baseline is the parsed open, if any. Otherwise it is the first bean's
        // own close, which makes the first bar count as up because close >= close.
        float standardPrice = kLineDatas.get(0).close;
        // TextUtils.isEmpty covers both null and "", so the parse is attempted only for a
        // non-empty string. A non-numeric string still falls back through the catch.
        if (!TextUtils.isEmpty(open)) {
            try {
                standardPrice = Float.valueOf(open);
            } catch (Exception e) {
            }
        }
        int realValues = kLineDatas.size();
        int sumValue = xValues.size();
        // Volume bars are clamped to the label count, like the price line.
        if (realValues > sumValue) {
            realValues = sumValue;
        }
        for (int i = 0; i < realValues; i++) {
            // The (int) cast drops any fraction of the volume, e.g. 12.9 becomes a bar of 12.
            yValues.add(new BarEntry((int) (kLineDatas.get(i).vol), i));
            // A close equal to the baseline counts as up.
            if (kLineDatas.get(i).close >= standardPrice) {
                colors.add(Color.parseColor(PriceConfig.getUpColor(mContext)));
            } else {
                colors.add(Color.parseColor(PriceConfig.getDownColor(mContext)));
            }
            // The baseline moves to this bar's close, so each bar is compared with the one before
            // it. Example: open 10, then closes 10.5 and 10.2 give one up bar and one down bar.
            standardPrice = kLineDatas.get(i).close;
        }
        // Padding slots get zero-height bars and colour 0, which equals Color.TRANSPARENT. This
        // keeps the colours list the same length as the entries.
        for (int i = realValues; i < sumValue; i++) {
            yValues.add(new BarEntry(0, i));
            colors.add(0);
        }

        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        // The bar spacing chosen inside createVolumeBarDataSet depends on yValues.size(), which
        // here includes the padding and so equals the label count.
        barDataSets.add(KLineChartBuilder.createVolumeBarDataSet(mContext, yValues, colors));
        BarData barData = new BarData(xValues, barDataSets);
        return barData;
    }

    /**
     * Draws the main moving-average lines over the candles, using PriceConfig group 0. For line i,
     * the first j slots, where j = min(bean count, group 0 slot i value), hold the first close as
     * a placeholder. Later slots hold maValues[i] up to the shorter of the bean count and that
     * row's length. j is passed as pointerIndex, so createLineDataSetFull makes the placeholder
     * slots transparent. Example: value 5 and 100 beans give slots 0..4 invisible and 5..99 from
     * the row. On first load no average lines are built, and combineCandleAndLines supplies its
     * own line instead.
     */
    public static CombinedData buildMaCombinedChart(Context mContext, boolean isFirstLoad, List<KLineBean> kLineDatas, float[][] maValues, ArrayList<String> xValues, ArrayList<CandleEntry> yValues) {
        ArrayList<ILineDataSet> lineListMain = new ArrayList<>();
        if (!isFirstLoad) {
            // Reading bean 0 requires a non-empty list whenever isFirstLoad is false.
            float fillValue = kLineDatas.get(0).close;
            int i, j;
            List<Entry> lineTmp;
            int valid = kLineDatas.size();

            for (i = 0; i < maValues.length; i++) {
                lineTmp = new ArrayList<>();
                // The Math.min keeps the placeholder run from exceeding the number of beans when
                // the configured value is larger.
                j = Math.min(valid, PriceConfig.getParamValue(mContext, 0, i));
                for (int k = 0; k < j; k++) {
                    lineTmp.add(new Entry(fillValue, k));
                }
                // A row shorter than the bean list simply makes that line end early; no slot is
                // padded after it.
                int maValueLen = Math.min(valid, maValues[i].length);
                for (int k = j; k < maValueLen; k++) {
                    lineTmp.add(new Entry(maValues[i][k], k));
                }

                // Only the first line (i == 0) gets the highlight with both vertical and
                // horizontal indicators; the rest get none.
                lineListMain.add(KLineChartBuilder.createLineDataSetFull(
                        mContext,
                        Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 0, i)),
                        lineTmp,
                        i==0,//高亮
                        i==0,//十字线
                        j));
            }
        }

        return KLineChartBuilder.combineCandleAndLines(mContext, isFirstLoad, kLineDatas, lineListMain, xValues, yValues);
    }

    /**
     * Same layout as buildMaCombinedChart, but every line shares one placeholder count taken from
     * group 1 slot 0, and colours come from group 1.
     */
    public static CombinedData buildSecondaryMaChart(Context mContext, boolean isFirstLoad, List<KLineBean> kLineDatas, float[][] maValues, ArrayList<String> xValues, ArrayList<CandleEntry> yValues) {
        ArrayList<ILineDataSet> lineListMain = new ArrayList<>();
        if (!isFirstLoad) {
            int valid = kLineDatas.size();
            float fillValue = kLineDatas.get(0).close;
            // Unlike the main variant, this count is read once outside the loop, so all lines
            // start showing at the same slot.
            int discount = Math.min(valid, PriceConfig.getParamValue(mContext, 1, 0));
            for (int i = 0; i < maValues.length; i++) {
                List<Entry> lineTmp = new ArrayList<>();
                for (int j = 0; j < discount; j++) {
                    lineTmp.add(new Entry(fillValue, j));
                }
                int maValueLen = Math.min(valid, maValues[i].length);
                for (int j = discount; j < maValueLen; j++) {
                    lineTmp.add(new Entry(maValues[i][j], j));
                }

                lineListMain.add(KLineChartBuilder.createLineDataSetFull(
                        mContext,
                        Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 1, i)),
                        lineTmp,
                        i==0,//高亮
                        i==0,//十字线
                        discount));
            }
        }

        return KLineChartBuilder.combineCandleAndLines(mContext, isFirstLoad, kLineDatas, lineListMain, xValues, yValues);
    }

    /**
     * Per-line placeholder counts, like buildMaCombinedChart, but colours and counts come from
     * PriceConfig group 2.
     */
    public static CombinedData buildMaChartOffset2(Context mContext, boolean isFirstLoad, List<KLineBean> kLineDatas, float[][] maValues, ArrayList<String> xValues, ArrayList<CandleEntry> yValues) {
        ArrayList<ILineDataSet> lineListMain = new ArrayList<>();
        if (!isFirstLoad) {
            int valid = kLineDatas.size();
            float fillValue = kLineDatas.get(0).close;
            int discount, maValueLen;
            List<Entry> lineTmp;
            for (int i = 0; i < maValues.length; i++) {
                lineTmp = new ArrayList<>();
                // Each line i reads its own value from group 2 slot i, clamped to the bean count.
                discount = Math.min(valid, PriceConfig.getParamValue(mContext, 2, i));
                for (int j = 0; j < discount; j++) {
                    lineTmp.add(new Entry(fillValue, j));
                }
                maValueLen
                        = Math.min(valid, maValues[i].length);
                for (int k = discount; k < maValueLen; k++) {
                    lineTmp.add(new Entry(maValues[i][k], k));
                }
                lineListMain.add(KLineChartBuilder.createLineDataSetFull(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 2, i)), lineTmp,
                        i==0,//高亮
                        i==0,//十字线
                        discount));
            }
        }
        return KLineChartBuilder.combineCandleAndLines(mContext, isFirstLoad, kLineDatas, lineListMain, xValues, yValues);
    }

    /**
     * Every line gets exactly one placeholder slot, whatever the settings say. Values start at
     * index 1 of each row, and colours come from group 3.
     */
    public static CombinedData buildSingleMaChart(Context mContext, boolean isFirstLoad, List<KLineBean> kLineDatas, float[][] maValues, ArrayList<String> xValues, ArrayList<CandleEntry> yValues) {
        ArrayList<ILineDataSet> lineListMain = new ArrayList<>();
        if (!isFirstLoad) {
            float fillValue = kLineDatas.get(0).close;
            List<Entry> lineTmp;
            int j;
            int valid = kLineDatas.size();
            for (int i = 0; i < maValues.length; i++) {
                lineTmp = new ArrayList<>();
                // The loop runs once and adds only slot 0.
                for (j = 0; j < 1; j++) {
                    lineTmp.add(new Entry(fillValue, j));
                }
                // If a row has at most one value, or only one bean exists, the line holds just the
                // placeholder.
                int maLen = Math.min(valid, maValues[i].length);
                for (j = 1; j < maLen; j++) {
                    lineTmp.add(new Entry(maValues[i][j], j));
                }

                // The fixed pointerIndex of 1 hides only slot 0.
                lineListMain.add(KLineChartBuilder.createLineDataSetFull(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 3, i)), lineTmp,
                        i==0,//高亮
                        i==0,//十字线
                        1));
            }
        }
        return KLineChartBuilder.combineCandleAndLines(mContext, isFirstLoad, kLineDatas, lineListMain, xValues, yValues);
    }

    /**
     * Puts candles and lines into one CombinedData, in two ways chosen by the chart type. For type
     * 2, flat candles with all four prices equal to the close are built from kLineDatas, and a
     * close line is appended to lineList; yValues and isFirstLoad are not consulted there. For any
     * other type, a first load or a null lineList replaces the lines with one midpoint line, and
     * the candles come from the caller's yValues.
     */
    public static CombinedData combineCandleAndLines(Context mContext, boolean isFirstLoad,
                                                     List<KLineBean> kLineDatas,
                                                     ArrayList<ILineDataSet> lineList,
                                                     ArrayList<String> xValues, ArrayList<CandleEntry> yValues) {

        CombinedData combinedData = new CombinedData(xValues);
        int realValues = kLineDatas.size();
        if (PriceConfig.getChartType(mContext) == 2) {
            // time line double chart
            ArrayList<CandleEntry> candleEntryList = new ArrayList<>();
            List<Entry> entries = new ArrayList<>();
            // Each flat candle has open, close, high and low all set to the bar's close, so it has
            // no body. The candle set made next paints it in Color.TRANSPARENT.
            for (int i = 0; i < realValues; i++) {
                float cv = kLineDatas.get(i).close;
                candleEntryList.add(new CandleEntry(i, cv, cv,cv,cv));
                entries.add(new Entry(cv, i));
            }
            CandleDataSet candleDataSet = KLineChartBuilder.createCandleDataSetWithContext(candleEntryList, mContext);
            combinedData.setData(new CandleData(xValues, candleDataSet));
            // The build methods above always pass a non-null list, so this only matters for other
            // callers.
            if (lineList == null) {
                lineList = new ArrayList<>();
            }
            // This appends to the list the caller passed in, so the caller's list gains the close
            // line too.
            lineList.add(KLineChartBuilder.createCloseLineDataSet(mContext, entries));
            combinedData.setData(new LineData(xValues, lineList));

        } else {
            // timeLine chart or kChart
            if (isFirstLoad || lineList == null) {
                // first Init
                lineList = new ArrayList<>();
                // midpoint of high and low
                List<Entry> lineTmp = new ArrayList<>();
                // Midpoint of each bar. Example: high 1.20 and low 1.00 give 1.10.
                float middleVal;
                for (int k = 0; k < realValues; k++) {
                    // Dividing by 2f keeps the result a float.
                    middleVal = (kLineDatas.get(k).high + kLineDatas.get(k).low)/2f;
                    lineTmp.add(new Entry(middleVal, k));
                }
                // Colour 0 is Color.TRANSPARENT and pointerIndex 0 selects the single-colour path,
                // so this line is not visible. It still has the full vertical and horizontal
                // highlight.
                lineList.add(KLineChartBuilder.createLineDataSet(mContext, 0, lineTmp, 0));
            }
            combinedData.setData(new LineData(xValues, lineList));
            // Candle styling here depends only on the chart type, through
            // createCandleDataSetSimple.
            CandleDataSet candleDataSet = KLineChartBuilder.createCandleDataSetSimple(mContext, yValues);
            combinedData.setData(new CandleData(xValues, candleDataSet));
        }

        return combinedData;
    }

    /**
     * Rows 0 and 1 of finalDatas become two lines and row 2 becomes bars, one point per bean. Each
     * row must therefore hold at least kLineDatas.size() values. Colours and hidden-prefix lengths
     * come from PriceConfig group 5.
     */
    public static CombinedData buildLinesAndVolumeChart(
            Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {
        List<Entry> difEntry = new ArrayList<>();
        List<Entry> deaEntry = new ArrayList<>();
        ArrayList<BarEntry> macdEntry = new ArrayList<>();

        int dataLength = kLineDatas.size();
        for (int x = 0; x < dataLength; x++) {
            // All three rows are read at the same index x, so their lengths must all cover the
            // bean count.
            difEntry.add(new Entry(finalDatas[0][x], x));
            deaEntry.add(new Entry(finalDatas[1][x], x));
            macdEntry.add(new BarEntry(finalDatas[2][x], x));
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // The first line hides its first group-5-slot-1 points and has a vertical-only highlight.
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 5, 0)), difEntry, PriceConfig.getParamValue(mContext, 5, 1)));
        // The second line hides slot1 + slot2 - 1 points. Example: 10 and 4 hide the first 13.
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 5, 1)), deaEntry, PriceConfig.getParamValue(mContext, 5, 1) + PriceConfig.getParamValue(mContext, 5, 2) - 1));
        LineData lineData = new LineData(xValues, lineDataSets);
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        // The bar set gets 80% spacing, highlight off, and the configured up and down colours.
        barDataSets.add(KLineChartBuilder.createMacdBarDataSet(mContext, macdEntry));
        BarData barData = new BarData(xValues, barDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(lineData);
        combinedData.setData(barData);
        return combinedData;
    }

    /**
     * Shows volume as bars, each coloured by its own close against its own open: close >= open
     * uses the up colour. It also adds a line over the same volumes. Returns null for a null or
     * empty list.
     */
    public static CombinedData buildVolumeChart(Context mContext, List<KLineBean> kLineDatas, ArrayList<String> xValues) {
        if (kLineDatas == null || kLineDatas.size() == 0) return null;

        ArrayList<Entry> linesEntry = new ArrayList<>();
        ArrayList<BarEntry> macdEntry = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int dataLength = kLineDatas.size();
        for (int x = 0; x < dataLength; x++) {
            // Volume is not cast here, so fractional values are kept, unlike the (int) cast in
            // createVolumeBarData.
            linesEntry.add(new Entry(kLineDatas.get(x).vol, x));
            macdEntry.add(new BarEntry(kLineDatas.get(x).vol, x));
            // color List
            if (kLineDatas.get(x).close >= kLineDatas.get(x).open) {
                colors.add(Color.parseColor(PriceConfig.getUpColor(mContext)));
            } else {
                colors.add(Color.parseColor(PriceConfig.getDownColor(mContext)));
            }
        }

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // Colour 0 (Color.TRANSPARENT) with pointerIndex 0 makes the line itself invisible while
        // keeping its vertical highlight.
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, 0, linesEntry, 0));
        combinedData.setData(new LineData(xValues, lineDataSets));
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        // The plain volume set uses fixed 20% spacing and has highlighting off.
        dataSets.add(KLineChartBuilder.createVolumeBarDataSetPlain(mContext, macdEntry, colors));
        combinedData.setData(new BarData(xValues, dataSets));
        return combinedData;
    }

    /**
     * Draws three rows of finalDatas as lines, using group 7. It also adds one candle per point
     * with all four prices equal to row 0's value. Each line hides its first (slot value - 1)
     * points. Example: 6 hides slots 0..4.
     */
    public static CombinedData buildCandleWithThreeLines(
            Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {
        List<Entry> entryOne = new ArrayList<>();
        List<Entry> entryTwo = new ArrayList<>();
        List<Entry> entryThree = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();

        int dataLength = kLineDatas.size();
        for (int x = 0; x < dataLength; x++) {
            entryOne.add(new Entry(finalDatas[0][x], x));
            entryTwo.add(new Entry(finalDatas[1][x], x));
            entryThree.add(new Entry(finalDatas[2][x], x));
            // Open equals close, so each candle is neutral, and createHollowCandleDataSet paints
            // neutral candles in Color.TRANSPARENT.
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // Only the first line carries a highlight, and it is vertical only.
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 7, 0)), entryOne, PriceConfig.getParamValue(mContext, 7, 0) - 1));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 7, 1)), entryTwo, PriceConfig.getParamValue(mContext, 7, 1) - 1));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 7, 2)), entryThree, PriceConfig.getParamValue(mContext, 7, 2) - 1));

        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        dataSets.add(KLineChartBuilder.createHollowCandleDataSet(values));
        combinedData.setData(new CandleData(xValues, dataSets));
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * 使用偏移值的三深度指标Chart
     */
    @Nullable
    public static CombinedData buildCandleWithOffsetLines(
            Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas,
            ArrayList<String> xValues) {
        // Pads the three lines so every one starts at the same slot, pos3. pos3 is the largest of
        // the three values in group 8. Slots 0..pos3-1 repeat each row's value at pos3 and are
        // made transparent. Example: values 6, 12 and 24 with 100 beans give slots 0..23 copying
        // index 24, and 24..99 plotted from the rows.
        List<Entry> entryOne = new ArrayList<>();
        List<Entry> entryTwo = new ArrayList<>();
        List<Entry> entryThree = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();

        int pos1 = 0, pos3 = 0, discount = PriceConfig.getParamValue(mContext, 8, 0),
                discount2 = PriceConfig.getParamValue(mContext, 8, 1),
                discount3 = PriceConfig.getParamValue(mContext, 8, 2);
        // pos1 is the larger of the first two values; pos3 adds the third to the comparison.
        pos1 = Math.max(discount, discount2);
        pos3 = Math.max(pos1, discount3);
        int realLen = kLineDatas.size();
        // With pos3 or fewer beans there is no real point to show, so null is returned. This also
        // guards the reads at index pos3 below.
        if (realLen <= pos3) {
            return null;
        }
        // Filling the prefix with the first shown value keeps the hidden part at that level
        // instead of at zero, so it does not affect the y range with unrelated values.
        float fill[] = new float[] {
                finalDatas[0][pos3],
                finalDatas[1][pos3],
                finalDatas[2][pos3]
        };
        for (int i = 0; i < pos3; i++) {
            entryOne.add(new Entry(fill[0], i));
            entryTwo.add(new Entry(fill[1], i));
            entryThree.add(new Entry(fill[2], i));
            values.add(new CandleEntry(i, fill[0], fill[0], fill[0], fill[0]));
        }

        for (int x = pos3; x < realLen; x++) {
            entryOne.add(new Entry(finalDatas[0][x], x));
            entryTwo.add(new Entry(finalDatas[1][x], x));
            entryThree.add(new Entry(finalDatas[2][x], x));
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // All three lines receive pos3, so each hides exactly the padded prefix.
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 8, 0)), entryOne, pos3));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 8, 1)), entryTwo, pos3));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 8, 2)), entryThree, pos3));

        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        dataSets.add(KLineChartBuilder.createHollowCandleDataSet(values));
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xValues, dataSets));
        return combinedData;
    }

    /**
     * One row of finalDatas becomes a line with a vertical-only highlight. Colour and
     * hidden-prefix length come from group 9, and the line hides its first (value - 1) points.
     * Flat, transparent candles follow row 0.
     */
    public static CombinedData buildCandleWithSingleLine(Context mContext,
            List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        List<Entry> entryOne = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();

        int dataLength = kLineDatas.size();
        for (int x = 0; x < dataLength; x++) {
            entryOne.add(new Entry(finalDatas[0][x], x));
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }


        // Example: a value of 14 hides slots 0..12.
        LineDataSet lineDataSet = KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 9, 0)), entryOne, PriceConfig.getParamValue(mContext, 9, 0) - 1);

        LineData lineData = new LineData(xValues, lineDataSet);

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        CandleDataSet candleDataSet = KLineChartBuilder.createHollowCandleDataSet(values);
        dataSets.add(candleDataSet);
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xValues, dataSets));
        return combinedData;
    }

    /**
     * Same as buildCandleWithSingleLine but with group 10. The configured value is used without
     * subtracting 1, so a value of 14 hides slots 0..13.
     */
    public static CombinedData buildCandleWithSingleLineAlt(Context mContext,
                                                            List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        List<Entry> entryOne = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();

        int dataLength = kLineDatas.size();
        for (int x = 0; x < dataLength; x++) {
            entryOne.add(new Entry(finalDatas[0][x], x));
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }


        LineDataSet lineDataSet = KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 10, 0)), entryOne, PriceConfig.getParamValue(mContext, 10, 0));

        LineData lineData = new LineData(xValues, lineDataSet);

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        CandleDataSet candleDataSet = KLineChartBuilder.createHollowCandleDataSet(values);
        dataSets.add(candleDataSet);
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xValues, dataSets));
        return combinedData;
    }

    /**
     * Two lines from group 11, each with its own hidden prefix. Slots before a line's own value
     * repeat that row's value at the value's index. Returns null when beans do not exceed the
     * larger of the two values, which also keeps those fixed-index reads in range.
     */
    public static CombinedData buildCandleWithTwoLineSets(Context mContext,
            List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        List<Entry> entryOne = new ArrayList<>();
        List<Entry> entryTwo = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();

        int pos1 = 0, discount = PriceConfig.getParamValue(mContext, 11, 0),
                discount2 = PriceConfig.getParamValue(mContext, 11, 1);
        pos1 = Math.max(discount, discount2);
        int realLen = kLineDatas.size();
        if (realLen <= pos1) {
            return null;
        }

        for (int x = 0; x < realLen; x++) {
            // The flat candles follow row 0's padding, so their prefix also copies
            // finalDatas[0][discount].
            if(x < discount) {
                entryOne.add(new Entry(finalDatas[0][discount], x));
                values.add(new CandleEntry(x, finalDatas[0][discount], finalDatas[0][discount], finalDatas[0][discount], finalDatas[0][discount]));
            } else {
                entryOne.add(new Entry(finalDatas[0][x], x));
                values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
            }
            // Example: discount2 of 9 gives slots 0..8 of the second line the value
            // finalDatas[1][9].
            if(x < discount2) {
                entryTwo.add(new Entry(finalDatas[1][discount2], x));
            } else {
                entryTwo.add(new Entry(finalDatas[1][x], x));
            }
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // Each line hides exactly its own padded slots.
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 11, 0)), entryOne, discount));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 11, 1)), entryTwo, discount2));

        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        CandleDataSet candleDataSet = KLineChartBuilder.createHollowCandleDataSet(values);
        dataSets.add(candleDataSet);
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xValues, dataSets));
        return combinedData;
    }

    /**
     * Four rows of finalDatas become four lines coloured from group 12. All four hide the same
     * number of leading points, group 12 slot 0 minus 1.
     */
    public static CombinedData buildCandleWithFourLines(
            Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        List<Entry> entryOne = new ArrayList<>();
        List<Entry> entryTwo = new ArrayList<>();
        List<Entry> entryThree = new ArrayList<>();
        List<Entry> entryFour = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();

        int dataLength = kLineDatas.size();
        for (int x = 0; x < dataLength; x++) {
            entryOne.add(new Entry(finalDatas[0][x], x));
            entryTwo.add(new Entry(finalDatas[1][x], x));
            entryThree.add(new Entry(finalDatas[2][x], x));
            entryFour.add(new Entry(finalDatas[3][x], x));
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }

        // A configured value of 0 gives -1, which createLineDataSetFull treats as "no hidden
        // prefix".
        int sortIndex = PriceConfig.getParamValue(mContext, 12, 0) - 1;
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 12, 0)), entryOne, sortIndex));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 12, 1)), entryTwo, sortIndex));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 12, 2)), entryThree, sortIndex));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 12, 3)), entryFour, sortIndex));
        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        CandleDataSet candleDataSet = KLineChartBuilder.createHollowCandleDataSet(values);
        dataSets.add(candleDataSet);
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xValues, dataSets));
        return combinedData;
    }

    /**
     * Two lines coloured from group 13. Both hide the number of leading points given by group 13
     * slot 0, with no subtraction.
     */
    public static CombinedData buildCandleWithLinePair(Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        List<Entry> entryOne = new ArrayList<>();
        List<Entry> entryTwo = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();

        int realSize = kLineDatas.size();
        for (int x = 0; x < realSize; x++) {
            entryOne.add(new Entry(finalDatas[0][x], x));
            entryTwo.add(new Entry(finalDatas[1][x], x));
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }

        int discount = PriceConfig.getParamValue(mContext, 13, 0);
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 13, 0)), entryOne, discount));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 13, 1)), entryTwo, discount));

        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        CandleDataSet candleDataSet = KLineChartBuilder.createHollowCandleDataSet(values);
        dataSets.add(candleDataSet);
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xValues, dataSets));
        return combinedData;
    }

    /**
     * Two lines from group 14, each hiding as many leading points as its own slot value.
     */
    public static CombinedData buildCandleWithLinePairAlt(Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        List<Entry> entryOne = new ArrayList<>();
        List<Entry> entryTwo = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();

        int realSize = kLineDatas.size();
        for (int x = 0; x < realSize; x++) {
            entryOne.add(new Entry(finalDatas[0][x], x));
            entryTwo.add(new Entry(finalDatas[1][x], x));
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 14, 0)), entryOne, PriceConfig.getParamValue(mContext, 14, 0)));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 14, 1)), entryTwo, PriceConfig.getParamValue(mContext, 14, 1)));

        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        CandleDataSet candleDataSet = KLineChartBuilder.createHollowCandleDataSet(values);
        dataSets.add(candleDataSet);
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xValues, dataSets));
        return combinedData;
    }

    /**
     * Two lines from group 15. The first hides its first d0 points and the second hides d0 + d1 -
     * 1. Example: 20 and 5 hide 20 and 24 points. Flat transparent candles follow row 0.
     */
    public static CombinedData buildCandleWithBarAndLine(
            Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        int[] discount = {
                PriceConfig.getParamValue(mContext, 15, 0),
                PriceConfig.getParamValue(mContext, 15, 1)
        };
        List<Entry> entryList = new ArrayList<>();
        List<Entry> entryListFollow = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();
        int realSize = kLineDatas.size();
        for (int x = 0; x < realSize; x++) {
            entryList.add(new Entry(finalDatas[0][x], x));
            entryListFollow.add(new Entry(finalDatas[1][x], x));
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 15, 0)), entryList, discount[0]));
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 15, 1)), entryListFollow, discount[0] + discount[1] - 1));

        CandleDataSet candleDataSet = KLineChartBuilder.createHollowCandleDataSet(values);
        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        dataSets.add(candleDataSet);

        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(new CandleData(xValues, dataSets));
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * 蜡烛图+多深度指标带延时项
     */
    public static CombinedData buildCandleWithMultiLines(Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        // Three values from group 16 are read, but only two rows of finalDatas are drawn.
        int[] bias = {
                PriceConfig.getParamValue(mContext, 16, 0),
                PriceConfig.getParamValue(mContext, 16, 1),
                PriceConfig.getParamValue(mContext, 16, 2)};
        List<Entry> failList = new ArrayList<>();
        List<Entry> rectify = new ArrayList<>();
        ArrayList<CandleEntry> values = new ArrayList<>();
        int realSize = kLineDatas.size();
        for (int x = 0; x < realSize; x++) {
            failList.add(new Entry(finalDatas[0][x], x));
            rectify.add(new Entry(finalDatas[1][x], x));
            values.add(new CandleEntry(x, finalDatas[0][x], finalDatas[0][x], finalDatas[0][x], finalDatas[0][x]));
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // The first line hides max(b0, b1) points. Example: 5 and 10 hide the first 10.
        lineDataSets.add(KLineChartBuilder.createVerticalLineDataSet(
                mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 16, 0)), failList,
                Math.max(bias[0], bias[1])));
        // The second line hides max(b0, b1) + b2 points. With the example above and b2 = 3, it
        // hides the first 13.
        lineDataSets.add(KLineChartBuilder.createPlainLineDataSet(
                mContext, Color.parseColor(PriceConfig.getParamColorByIndex(mContext, 16, 1)), rectify,
                Math.max(bias[0], bias[1]) + bias[2]));

        LineData lineData = new LineData(xValues, lineDataSets);
        CandleDataSet candleDataSet = KLineChartBuilder.createHollowCandleDataSet(values);

        ArrayList<ICandleDataSet> dataSets = new ArrayList<>();
        dataSets.add(candleDataSet);

        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(new CandleData(xValues, dataSets));
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * 自定义Marker的蜡烛图
     */
    public static CombinedData buildCandleWithMarkers(Context mContext, List<KLineBean> kLineDatas, float[][] finalDatas, ArrayList<String> xValues) {

        // Builds real OHLC candles with a label, a line position and a state for each bar, plus a
        // close-price line. finalDatas row 1 above zero with row 0 equal to 1 or 2 marks a bar
        // with state 1 or 2. Otherwise the bar gets an empty label, state 0, and its own close as
        // the line position.
        int[] primaryColor = {
                PriceConfig.getParamValue(mContext, 4, 0),
                PriceConfig.getParamValue(mContext, 4, 1)};
        List<Integer> colorFormatter = new ArrayList<>();
        List<String> valueFormatter = new ArrayList<>();
        List<Float> lineFormatter = new ArrayList<>();
        List<Integer> stateFormatter = new ArrayList<>();
        ArrayList<CandleEntry> candleValues = new ArrayList<>();

        // Holds the current bar's close only; it is reassigned at the start of each pass.
        float lastClose;
        int valueLen = kLineDatas.size();
        // rewindColor's alpha byte is 00, so it draws invisibly.
        String upColor = PriceConfig.getUpColor(mContext), downColor = PriceConfig.getDownColor(mContext), rewindColor = "#00e32222";
        List<Entry> entryList = new ArrayList<>();
        for (int x = 0; x < valueLen; x++) {
            lastClose = kLineDatas.get(x).close;
            entryList.add(new Entry(lastClose, x));

            // Every branch adds exactly one element to each formatter list, so index x in those
            // lists always matches candle x.
            if (finalDatas[1][x] > 0) {
                if (finalDatas[0][x] == 1) {
                    // The label is the truncated whole number of row 1, e.g. 3.7 becomes "3".
                    valueFormatter.add(String.valueOf((int) finalDatas[1][x]));
                    colorFormatter.add(Color.parseColor(upColor));
                    stateFormatter.add(1);
                    lineFormatter.add(finalDatas[2][x]);
                } else if (finalDatas[0][x] == 2) {
                    valueFormatter.add(String.valueOf((int) finalDatas[1][x]));
                    colorFormatter.add(Color.parseColor(downColor));
                    stateFormatter.add(2);
                    lineFormatter.add(finalDatas[2][x]);
                } else {
                    // Unmarked bars put their line position on their own close.
                    lineFormatter.add(kLineDatas.get(x).close);
                    colorFormatter.add(Color.parseColor(rewindColor));
                    valueFormatter.add("");
                    stateFormatter.add(0);
                }
            } else {
                lineFormatter.add(kLineDatas.get(x).close);
                colorFormatter.add(Color.parseColor(rewindColor));
                valueFormatter.add("");
                stateFormatter.add(0);
            }

            // CandleEntry takes high and low as shadows, then open and close.
            candleValues.add(new CandleEntry(x, kLineDatas.get(x).high, kLineDatas.get(x).low, kLineDatas.get(x).open, kLineDatas.get(x).close));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

        CombinedData mCombinedData = new CombinedData(xValues);
        // The label strings go in as the first list argument (named colorList in
        // createCandleDataSet), followed by the line positions and the states.
        CandleData candleData = new CandleData(xValues, KLineChartBuilder.createCandleDataSet(mContext, candleValues, valueFormatter, lineFormatter, stateFormatter));

        // Chart type 2 draws a close-colour line. Other types draw the close prices in colour 0,
        // which is transparent, through the full-highlight factory.
        if (PriceConfig.getChartType(mContext) == 2) {
            // 分时图
            lineDataSets.add(KLineChartBuilder.createCloseLineDataSet(mContext, entryList));
        } else {
            // K线图
            lineDataSets.add(KLineChartBuilder.createLineDataSet(mContext, 0, entryList, 0));
        }

        LineData lineData = new LineData(xValues, lineDataSets);
        mCombinedData.setData(candleData);
        mCombinedData.setData(lineData);

        return mCombinedData;
    }

    /**
     * Styles candles that carry per-bar labels, line positions and states from
     * buildCandleWithMarkers. It also turns on value text and the max/min values. Highlighting is
     * off for every chart type. Body drawing depends on the chart type: type 2 paints the candle
     * in Color.TRANSPARENT, type 0 draws hollow, and any other type draws filled bars.
     */
    public static CandleDataSet createCandleDataSet(Context mContext, ArrayList<CandleEntry> yValues,
                                                   List<String> colorList, List<Float> floatList, List<Integer> stageList) {
        CandleDataSet set1 = new CandleDataSet(yValues, "KLine");
        set1.setValueFormatterStrs(colorList);
        set1.setValueFormatterStrsLine(floatList);
        set1.setValueFormatterStrsState(stageList);
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // The decimal count comes from the static DrawKLineF.decimalPlaces at the moment this
        // runs, so it must be set before the chart data is built.
        set1.setValueDF(DrawKLineF.decimalPlaces);
        set1.setValueTextSize(8f);
        set1.setDrawValues(true);
        set1.setDrawMaxMinValues(true);
        set1.setValueTextColor(PriceConfig.getChartTextColor(mContext));

        // Up markers use the bar colour, which can differ from the ordinary rise
        // colour used elsewhere.
        set1.setColorUp(Color.parseColor(PriceConfig.getBarColor(mContext)));
        set1.setColorDown(Color.parseColor(PriceConfig.getDownColor(mContext)));

        // Chart type is read from settings twice here; both reads must agree for a single branch
        // to make sense.
        if (PriceConfig.getChartType(mContext) == 2) {
            //time Line
            set1.setColor(Color.TRANSPARENT);
            set1.setShadowColorSameAsCandle(true);
            set1.setHighlightEnabled(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);

        } else if (PriceConfig.getChartType(mContext) == 0) {
            //drawHollow
            set1.setShowCandleBar(false);
            set1.setShadowWidth(1f);
            // Type 0 uses the night down colour for open == close candles.
            set1.setNeutralColor(Color.parseColor(PriceConfig.getDownColorNight(mContext)));
        } else {
            set1.setDecreasingColor(Color.parseColor(PriceConfig.getDownColor(mContext)));
            set1.setIncreasingColor(Color.parseColor(PriceConfig.getUpColor(mContext)));
            // In the filled style, open == close candles take the up colour.
            set1.setNeutralColor(Color.parseColor(PriceConfig.getUpColor(mContext)));
            set1.setShowCandleBar(true);
        }
        return set1;
    }

    /**
     * Same body styling as createCandleDataSet for type 0 and the filled style, but with no
     * labels, no type-2 branch and no value-text size. Shadows always match the candle colour.
     */
    public static CandleDataSet createCandleDataSetSimple(Context mContext, ArrayList<CandleEntry> yValues) {
        CandleDataSet set1 = new CandleDataSet(yValues, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueDF(DrawKLineF.decimalPlaces);
        set1.setDrawMaxMinValues(true);
        set1.setValueTextColor(PriceConfig.getChartTextColor(mContext));
        if (PriceConfig.getChartType(mContext) == 0) {
            //drawHollow
            set1.setShowCandleBar(false);
            set1.setShadowWidth(1f);
            set1.setNeutralColor(Color.parseColor(PriceConfig.getDownColorNight(mContext)));
        } else {
            set1.setDecreasingColor(Color.parseColor(PriceConfig.getDownColor(mContext)));
            set1.setIncreasingColor(Color.parseColor(PriceConfig.getUpColor(mContext)));
            set1.setNeutralColor(Color.parseColor(PriceConfig.getUpColor(mContext)));
            set1.setShowCandleBar(true);
        }
        set1.setShadowColorSameAsCandle(true);
        return set1;
    }

    /**
     * Needs no Context because every colour setting is fixed. Both rising and falling candles are
     * stroked, not filled, and neutral candles are transparent. The indicator builders pass open
     * == close candles, so in their charts these candles do not show.
     */
    public static CandleDataSet createHollowCandleDataSet(ArrayList<CandleEntry> yValues) {
        CandleDataSet set1 = new CandleDataSet(yValues, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        set1.setShowCandleBar(false);
        set1.setDecreasingPaintStyle(Paint.Style.STROKE);
        set1.setIncreasingPaintStyle(Paint.Style.STROKE);

        set1.setNeutralColor(Color.TRANSPARENT);

        set1.setShadowColorSameAsCandle(true);
        return set1;
    }

    /**
     * Fixed 80% space between bars and highlighting off. Up and down colours come from settings.
     */
    public static BarDataSet createMacdBarDataSet(Context mContext, ArrayList<BarEntry> yValues) {
        BarDataSet set1 = new BarDataSet(yValues, "macd");
        set1.setBarSpacePercent(80f);
        set1.setHighlightEnabled(false);
        set1.setColorUp(Color.parseColor(PriceConfig.getUpColor(mContext)));
        set1.setColorDown(Color.parseColor(PriceConfig.getDownColor(mContext)));
        return set1;
    }

    /**
     * Bars get thinner gaps as the bar count grows, stepping from 80% space at 90 or fewer bars
     * down to 0% above 420. Example: 200 bars fall in the "<= 210" band and get 40%. Unlike the
     * plain variant, highlighting is on, in the grid colour.
     */
    public static BarDataSet createVolumeBarDataSet(Context mContext, ArrayList<BarEntry> yValues, ArrayList<Integer> colors) {
        BarDataSet set1 = new BarDataSet(yValues, "volume");
        if (yValues.size() <= 90) {
            set1.setBarSpacePercent(80f);
        } else if (yValues.size() <= 150) {
            set1.setBarSpacePercent(60f);
        } else if (yValues.size() <= 180) {
            set1.setBarSpacePercent(50f);
        } else if (yValues.size() <= 210) {
            set1.setBarSpacePercent(40f);
        } else if (yValues.size() <= 240) {
            set1.setBarSpacePercent(30f);
        } else if (yValues.size() <= 270) {
            set1.setBarSpacePercent(20f);
        } else if (yValues.size() <= 300) {
            set1.setBarSpacePercent(16f);
        } else if (yValues.size() <= 330) {
            set1.setBarSpacePercent(12f);
        } else if (yValues.size() <= 360) {
            set1.setBarSpacePercent(8f);
        } else if (yValues.size() <= 390) {
            set1.setBarSpacePercent(6f);
        } else if (yValues.size() <= 420) {
            set1.setBarSpacePercent(2f);
        } else {
            set1.setBarSpacePercent(0f);
        }
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(PriceConfig.getChartGridColor(mContext));
        set1.setColors(colors);
        return set1;
    }

    /**
     * Fixed 20% bar space, highlighting off, and the grid colour as highlight colour. The colours
     * list must match the entries one to one, as buildVolumeChart provides.
     */
    public static BarDataSet createVolumeBarDataSetPlain(Context mContext, ArrayList<BarEntry> yValues, ArrayList<Integer> colors) {
        BarDataSet set1 = new BarDataSet(yValues, "volume");
        set1.setBarSpacePercent(20f);
        set1.setHighlightEnabled(false);
        set1.setHighlightInfo(false);
        set1.setHighLightColor(PriceConfig.getChartGridColor(mContext));
        set1.setColors(colors);
        return set1;
    }

    /**
     * Highlighted with both vertical and horizontal indicators; see createLineDataSetFull for how
     * disIndex hides a prefix.
     */
    public static LineDataSet createLineDataSet(Context mContext, int color, List<Entry> entryList,
                                               int disIndex) {
        return KLineChartBuilder.createLineDataSetFull(mContext, color, entryList,
                true, true,// highlight with vertical and horizontal lines
                disIndex);
    }

    /**
     * Highlighted with the vertical indicator only.
     */
    public static LineDataSet createVerticalLineDataSet(Context mContext, int color, List<Entry> entryList, int disIndex) {
        return KLineChartBuilder.createLineDataSetFull(mContext, color, entryList,
                true, false,// highlight with vertical line only
                disIndex);
    }

    /**
     * No highlight at all; only colour and the hidden prefix apply.
     */
    public static LineDataSet createPlainLineDataSet(Context mContext, int color, List<Entry> entryList, int disIndex) {
        return KLineChartBuilder.createLineDataSetFull(mContext, color, entryList,
                false, false,// no highlight
                disIndex);
    }

    /**
     * Styles the time-share price line. On API 18 or newer with time chart mode 0, the line takes
     * one colour and a vertical gradient fill, and the method returns early. In every other case
     * the first realValues points get the line colour and the padding after them gets
     * Color.TRANSPARENT.
     */
    public static LineDataSet createTimeLineDataSet(Context mContext, List<Entry> yValues, int realValues) {
        LineDataSet set1 = new LineDataSet(yValues, "lineTime");
        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        String lineColor = PriceConfig.getTimeLineColor(mContext);
        set1.setValueTextColor(PriceConfig.getChartTextColor(mContext));
        set1.setHighLightColor(PriceConfig.getChartGridColor(mContext));
        int color = Color.parseColor(lineColor);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        // realValues is handed to setFillSizeMax before either path runs, so both paths carry it.
        set1.setFillSizeMax(realValues);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // Drawable fills are used only on API 18 or newer; older devices always take the
        // colour-list path below.
        if (Build.VERSION.SDK_INT >= 18) {
            if (SettingsPrefs.getPriceTimeChartMode(mContext) == 0) {
                set1.setColor(color);
                // Keeps the last six characters of the configured colour, its RGB digits, and
                // drops any alpha. Example: "#FF3366CC" gives "3366CC", so the gradient runs from
                // "#363366CC" at the top to "#003366CC" at the bottom. The setting must end in six
                // hex digits or Color.parseColor throws.
                String reverse = lineColor.substring(lineColor.length() - 6);
                GradientDrawable mGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                        , new int[]{Color.parseColor("#36" + reverse), Color.parseColor("#00" + reverse)});
                // Sizes the gradient from ScreenUtil's width and its height minus 200, both passed
                // through DensityUtil.dpToPx.
                mGradient.setSize(DensityUtil.dpToPx(mContext, ScreenUtil.getScreenWidth(mContext)),
                        DensityUtil.dpToPx(mContext, ScreenUtil.getScreenHeight(mContext) - 200));
                set1.setDrawFilled(true);
                set1.setFillDrawable(mGradient);
                return set1;
            }
        }
        // plain line: real values coloured, the padding transparent
        int size = yValues.size();
        List<Integer> color_list = new ArrayList<>();
        for (int i = 0; i < realValues; i++) {
            color_list.add(color);
        }
        for (int i = realValues; i < size; i++) {
            color_list.add(Color.TRANSPARENT);
        }
        set1.setColors(color_list);
        return set1;
    }

    /**
     * Same as createTimeLineDataSet, except that disPointIndex is set through
     * setDrawPointInterrupt before branching, so both the filled and plain paths carry it.
     */
    public static LineDataSet createTimeLineDataSetWithInterrupt(
            Context mContext, List<Entry> yValues, int realValues, int[] disPointIndex) {
        LineDataSet set1 = new LineDataSet(yValues, "lineTime");
        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        String lineColor = PriceConfig.getTimeLineColor(mContext);
        set1.setValueTextColor(PriceConfig.getChartTextColor(mContext));
        set1.setHighLightColor(PriceConfig.getChartGridColor(mContext));
        int color = Color.parseColor(lineColor);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        set1.setFillSizeMax(realValues);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawPointInterrupt(disPointIndex);
        if (Build.VERSION.SDK_INT >= 18) {
            if (SettingsPrefs.getPriceTimeChartMode(mContext) == 0) {
                set1.setColor(color);
                // Same RGB extraction as in createTimeLineDataSet: the last six characters get the
                // alphas 36 and 00 for the gradient ends.
                String reverse = lineColor.substring(lineColor.length() - 6);
                GradientDrawable mGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                        , new int[]{Color.parseColor("#36" + reverse), Color.parseColor("#00" + reverse)});
                mGradient.setSize(DensityUtil.dpToPx(mContext, ScreenUtil.getScreenWidth(mContext)),
                        DensityUtil.dpToPx(mContext, ScreenUtil.getScreenHeight(mContext) - 200));
                set1.setDrawFilled(true);
                set1.setFillDrawable(mGradient);
                return set1;
            }
        }
        // plain line: real values coloured, the padding transparent
        int size = yValues.size();
        List<Integer> color_list = new ArrayList<>();
        for (int i = 0; i < realValues; i++) {
            color_list.add(color);
        }
        for (int i = realValues; i < size; i++) {
            color_list.add(Color.TRANSPARENT);
        }
        set1.setColors(color_list);
        return set1;
    }

    /**
     * Average-line styling for the interrupt variant: highlight off and a colour list of
     * realValues opaque colours followed by transparent ones up to realSize. Unlike
     * createColoredLineDataSet, it sets no fill size but does pass disPointIndex.
     */
    public static LineDataSet createColoredLineDataSetWithInterrupt(
            int RGB, List<Entry> yValues, int realValues, int realSize, int[] disPointIndex) {
        LineDataSet set1 = new LineDataSet(yValues, "lineTime");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        List<Integer> color_list = new ArrayList<>();
        for (int i = 0; i < realValues; i++) {
            color_list.add(RGB);
        }
        // If realSize is not above realValues, no transparent colours are added and the list holds
        // only realValues entries.
        for (int i = realValues; i < realSize; i++) {
            color_list.add(Color.TRANSPARENT);
        }
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawPointInterrupt(disPointIndex);
        set1.setColors(color_list);
        return set1;
    }

    /**
     * Like the interrupt variant but without point interrupts and without bezier mode. It also
     * hands realValues to setFillSizeMax.
     */
    public static LineDataSet createColoredLineDataSet(
            int RGB, List<Entry> yValues, int realValues, int realSize) {
        LineDataSet set1 = new LineDataSet(yValues, "lineTime");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        List<Integer> color_list = new ArrayList<>();
        for (int i = 0; i < realValues; i++) {
            color_list.add(RGB);
        }
        for (int i = realValues; i < realSize; i++) {
            color_list.add(Color.TRANSPARENT);
        }
        set1.setColors(color_list);
        set1.setFillSizeMax(realValues);
        return set1;
    }

    /**
     * Shared line factory. highLight turns on highlighting and the vertical indicator, and h
     * controls the horizontal indicator. A pointerIndex of 0 or less gives one solid colour. A
     * positive pointerIndex is clamped to the entry count: that many leading points become
     * transparent and the rest take RGB. The same index is also passed to setFillSizeMin.
     */
    public static LineDataSet createLineDataSetFull(Context mContext, int RGB, List<Entry> yValues,
                                                     boolean highLight, boolean h,
                                                     int pointerIndex) {
        // The label embeds the colour int, so two lines in one chart with the same colour share a
        // label.
        LineDataSet set1 = new LineDataSet(yValues, "line" + RGB);
        if (highLight) {
            set1.setHighlightEnabled(true);
            set1.setDrawVerticalHighlightIndicator(true);
            set1.setDrawHorizontalHighlightIndicator(h);
            // Value text colour is set only for highlighted lines.
            set1.setValueTextColor(PriceConfig.getChartTextColor(mContext));
        } else {
            set1.setHighlightEnabled(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);
        }
        set1.setHighLightColor(PriceConfig.getChartGridColor(mContext));

        if (pointerIndex <= 0) {
            set1.setColor(RGB);
        } else {
            int size = set1.getEntryCount();
            // Example: pointerIndex 30 with 20 entries is clamped to 20, making every point
            // transparent.
            if (pointerIndex > size) {
                pointerIndex = size;
            }
            List<Integer> color_list = new ArrayList<>();
            // Example: pointerIndex 5 with 100 entries makes points 0..4 transparent and 5..99
            // coloured.
            for (int i = 0; i < pointerIndex; i++) {
                color_list.add(Color.TRANSPARENT);
            }
            for (int i = pointerIndex; i < size; i++) {
                color_list.add(RGB);
            }
            set1.setColors(color_list);
            set1.setFillSizeMin(pointerIndex);
        }
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        return set1;
    }

    /**
     * Close-price line in the configured close colour, 0.8 width and no circles. No highlight
     * flags are changed here.
     */
    public static LineDataSet createCloseLineDataSet(Context mContext, List<Entry> yValues) {
        LineDataSet set1 = new LineDataSet(yValues, "close_line");
        set1.setHighLightColor(PriceConfig.getChartGridColor(mContext));
        set1.setColor(Color.parseColor(PriceConfig.getCloseColor(mContext)));
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        return set1;
    }

    /**
     * Candle set used by combineCandleAndLines for chart type 2. Its colour is Color.TRANSPARENT
     * and shadows follow the candle colour, so the flat candles built there do not show.
     * Highlighting is off while max/min values stay enabled.
     */
    public static CandleDataSet createCandleDataSetWithContext(ArrayList<CandleEntry> yValues, Context mContext) {
        CandleDataSet set1 = new CandleDataSet(yValues, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighLightColor(PriceConfig.getChartGridColor(mContext));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueDF(DrawKLineF.decimalPlaces);
        set1.setDrawMaxMinValues(true);
        set1.setValueTextColor(PriceConfig.getChartTextColor(mContext));

        set1.setColor(Color.TRANSPARENT);
        set1.setShadowColorSameAsCandle(true);

        return set1;
    }

}
