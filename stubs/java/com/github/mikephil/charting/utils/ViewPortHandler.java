// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.utils.ViewPortHandler (not served): the content
// area of a chart and its touch matrix (x zoom and pan, kept within limits), with the private fork's
// setChartRect/setChartEnd.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    /** Slack allowed past the left and right ends, in pixels. */
    private float mLeftSlack;
    private float mRightSlack;
    private int mChartTop;
    private int mChartBottom;
    private boolean mChartEnd;

    public void setChartDimens(float width, float height, float left, float top, float right, float bottom) {
        mChartWidth = width;
        mChartHeight = height;
        mContentRect.set(left, top, Math.max(left, width - right), Math.max(top, height - bottom));
        limit(mMatrixTouch, 0f, 0f);
    }

    public boolean hasChartDimens() {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public float getScaleX() {
        float[] v = new float[9];
        mMatrixTouch.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public float getTransX() {
        float[] v = new float[9];
        mMatrixTouch.getValues(v);
        return v[Matrix.MTRANS_X];
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = Math.max(xScale, 1f);
        limit(mMatrixTouch, 0f, 0f);
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale == 0f ? Float.MAX_VALUE : xScale;
        limit(mMatrixTouch, 0f, 0f);
    }

    public void setDragSlack(float left, float right) {
        mLeftSlack = left;
        mRightSlack = right;
    }

    public boolean hasNoDragOffset() {
        return mLeftSlack <= 0f && mRightSlack <= 0f;
    }

    public boolean isFullyZoomedOut() {
        // Only x is checked here, unlike MPAndroidChart, which also needs y fully zoomed out.
        return getScaleX() <= mMinScaleX && mMinScaleX <= 1f;
    }

    /** Left and right bounds of the x translation. */
    public float maxTransX() {
        return mLeftSlack;
    }

    public float minTransX() {
        return -mContentRect.width() * (getScaleX() - 1f) - mRightSlack;
    }

    /** Takes the given matrix as the touch matrix (within limits) and hands the result back in it. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // Callers may hand in the touch matrix itself; copying a matrix onto itself resets it under
        // Robolectric's legacy Matrix, so only another matrix is copied.
        if (newMatrix != mMatrixTouch) {
            mMatrixTouch.set(newMatrix);
        }
        limit(mMatrixTouch, 0f, 0f);
        if (invalidate) {
            chart.invalidate();
        }
        if (newMatrix != mMatrixTouch) {
            newMatrix.set(mMatrixTouch);
        }
        return newMatrix;
    }

    /** Keeps scale and translation within limits; extraLeft/extraRight widen the pan limits (pulling past an end). */
    public void limit(Matrix matrix, float extraLeft, float extraRight) {
        float[] v = new float[9];
        matrix.getValues(v);
        float scaleX = Math.min(Math.max(mMinScaleX, v[Matrix.MSCALE_X]), mMaxScaleX);
        float minTrans = -mContentRect.width() * (scaleX - 1f) - mRightSlack - extraRight;
        float maxTrans = mLeftSlack + extraLeft;
        v[Matrix.MSCALE_X] = scaleX;
        v[Matrix.MTRANS_X] = Math.min(Math.max(v[Matrix.MTRANS_X], minTrans), maxTrans);
        // Y scale and y translation are always reset here, unlike MPAndroidChart, whose
        // ViewPortHandler also zooms and pans along y within its own limits.
        v[Matrix.MSCALE_Y] = 1f;
        v[Matrix.MTRANS_Y] = 0f;
        matrix.setValues(v);
    }

    /** Fork: the chart's top and bottom on screen. */
    public void setChartRect(int top, int bottom) {
        mChartTop = top;
        mChartBottom = bottom;
    }

    /** Fork: the chart is laid out in its final place. */
    public void setChartEnd(boolean end) {
        mChartEnd = end;
    }
}
