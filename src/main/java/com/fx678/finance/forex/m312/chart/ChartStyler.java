/*
 * Static helpers that style a CombinedChart and build its bar and line data sets in shared
 * colours. styleChart sets the chart, axis and viewport options, then calls setupZoom to pre-scale
 * the touch matrix, and finally bounds the visible X range. Each data-set factory delegates to a
 * styled variant that applies the common highlight settings plus the caller's colours. No state is
 * kept between calls, but setupZoom post-multiplies the chart's touch matrix, so styling the same
 * chart twice compounds its initial zoom.
 */
package com.fx678.finance.forex.m312.chart;

import android.content.Context;
import android.graphics.Matrix;

import com.fx678.finance.forex.common.util.DensityUtil;
import com.fx678.finance.forex.chart.tools.DecimalAxisFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static com.fx678.finance.forex.m312.data.Const312.COLOR_HIGHlIGHT;
import static com.fx678.finance.forex.m312.data.Const312.COLOR_LINE;
import static com.fx678.finance.forex.m312.data.Const312.COLOR_TEXT;
import static com.fx678.finance.forex.m312.data.Const312.COLOR_TYPE1;
import static com.fx678.finance.forex.m312.data.Const312.COLOR_TYPE2;

public class ChartStyler {
    /**
     * df formats the left-axis labels; width is a dp value used as the left viewport offset to
     * leave room for those outside labels; maxVisibleCount caps the drawn values, sets the zoom
     * factor and bounds the visible X range.
     */
    public static void styleChart(Context context, CombinedChart mChart, DecimalFormat df, int width, int maxVisibleCount) {
        // Chart style
        mChart.setLoadingColor(COLOR_TEXT);

        mChart.setDrawBorders(false);
        mChart.setBorderWidth(0.6f);
        mChart.setBorderColor(COLOR_LINE);

        mChart.setDescription("");
        // enable touch gestures
        mChart.setDragEnabled(true);     //拖动
        mChart.setScaleYEnabled(false);  //防止缩放变形
        mChart.setNoDataText("");
        mChart.setNoDataTextColor(COLOR_TEXT);
        mChart.setMaxVisibleValueCount(maxVisibleCount);
        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.setDragOffsetX(0f, 8f);//左右缩进值

        //legend style
        mChart.getLegend().setEnabled(false);

        // X Axis 下方
        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setYOffset(8f);
        xAxis.setDrawLabelScale(true);
        xAxis.setDrawLabelScaleWidth(4f);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(COLOR_TEXT);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // LEFT Y Axis 左 外侧
        YAxis yLeftAxis = mChart.getAxisLeft();
        yLeftAxis.setDrawLabels(true);
        yLeftAxis.setXOffset(6f);
        yLeftAxis.setDrawLabelScale(true);
        yLeftAxis.setDrawLabelScaleWidth(4f);
        // Passing true forces exactly 8 labels spaced evenly from the axis minimum to its maximum,
        // rather than at rounded steps.
        yLeftAxis.setLabelCount(8, true);
        yLeftAxis.setDrawGridLines(true);
        yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
        yLeftAxis.setDrawAxisLine(true);
        yLeftAxis.setTextColor(COLOR_TEXT);
        yLeftAxis.setGridColor(COLOR_LINE);
        // Labels sit outside the plot area, so they are drawn in the left offset set from width
        // below.
        yLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeftAxis.setValueFormatter(new DecimalAxisFormatter(df));

        // RIGHT Y Axis 右
        YAxis yRightAxis = mChart.getAxisRight();
        yRightAxis.setDrawLabels(false);
        yRightAxis.setDrawGridLines(false);
        yRightAxis.setDrawAxisLine(false);

        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.setDragDecelerationEnabled(true);//惯性拖动
        mChart.setDragDecelerationFrictionCoef(0.75f);//惯性阻尼

        // Offsets are left, top, right and bottom, each converted from dp to pixels; only the left
        // one varies with the caller's width.
        mChart.setViewPortOffsets(
                DensityUtil.dpToPx(context, width),
                DensityUtil.dpToPx(context, 16f),
                DensityUtil.dpToPx(context, 12f),
                DensityUtil.dpToPx(context, 24f));
        // With maxSX 1 the initial zoom factor is maxVisibleCount / 44 alone.
        setupZoom(mChart, 1, maxVisibleCount);

        // The user can zoom in until 10 entries fill the view and out until maxVisibleCount
        // entries do.
        mChart.setVisibleXRange(10f, maxVisibleCount);
    }

    /**
     * Zooms horizontally by f = maxVisibleCount / 44 * maxSX and allows up to twice f; for example
     * maxVisibleCount 88 and maxSX 1 give f = 2, so the chart opens at 2x and stops at 4x.
     */
    public static void setupZoom(CombinedChart mChart, int maxSX, int maxVisibleCount) {
        // The float casts keep the fraction: 30 / 44 gives about 0.68 here, where integer division
        // would give 0.
        float f = (float) maxVisibleCount / (float)44 * (float) maxSX;

        //放大操作========================================================
        ViewPortHandler viewportHandler = mChart.getViewPortHandler();
        viewportHandler.setMaximumScaleX(f * (float) 2);
        Matrix matrix = viewportHandler.getMatrixTouch();
        // Only X is scaled, matching the disabled Y scaling; postScale multiplies onto whatever
        // scale the matrix already holds.
        matrix.postScale(f, 1f);
    }

    /**
     * Up and down bars get the same colour, so bar colour shows the series, not the direction.
     */
    public static BarDataSet createBarDataSet(ArrayList<BarEntry> yData, String label) {
        return createStyledBarDataSet(yData, label, COLOR_TYPE1, COLOR_TYPE1);
    }

    public static BarDataSet createSecondaryBarDataSet(ArrayList<BarEntry> yData,String label) {
        return createStyledBarDataSet(yData, label, COLOR_TYPE2, COLOR_TYPE2);
    }

    /**
     * Bars leave 10% of each slot as space, and a tapped bar is highlighted in COLOR_HIGHlIGHT
     * with info shown.
     */
    public static BarDataSet createStyledBarDataSet(ArrayList<BarEntry> yData,String label, int upColor, int downColor) {
        BarDataSet set = new BarDataSet(yData, label);
        set.setBarSpacePercent(10f);
        set.setHighlightEnabled(true);
        set.setHighlightInfo(true);
        set.setHighLightColor(COLOR_HIGHlIGHT);
        set.setColorUp(upColor);
        set.setColorDown(downColor);
        return set;
    }

    public static LineDataSet createLineDataSet(List<Entry> yData, String label) {
        return createStyledLineDataSet(yData, label, COLOR_TYPE1);
    }

    public static LineDataSet createSecondaryLineDataSet(List<Entry> yData, String label) {
        return createStyledLineDataSet(yData, label, COLOR_TYPE2);
    }

    /**
     * Highlighting draws only a vertical indicator, and with circles off the series is a bare
     * 0.8-wide line in lineColor.
     */
    public static LineDataSet createStyledLineDataSet(List<Entry> yData, String label, int lineColor) {
        LineDataSet set = new LineDataSet(yData, label);
        set.setHighlightEnabled(true);
        set.setDrawVerticalHighlightIndicator(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setHighlightInfo(true);
        set.setHighLightColor(COLOR_HIGHlIGHT);

        set.setColor(lineColor);//实线颜色---Linear
        set.setLineWidth(0.8f);
        set.setDrawCircles(false);

        return set;
    }
}
