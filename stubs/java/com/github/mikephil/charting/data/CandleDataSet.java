// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.CandleDataSet (not served), with the private
// fork's max/min labels (setDrawMaxMinValues, setValueDF) and per-candle marker labels (setValueFormatterStrs*,
// setColorUp/setColorDown).
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleDataSet extends LineScatterCandleRadarDataSet<CandleEntry> implements ICandleDataSet {

    private float mShadowWidth = 3f;
    private boolean mShowCandleBar = true;
    private boolean mShadowColorSameAsCandle;
    private Integer mNeutralColor;
    private Integer mIncreasingColor;
    private Integer mDecreasingColor;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private boolean mDrawMaxMinValues;
    private int mValueDF = 2;
    private Integer mColorUp;
    private Integer mColorDown;
    private List<String> mFormatterStrs;
    private List<Float> mFormatterLine;
    private List<Integer> mFormatterState;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    public void setShadowWidth(float width) {
        // The width is stored as given, whereas the library converts it from dp to pixels.
        mShadowWidth = width;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    /** false: open/close are drawn as ticks on the high-low line instead of a body. */
    public void setShowCandleBar(boolean show) {
        mShowCandleBar = show;
    }

    public boolean getShowCandleBar() {
        return mShowCandleBar;
    }

    public void setShadowColorSameAsCandle(boolean same) {
        mShadowColorSameAsCandle = same;
    }

    public boolean getShadowColorSameAsCandle() {
        return mShadowColorSameAsCandle;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    /** Colour of the candle at the given position: rising, falling or unchanged. */
    public int getCandleColor(int index) {
        CandleEntry e = mValues.get(index);
        Integer c;
        if (e.getClose() > e.getOpen()) {
            c = mIncreasingColor != null ? mIncreasingColor : mColorUp;
        } else if (e.getClose() < e.getOpen()) {
            c = mDecreasingColor != null ? mDecreasingColor : mColorDown;
        } else {
            c = mNeutralColor;
        }
        return c != null ? c : getColor(index);
    }

    public void setDrawMaxMinValues(boolean draw) {
        mDrawMaxMinValues = draw;
    }

    public boolean isDrawMaxMinValues() {
        return mDrawMaxMinValues;
    }

    /** Decimals of the max/min labels. */
    public void setValueDF(int decimals) {
        mValueDF = decimals;
    }

    public int getValueDF() {
        return mValueDF;
    }

    public void setColorUp(int color) {
        mColorUp = color;
    }

    public void setColorDown(int color) {
        mColorDown = color;
    }

    public Integer getColorUp() {
        return mColorUp;
    }

    public Integer getColorDown() {
        return mColorDown;
    }

    /** Per-candle label text ("" = none). */
    public void setValueFormatterStrs(List<String> strs) {
        mFormatterStrs = strs;
    }

    /** Per-candle price the label is drawn at. */
    public void setValueFormatterStrsLine(List<Float> line) {
        mFormatterLine = line;
    }

    /** Per-candle label state: 0 none, 1 rising colour above, 2 falling colour below. */
    public void setValueFormatterStrsState(List<Integer> state) {
        mFormatterState = state;
    }

    public List<String> getValueFormatterStrs() {
        return mFormatterStrs;
    }

    public List<Float> getValueFormatterStrsLine() {
        return mFormatterLine;
    }

    public List<Integer> getValueFormatterStrsState() {
        return mFormatterState;
    }
}
