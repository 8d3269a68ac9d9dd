// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.listener.BarLineChartTouchListener (not served):
// drag (pan), pinch (x zoom), tap, double tap, long press and fling on a chart, with the gesture listener called
// as the library does. Members of the private fork: pulling past the left end tells the OnChartBorderListener
// (refreshMatrix, scroll2Zero, scroll2EndLeft); a long press starts a crosshair that follows the finger.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarLineChartTouchListener extends ChartTouchListener {

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, HIGHLIGHT = 3, POST_ZOOM = 4;

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private final Matrix mSavedMatrix = new Matrix();
    private final float mTouchSlop;
    private final float mPullMax;
    private int mMode = NONE;
    private float mStartX;
    private float mStartY;
    private float mSavedDist;
    private float mMidX;
    /** How far the chart is pulled past its left end, in pixels. */
    private float mPull;
    private Highlight mLastHighlighted;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
        mPullMax = 80f * chart.getResources().getDisplayMetrics().density;
    }

    private ViewPortHandler handler() {
        return mChart.getViewPortHandler();
    }

    private OnChartGestureListener listener() {
        return mChart.getOnChartGestureListener();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener() != null) {
                    listener().onChartGestureStart(event, mLastGesture);
                }
                mSavedMatrix.set(handler().getMatrixTouch());
                mStartX = event.getX();
                mStartY = event.getY();
                mPull = 0f;
                mMode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && mChart.isScaleXEnabled()) {
                    mSavedMatrix.set(handler().getMatrixTouch());
                    mSavedDist = Math.abs(event.getX(0) - event.getX(1));
                    mMidX = (event.getX(0) + event.getX(1)) / 2f;
                    if (mSavedDist > mTouchSlop) {
                        mMode = ZOOM;
                        mLastGesture = ChartGesture.X_ZOOM;
                        disallowIntercept(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    drag(event);
                } else if (mMode == ZOOM) {
                    zoom(event);
                } else if (mMode == HIGHLIGHT) {
                    highlightDrag(event);
                } else if (mMode == NONE && Math.hypot(event.getX() - mStartX, event.getY() - mStartY) > mTouchSlop) {
                    if (!handler().hasNoDragOffset() || !handler().isFullyZoomedOut()) {
                        if (mChart.isDragEnabled()) {
                            mMode = DRAG;
                            mLastGesture = ChartGesture.DRAG;
                            disallowIntercept(true);
                        }
                    } else {
                        mMode = HIGHLIGHT;
                        mLastGesture = ChartGesture.DRAG;
                        disallowIntercept(true);
                        highlightDrag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mMode == ZOOM) {
                    mMode = POST_ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMode == DRAG) {
                    releasePull();
                }
                mMode = NONE;
                disallowIntercept(false);
                if (listener() != null) {
                    listener().onChartGestureEnd(event, mLastGesture);
                }
                break;
        }
        return true;
    }

    /** Keeps the chart's parents (pagers, scroll views) from taking the gesture over. */
    private void disallowIntercept(boolean disallow) {
        if (mChart.getParent() != null) {
            mChart.getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void drag(MotionEvent event) {
        float dX = event.getX() - mStartX;
        Matrix m = new Matrix(mSavedMatrix);
        // The library also pans vertically while dragging; this stub moves only along x and always
        // reports dY as 0.
        m.postTranslate(dX, 0f);
        boolean pullable = mChart.getOnChartBorderListener() != null;
        handler().limit(m, pullable ? mPullMax : 0f, 0f);
        float[] v = new float[9];
        m.getValues(v);
        mPull = Math.max(0f, v[Matrix.MTRANS_X] - handler().maxTransX());
        handler().getMatrixTouch().set(m);
        mChart.invalidate();
        if (listener() != null) {
            listener().onChartTranslate(event, dX, 0f);
        }
    }

    private void zoom(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        float dist = Math.abs(event.getX(0) - event.getX(1));
        if (dist <= mTouchSlop) {
            return;
        }
        float scale = dist / mSavedDist;
        Matrix m = new Matrix(mSavedMatrix);
        m.postScale(scale, 1f, mMidX, 0f);
        handler().refresh(m, mChart, true);
        if (listener() != null) {
            listener().onChartScale(event, scale, 1f);
        }
    }

    /** A pull far enough past the left end asks for older data; a short one springs back. */
    private void releasePull() {
        OnChartBorderListener border = mChart.getOnChartBorderListener();
        if (border == null || mPull <= 0f) {
            return;
        }
        if (mPull >= mPullMax / 2f) {
            border.onRefreshLeft(new Matrix(handler().getMatrixTouch()));
        } else {
            border.onCancelLeft();
            scroll2Zero();
        }
        mPull = 0f;
    }

    private void performHighlight(Highlight h) {
        if (h == null || h.equalTo(mLastHighlighted)) {
            mChart.highlightValue(null, true);
            mLastHighlighted = null;
        } else {
            mLastHighlighted = h;
            mChart.highlightValue(h, true);
        }
    }

    private void highlightDrag(MotionEvent event) {
        Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
        if (h != null && !h.equalTo(mLastHighlighted)) {
            mLastHighlighted = h;
            mChart.highlightValue(h, true);
        }
    }

    /** Fork: takes the given touch matrix (within limits). */
    public void refreshMatrix(Matrix matrix) {
        handler().refresh(new Matrix(matrix), mChart, true);
    }

    /** Fork: back from a pull past the left end to the normal left bound. */
    public void scroll2Zero() {
        handler().refresh(new Matrix(handler().getMatrixTouch()), mChart, true);
    }

    /** Fork: holds the view at the left end (the oldest data) while older data loads. */
    public void scroll2EndLeft() {
        Matrix m = new Matrix(handler().getMatrixTouch());
        float[] v = new float[9];
        m.getValues(v);
        v[Matrix.MTRANS_X] = handler().maxTransX();
        m.setValues(v);
        handler().refresh(m, mChart, true);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        if (listener() != null) {
            listener().onChartSingleTapped(e);
        }
        performHighlight(mChart.getHighlightByTouchPoint(e.getX(), e.getY()));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        if (listener() != null) {
            listener().onChartDoubleTapped(e);
        }
        // Unlike the library, which zooms by 1.4 on each enabled axis when double-tap zoom is
        // enabled, this stub only checks isScaleXEnabled and zooms along x alone.
        if (mChart.isScaleXEnabled()) {
            Matrix m = new Matrix(handler().getMatrixTouch());
            m.postScale(1.4f, 1f, e.getX(), 0f);
            handler().refresh(m, mChart, true);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        if (listener() != null) {
            listener().onChartLongPressed(e);
        }
        if (mMode == NONE) {
            mMode = HIGHLIGHT;
            disallowIntercept(true);
            highlightDrag(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        if (listener() != null) {
            listener().onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
