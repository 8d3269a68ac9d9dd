// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.charts.Chart/BarLineChartBase (not served), with
// the members of the private fork the app calls (setHighLightMax, setLoadingColor, setNoDataTextColor,
// setDragOffsetX(right, left), setOnChartBorderListener, getmChartTouchListener). A plain renderer: it keeps the data,
// axes, viewport/zoom and highlight, calls the listeners on the gestures, and draws grid, labels, data and crosshair.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineScatterCandleRadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartBorderListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * This stub extends View directly, while the library's BarLineChartBase extends Chart, which is a
 * ViewGroup.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T mData;
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * The legend is only kept for getLegend: onDraw never draws it, whereas the library lays out
     * and draws the legend with the chart.
     */
    private final Legend mLegend = new Legend();
    private final BarLineChartTouchListener mChartTouchListener;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private OnChartBorderListener mBorderListener;
    private Highlight[] mIndicesToHighlight;
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private int mLoadingColor = Color.GRAY;
    private boolean mDrawBorders;
    private float mBorderWidth = 1f;
    private int mBorderColor = Color.BLACK;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mAutoScaleMinMax;
    /**
     * The deceleration flag and friction are stored but never read by this stub. In the library
     * they decide whether a drag keeps coasting after the finger lifts, and how fast it slows.
     */
    private boolean mDragDeceleration = true;
    private float mDragDecelerationFriction = 0.9f;
    private int mMaxVisibleCount = 100;
    private int mHighLightMax = Integer.MAX_VALUE;
    private float[] mOffsets;
    private Float mPendingMoveX;
    private float mYMin;
    private float mYMax;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChartTouchListener = new BarLineChartTouchListener(this);
    }

    /** Whether each x index takes a slot of width 1 centred on it (bars, candles) instead of ending at the edges. */
    protected abstract boolean centersOnSlots();

    protected abstract void drawData(Canvas c);

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        // This only forwards to the data. The library also recomputes the axis ranges, the legend
        // and the offsets here, while this stub works out its y range in prepare() at each draw.
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public int getXValCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setLoadingColor(int color) {
        mLoadingColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        // Only the x scale flag is stored. The library's setScaleEnabled turns x and y scaling on
        // or off together.
        mScaleXEnabled = enabled;
    }

    /** The y axis is never zoomed by this stand-in. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDeceleration = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFriction = coef;
    }

    /** Fork: the crosshair only reaches x indices below this (the real points; padding is not selectable). */
    public void setHighLightMax(int max) {
        mHighLightMax = max;
    }

    /** Fork: slack past the newest (right) and oldest (left) end while dragging, in pixels. */
    public void setDragOffsetX(float right, float left) {
        mViewPortHandler.setDragSlack(left, right);
    }

    public void setOnChartBorderListener(OnChartBorderListener listener) {
        mBorderListener = listener;
    }

    public OnChartBorderListener getOnChartBorderListener() {
        return mBorderListener;
    }

    public ChartTouchListener getmChartTouchListener() {
        return mChartTouchListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets = new float[]{left, top, right, bottom};
        updateDimens();
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mViewPortHandler.setMinimumScaleX(axisRange() / maxXRange);
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mViewPortHandler.setMaximumScaleX(axisRange() / minXRange);
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        setVisibleXRangeMaximum(maxXRange);
        setVisibleXRangeMinimum(minXRange);
    }

    /** Moves the view so that the given x index is at the left edge (as far as the limits allow). */
    public void moveViewToX(float xIndex) {
        if (!mViewPortHandler.hasChartDimens()) {
            mPendingMoveX = xIndex;
            return;
        }
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postTranslate(-(xPx(xIndex) - mViewPortHandler.getContentRect().left), 0f);
        mViewPortHandler.refresh(m, this, true);
    }

    public int getLowestVisibleXIndex() {
        float x = xValueAt(mViewPortHandler.getContentRect().left);
        return x <= 0 ? 0 : (int) Math.ceil(x);
    }

    public int getHighestVisibleXIndex() {
        float x = xValueAt(mViewPortHandler.getContentRect().right);
        int count = getXValCount();
        return x >= count ? count - 1 : (int) x;
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Sets (or, with null, clears) the highlight and tells the selection listener when asked to. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null ? null : entryFor(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        invalidate();
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
            }
        }
    }

    /** The highlight for a touch: nearest x index (below the fork's limit), data set whose value is nearest to y. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        int count = Math.min(getXValCount(), mHighLightMax);
        if (mData == null || count <= 0) {
            return null;
        }
        prepare();
        int xIndex = Math.max(0, Math.min(count - 1, Math.round(xValueAt(x))));
        List<?> sets = mData.getDataSets();
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int pass = 0; pass < 2 && best < 0; pass++) {
            for (int i = 0; i < sets.size(); i++) {
                DataSet<?> set = (DataSet<?>) sets.get(i);
                Entry e = set.getEntryForXIndex(xIndex);
                if (e == null || e.getXIndex() != xIndex || (pass == 0 && !set.isHighlightEnabled())) {
                    continue;
                }
                float dist = Math.abs(yPx(valueOf(e)) - y);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = i;
                }
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }

    private Entry entryFor(Highlight h) {
        DataSet<?> set = highlightSet(h);
        if (set == null) {
            return null;
        }
        Entry e = set.getEntryForXIndex(h.getXIndex());
        return e != null && e.getXIndex() == h.getXIndex() ? e : null;
    }

    /** The data set a highlight is drawn on: its own when it takes highlights, else the first that does. */
    private DataSet<?> highlightSet(Highlight h) {
        if (mData == null) {
            return null;
        }
        List<?> sets = mData.getDataSets();
        if (h.getDataSetIndex() >= 0 && h.getDataSetIndex() < sets.size()
                && ((DataSet<?>) sets.get(h.getDataSetIndex())).isHighlightEnabled()) {
            return (DataSet<?>) sets.get(h.getDataSetIndex());
        }
        for (Object s : sets) {
            if (((DataSet<?>) s).isHighlightEnabled()) {
                return (DataSet<?>) s;
            }
        }
        return sets.isEmpty() ? null : (DataSet<?>) sets.get(0);
    }

    private static float valueOf(Entry e) {
        return e instanceof CandleEntry ? ((CandleEntry) e).getClose() : e.getVal();
    }

    // ---------------------------------------------------------------- geometry

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private float xMin() {
        return centersOnSlots() ? -0.5f : 0f;
    }

    /** Width of the x axis in index units (0 without data). */
    private float axisRange() {
        int count = getXValCount();
        if (count == 0) {
            return 0f;
        }
        return centersOnSlots() ? count : count - 1;
    }

    /** Pixels per x index at scale 1. */
    private float unitWidth() {
        return mViewPortHandler.getContentRect().width() / Math.max(axisRange(), 1f);
    }

    public float xPx(float x) {
        return mViewPortHandler.getContentRect().left + mViewPortHandler.getTransX()
                + mViewPortHandler.getScaleX() * (x - xMin()) * unitWidth();
    }

    public float xValueAt(float px) {
        float unit = mViewPortHandler.getScaleX() * unitWidth();
        if (unit <= 0f) {
            return 0f;
        }
        return xMin() + (px - mViewPortHandler.getContentRect().left - mViewPortHandler.getTransX()) / unit;
    }

    public float yPx(float y) {
        RectF r = mViewPortHandler.getContentRect();
        return r.bottom - (y - mYMin) / (mYMax - mYMin) * r.height();
    }

    private void updateDimens() {
        // Without setViewPortOffsets, every side gets a fixed 15dp margin. The library instead
        // sizes the margins from the axis label widths and the legend.
        float left = dp(15f);
        float top = dp(15f);
        float right = dp(15f);
        float bottom = dp(15f);
        if (mOffsets != null) {
            left = mOffsets[0];
            top = mOffsets[1];
            right = mOffsets[2];
            bottom = mOffsets[3];
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDimens();
        if (mPendingMoveX != null && mViewPortHandler.hasChartDimens()) {
            float x = mPendingMoveX;
            mPendingMoveX = null;
            moveViewToX(x);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    /** Works out the y range over the visible (auto scale) or all x indices. */
    private void prepare() {
        int count = getXValCount();
        int from = mAutoScaleMinMax ? getLowestVisibleXIndex() : 0;
        int to = mAutoScaleMinMax ? getHighestVisibleXIndex() : count - 1;
        float min = mData.getYMin(from, to);
        float max = mData.getYMax(from, to);
        if (Float.isNaN(min) || Float.isNaN(max)) {
            min = mData.getYMin(0, count - 1);
            max = mData.getYMax(0, count - 1);
        }
        if (Float.isNaN(min) || Float.isNaN(max)) {
            min = 0f;
            max = 1f;
        }
        LineData lineData = mData instanceof LineData ? (LineData) mData
                : mData instanceof CombinedData ? ((CombinedData) mData).getLineData() : null;
        if (lineData != null && !Float.isNaN(lineData.getCenterValue())) {
            float c = lineData.getCenterValue();
            float d = Math.max(Math.abs(max - c), Math.abs(min - c));
            min = c - d;
            max = c + d;
        }
        if (max - min <= 0f) {
            float pad = Math.abs(max) > 0 ? Math.abs(max) * 0.01f : 1f;
            min -= pad;
            max += pad;
        }
        float space = (max - min) * 0.1f;
        // Both y axes share one range here, taking a fixed min or max from the left axis first and
        // from the right one otherwise. The library keeps a separate range for each axis.
        float fixedMin = !Float.isNaN(mAxisLeft.getAxisMinValue()) ? mAxisLeft.getAxisMinValue() : mAxisRight.getAxisMinValue();
        float fixedMax = !Float.isNaN(mAxisLeft.getAxisMaxValue()) ? mAxisLeft.getAxisMaxValue() : mAxisRight.getAxisMaxValue();
        mYMin = Float.isNaN(fixedMin) ? min - space : fixedMin;
        mYMax = Float.isNaN(fixedMax) ? max + space : fixedMax;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(dp(10f));
        if (mData == null || getXValCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mTextPaint.setColor(mNoDataTextColor);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }
        prepare();
        drawGridAndLabels(canvas, r);
        canvas.save();
        canvas.clipRect(r);
        drawData(canvas);
        drawHighlights(canvas, r);
        canvas.restore();
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setColor(mBorderColor);
            canvas.drawRect(r, mPaint);
        }
        if (mDescription.trim().length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - dp(10f), getHeight() - dp(10f), mTextPaint);
        }
    }

    private void drawGridAndLabels(Canvas c, RectF r) {
        // y: evenly spaced labels from the lowest to the highest value of the range
        YAxis labelAxis = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? mAxisRight : mAxisLeft;
        int n = labelAxis.getLabelCount();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            for (int i = 0; i < n; i++) {
                // Labels sit at exactly n even steps from mYMin to mYMax. The library rounds the
                // interval to a round number, so its labels need not fall on the range ends.
                float value = mYMin + i * (mYMax - mYMin) / (n - 1);
                float y = yPx(value);
                if (axis.isDrawGridLinesEnabled()) {
                    linePaint(axis.getGridColor(), axis.getGridDashPathEffect());
                    c.drawLine(r.left, y, r.right, y, mPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    String text = axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis)
                            : defaultFormat().format(value);
                    mTextPaint.setColor(axis.getTextColor());
                    mTextPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    float gap = dp(axis.getXOffset());
                    float x = left ? (outside ? r.left - gap : r.left + gap) : (outside ? r.right + gap : r.right - gap);
                    float ty = Math.min(Math.max(y + mTextPaint.getTextSize() / 3f, r.top + mTextPaint.getTextSize()), r.bottom);
                    c.drawText(text, x, ty, mTextPaint);
                    float tick = dp(axis.getLabelScaleWidth());
                    if (tick > 0) {
                        linePaint(axis.getTextColor(), null);
                        float edge = left ? r.left : r.right;
                        c.drawLine(edge, y, left ? edge + tick : edge - tick, y, mPaint);
                    }
                }
            }
            if (axis.isDrawAxisLineEnabled()) {
                linePaint(axis.getTextColor(), null);
                float x = left ? r.left : r.right;
                c.drawLine(x, r.top, x, r.bottom, mPaint);
            }
            if (axis.isDrawZeroLineEnabled() && mYMin < 0 && mYMax > 0) {
                linePaint(axis.getZeroLineColor(), null);
                c.drawLine(r.left, yPx(0), r.right, yPx(0), mPaint);
            }
        }
        if (!mXAxis.isEnabled()) {
            return;
        }
        // x: every step-th label, the step chosen so that labels do not overlap
        List<String> xVals = mData.getXVals();
        int from = Math.max(0, getLowestVisibleXIndex());
        int to = Math.min(xVals.size() - 1, getHighestVisibleXIndex());
        float widest = 0f;
        for (int i = from; i <= to && i < from + 50; i++) {
            widest = Math.max(widest, mTextPaint.measureText(String.valueOf(xVals.get(i))));
        }
        float unit = Math.max(mViewPortHandler.getScaleX() * unitWidth(), 0.001f);
        // at least four digits of space between labels, as the library keeps
        int step = Math.max(1, (int) Math.ceil((widest + 4 * mTextPaint.measureText("0")) / unit));
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        for (int i = from - from % step; i <= to; i += step) {
            if (i < from) {
                continue;
            }
            float x = xPx(i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                linePaint(mXAxis.getGridColor(), mXAxis.getGridDashPathEffect());
                c.drawLine(x, r.top, x, r.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float gap = dp(mXAxis.getYOffset());
                float y = bottom ? r.bottom + gap + mTextPaint.getTextSize() : r.top - gap;
                c.drawText(String.valueOf(xVals.get(i)), Math.min(Math.max(x, r.left + widest / 2), r.right - widest / 2), y, mTextPaint);
                float tick = dp(mXAxis.getLabelScaleWidth());
                if (tick > 0) {
                    linePaint(mXAxis.getTextColor(), null);
                    float edge = bottom ? r.bottom : r.top;
                    c.drawLine(x, edge, x, bottom ? edge - tick : edge + tick, mPaint);
                }
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            linePaint(mXAxis.getTextColor(), null);
            float y = bottom ? r.bottom : r.top;
            c.drawLine(r.left, y, r.right, y, mPaint);
        }
    }

    private DecimalFormat defaultFormat() {
        double step = (mYMax - mYMin) / 5.0;
        int digits = step <= 0 ? 2 : (int) Math.max(0, Math.min(6, Math.ceil(-Math.log10(step)) + 1));
        StringBuilder p = new StringBuilder("0");
        for (int i = 0; i < digits; i++) {
            p.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(p.toString());
    }

    private void linePaint(int color, android.graphics.PathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(color);
        mPaint.setPathEffect(effect);
    }

    /** Draws a line data set as a polyline (one colour per segment), its fill and nothing else. */
    protected void drawLineSet(Canvas c, LineDataSet set) {
        List<Entry> values = set.getValues();
        int from = Math.max(0, getLowestVisibleXIndex() - 1);
        int to = getHighestVisibleXIndex() + 1;
        RectF r = mViewPortHandler.getContentRect();
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path();
            float firstX = 0f;
            float lastX = 0f;
            boolean started = false;
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (i < set.getFillSizeMin() || i >= set.getFillSizeMax() || e.getXIndex() < from || e.getXIndex() > to) {
                    continue;
                }
                float x = xPx(e.getXIndex());
                float y = yPx(e.getVal());
                if (!started) {
                    fill.moveTo(x, y);
                    firstX = x;
                    started = true;
                } else {
                    fill.lineTo(x, y);
                }
                lastX = x;
            }
            if (started) {
                fill.lineTo(lastX, r.bottom);
                fill.lineTo(firstX, r.bottom);
                fill.close();
                Drawable d = set.getFillDrawable();
                if (d != null) {
                    c.save();
                    c.clipPath(fill);
                    d.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                    d.draw(c);
                    c.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setPathEffect(null);
                    mPaint.setColor(set.getColor());
                    mPaint.setAlpha(85);
                    c.drawPath(fill, mPaint);
                }
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        for (int i = 0; i + 1 < values.size(); i++) {
            Entry a = values.get(i);
            Entry b = values.get(i + 1);
            if (b.getXIndex() < from || a.getXIndex() > to || !set.isSegmentDrawn(i)) {
                continue;
            }
            mPaint.setColor(set.getColor(i));
            c.drawLine(xPx(a.getXIndex()), yPx(a.getVal()), xPx(b.getXIndex()), yPx(b.getVal()), mPaint);
        }
    }

    /** Draws a bar data set: one bar per entry from zero to its value. */
    protected void drawBarSet(Canvas c, BarDataSet set) {
        List<BarEntry> values = set.getValues();
        float half = mViewPortHandler.getScaleX() * unitWidth() * (1f - set.getBarSpace()) / 2f;
        float base = yPx(Math.max(mYMin, Math.min(mYMax, 0f)));
        int from = getLowestVisibleXIndex() - 1;
        int to = getHighestVisibleXIndex() + 1;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        // Each entry is drawn as one solid bar. The library also splits stacked entries into
        // segments and can draw a bar shadow, and neither happens here.
        for (int i = 0; i < values.size(); i++) {
            BarEntry e = values.get(i);
            if (e.getXIndex() < from || e.getXIndex() > to) {
                continue;
            }
            float x = xPx(e.getXIndex());
            float y = yPx(e.getVal());
            mPaint.setColor(set.getBarColor(i));
            c.drawRect(x - half, Math.min(y, base), x + half, Math.max(y, base), mPaint);
        }
    }

    /** Draws a candle data set: wick from high to low, body (or open/close ticks) and the fork's labels. */
    protected void drawCandleSet(Canvas c, CandleDataSet set) {
        List<CandleEntry> values = set.getValues();
        // The body half-width is fixed at 0.45 of a slot. The library takes it from the set's body
        // space, whose default of 0.1 gives 0.4 on each side.
        float half = mViewPortHandler.getScaleX() * unitWidth() * 0.45f;
        int from = getLowestVisibleXIndex();
        int to = getHighestVisibleXIndex();
        CandleEntry maxE = null;
        CandleEntry minE = null;
        mPaint.setPathEffect(null);
        for (int i = 0; i < values.size(); i++) {
            CandleEntry e = values.get(i);
            if (e.getXIndex() < from - 1 || e.getXIndex() > to + 1) {
                continue;
            }
            if (e.getXIndex() >= from && e.getXIndex() <= to) {
                maxE = maxE == null || e.getHigh() > maxE.getHigh() ? e : maxE;
                minE = minE == null || e.getLow() < minE.getLow() ? e : minE;
            }
            float x = xPx(e.getXIndex());
            int color = set.getCandleColor(i);
            mPaint.setColor(set.getShadowColorSameAsCandle() ? color : set.getColor(i));
            mPaint.setStyle(Paint.Style.STROKE);
            // The wick is stroked at a third of the shadow width. The library strokes it at the
            // full shadow width.
            mPaint.setStrokeWidth(dp(set.getShadowWidth()) / 3f);
            float open = yPx(e.getOpen());
            float close = yPx(e.getClose());
            float top = Math.min(open, close);
            float bottom = Math.max(open, close);
            c.drawLine(x, yPx(e.getHigh()), x, top, mPaint);
            c.drawLine(x, bottom, x, yPx(e.getLow()), mPaint);
            mPaint.setColor(color);
            if (set.getShowCandleBar()) {
                mPaint.setStyle(e.getClose() > e.getOpen() ? set.getIncreasingPaintStyle()
                        : e.getClose() < e.getOpen() ? set.getDecreasingPaintStyle() : Paint.Style.STROKE);
                c.drawRect(x - half, top, x + half, Math.max(bottom, top + 1f), mPaint);
            } else {
                c.drawLine(x, top, x, bottom, mPaint);
                c.drawLine(x - half, open, x, open, mPaint);
                c.drawLine(x, close, x + half, close, mPaint);
            }
        }
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (set.isDrawMaxMinValues() && maxE != null) {
            DecimalFormat df = decimals(set.getValueDF());
            mTextPaint.setColor(set.getValueTextColor());
            c.drawText(df.format(maxE.getHigh()), xPx(maxE.getXIndex()), yPx(maxE.getHigh()) - dp(2f), mTextPaint);
            c.drawText(df.format(minE.getLow()), xPx(minE.getXIndex()), yPx(minE.getLow()) + mTextPaint.getTextSize(), mTextPaint);
        }
        List<String> strs = set.getValueFormatterStrs();
        List<Integer> states = set.getValueFormatterStrsState();
        if (set.isDrawValuesEnabled() && strs != null && states != null && to - from < mMaxVisibleCount) {
            for (int i = 0; i < values.size() && i < strs.size() && i < states.size(); i++) {
                CandleEntry e = values.get(i);
                int state = states.get(i);
                if (state == 0 || strs.get(i).length() == 0 || e.getXIndex() < from || e.getXIndex() > to) {
                    continue;
                }
                Integer color = state == 1 ? set.getColorUp() : set.getColorDown();
                mTextPaint.setColor(color != null ? color : set.getValueTextColor());
                float y = state == 1 ? yPx(e.getHigh()) - dp(2f) : yPx(e.getLow()) + mTextPaint.getTextSize();
                c.drawText(strs.get(i), xPx(e.getXIndex()), y, mTextPaint);
            }
        }
    }

    private static DecimalFormat decimals(int n) {
        StringBuilder p = new StringBuilder("0");
        for (int i = 0; i < n; i++) {
            p.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(p.toString());
    }

    private void drawHighlights(Canvas c, RectF r) {
        if (mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            DataSet<?> set = highlightSet(h);
            if (set == null || !set.isHighlightEnabled() || h.getXIndex() >= getXValCount()) {
                continue;
            }
            float x = xPx(h.getXIndex());
            Entry e = set.getEntryForXIndex(h.getXIndex());
            // Sets that are not LineScatterCandleRadarDataSet, such as bar sets, get a vertical
            // line here. The library instead shades the whole highlighted bar.
            boolean vertical = !(set instanceof LineScatterCandleRadarDataSet)
                    || ((LineScatterCandleRadarDataSet<?>) set).isVerticalHighlightIndicatorEnabled();
            boolean horizontal = set instanceof LineScatterCandleRadarDataSet
                    && ((LineScatterCandleRadarDataSet<?>) set).isHorizontalHighlightIndicatorEnabled();
            linePaint(set.getHighLightColor(), null);
            if (vertical) {
                c.drawLine(x, r.top, x, r.bottom, mPaint);
            }
            if (e != null && horizontal) {
                float y = yPx(valueOf(e));
                c.drawLine(r.left, y, r.right, y, mPaint);
                if (set.isHighlightInfo()) {
                    DecimalFormat df = h.getDf() != null ? h.getDf() : defaultFormat();
                    mTextPaint.setTextSize(dp(10f));
                    mTextPaint.setColor(set.getHighLightColor());
                    mTextPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(df.format(valueOf(e)), r.right - dp(2f), y - dp(2f), mTextPaint);
                }
            }
        }
    }
}
