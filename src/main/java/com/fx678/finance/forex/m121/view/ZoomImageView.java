package com.fx678.finance.forex.m121.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * ImageView driven by its own matrix: pinch zooms between minScale and 3.0, drag pans only when
 * the image overflows the view, and double tap animates the zoom.
 */
public class ZoomImageView extends ImageView implements
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = ZoomImageView.class.getSimpleName();
    private final float[] matrixValues = new float[9];
    /** 最小缩放比例 */
    private float minScale = 1.0f;
    /** Tracks whether the view is in its initial layout pass. */
    private boolean initialLayoutPending = true;
    /** Responsible for Double tap logic. */
    private GestureDetector gestureDetector;
    /** Responsible for Scale gesture logic. */
    private ScaleGestureDetector scaleDetector;
    /** Matrix used for zooming points etc. */
    private final Matrix imageMatrix = new Matrix();
    /** Distance in pixels one has to move before the motion gets detected as a Drag motion. */
    private int touchSlop;
    /** Is true once the fingers have moved past the touch slop. */
    private boolean dragging;
    /** Is true if the image is being animated via DoubleTap. */
    private boolean animating;
    /** Records the last movement of all fingers. */
    private float lastFocusX;
    private float lastFocusY;
    private int lastPointerCount;
    /** Flag used to determine whether the image can be translated on the Y axis. */
    private boolean canScrollY = true;
    /** Flag used to determine whether the image can be translated on the X axis. */
    private boolean canScrollX = true;
    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (!ZoomImageView.this.animating) {
                            float x = e.getX();
                            float y = e.getY();
                            // Below 1.5 a zoom-in runnable is posted, otherwise a zoom-out to
                            // minScale is posted, so only one runs on the matrix.
                            if (getScale() < 1.5f) {
                                postDelayed(new DoubleTapZoom(1.5f, x, y), 16);
                                animating = true;
                            } else {
                                postDelayed(new DoubleTapZoom(minScale, x, y), 16);
                                animating = true;
                            }
                        }
                        return true;
                    }
                });
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        // Ignores the gesture unless it zooms in below 3.0 or zooms out above minScale; for
        // example, at scale 3.0 a factor of 1.1 is dropped.
        if (null == getDrawable()
                || (!(scale < 3.0f && scaleFactor > 1.0f) && !(scale > minScale && scaleFactor < 1.0f)))
            return true;
        // Clamps the factor so the result stays in range; at scale 2.8 a factor of 1.2 becomes 3.0
        // / 2.8, about 1.07.
        if (scaleFactor * scale < minScale)
            scaleFactor = minScale / scale;
        if (scaleFactor * scale > 3.0f)
            scaleFactor = 3.0f / scale;
        imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        centerInView();
        setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * When scaling takes place this method keeps the bitmap inside the view's bounds
     * where it is larger than the ImageView and centers it where it is smaller.
     */
    private void centerInView() {
        // Fetch the bounds for the mapped image inside the ImageView,
        RectF matrixRectF = getMatrixRectF();
        float height = matrixRectF.height(), width = matrixRectF.width();
        int viewHeight = getHeight(), viewWidth = getWidth();
        // Check if the width of the scaled image is greater than the ImageView
        // width, if so check if we have any padding to the image and scroll back to
        // fit the bounds.
        float deltaX = 0, deltaY = 0;
        if (width >= viewWidth) {
            deltaX = matrixRectF.left > 0 ? -matrixRectF.left : 0;
            if (matrixRectF.right < viewWidth)
                deltaX = viewWidth - matrixRectF.right;
        }
        // Check if the height of the scaled image is greater than the ImageView
        // height, if so check if we have any padding to the image and scroll back to
        // fit the bounds.
        if (height >= viewHeight) {
            deltaY = matrixRectF.top > 0 ? -matrixRectF.top : 0;
            if (matrixRectF.bottom < viewHeight)
                deltaY = viewHeight - matrixRectF.bottom;
        }
        // Where the scaled image is smaller than the ImageView, center it on that axis.
        if (matrixRectF.width() < viewWidth)
            deltaX = viewWidth * 0.5f - matrixRectF.right + 0.5f * matrixRectF.width();
        if (matrixRectF.height() < viewHeight)
            deltaY = viewHeight * 0.5f - matrixRectF.bottom + 0.5f * matrixRectF.height();
        // Finally translate the image by the calculated deltas.
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * This method returns the RectF of the image relative to its container.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A consumed double tap stops the event here, so the scale and drag handling below do not
        // see it.
        if (gestureDetector.onTouchEvent(event))
            return true;
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        // Calculate the center point of all the pointers.
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        /*
         * 每当pointer count 发生变化，必须重置lastFocusX,lastFocusY，
         * 同样需要确保dragging设置为false,为了防止突变，必须更新lastPointerCount
         */
        if (pointerCount != lastPointerCount) {
            dragging = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;
        RectF matrixRectF = getMatrixRectF();
        float deltaX = 0, deltaY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the image overflows the view, the parent is stopped from intercepting, so
                // drags pan the image instead of scrolling the parent.
                if (matrixRectF.width() > getWidth() || matrixRectF.height() > getHeight() ) {
                    // Disallow the touch request for parent scroll on touch of
                    // child view
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (matrixRectF.width() > getWidth() || matrixRectF.height() > getHeight() ) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                deltaX = x - lastFocusX;
                deltaY = y - lastFocusY;
                if (!dragging)
                    dragging = isPastSlop(deltaX, deltaY);
                if (dragging) {
                    if (null != getDrawable()) {
                        canScrollX = canScrollY = true;
                        // An axis narrower than the view is not panned, and clampToEdges skips it
                        // through canScrollX and canScrollY.
                        if (matrixRectF.width() < getWidth()) {
                            deltaX = 0;
                            canScrollX = false;
                        }
                        if (matrixRectF.height() < getHeight()) {
                            deltaY = 0;
                            canScrollY = false;
                        }
                        imageMatrix.postTranslate(deltaX, deltaY);
                        clampToEdges();
                        setImageMatrix(imageMatrix);
                    }
                }
                lastFocusX = x;
                lastFocusY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to 0 ensures the next gesture's first event starts a new focus point.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * Reads only the X scale; both axes are scaled by equal factors here, so it also stands for Y.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached and removed on detach, so the view tree never keeps a callback
        // to a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Runs the fitting once per view, and only once a drawable is present.
        if (initialLayoutPending) {
            Drawable d = getDrawable();
            if (null != d) {
                int vwidth = getWidth();
                int vheight = getHeight();
                int dwidth = d.getIntrinsicWidth();
                int dheight = d.getIntrinsicHeight();
                float scale = 1.0f;
                // The image is scaled down to fit inside the view and never scaled up. For
                // example, a 2000x1000 drawable in a 1000x1000 view gives scale 0.5, which also
                // becomes minScale.
                if (dwidth > vwidth && dheight <= vheight)
                    scale = vwidth * 1.0f / dwidth;
                if (dheight > vheight && dwidth <= vwidth)
                    scale = vheight * 1.0f / dheight;
                if (dwidth > vwidth && dheight > vheight) {
                    scale = Math.min(vwidth * 1.0f / dwidth, vheight * 1.0f / dheight);
                }
                minScale = scale;
                // Center the image in the view
                float dx = (vwidth - dwidth) / 2;
                float dy = (vheight - dheight) / 2;
                imageMatrix.postTranslate(dx, dy);
                imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                setImageMatrix(imageMatrix);
                initialLayoutPending = false;
            }
        }
    }

    /**
     * Pulls edges back to the view bounds after a drag, only on axes allowed to scroll; bottom and
     * right take priority over top and left.
     */
    private void clampToEdges() {
        RectF matrixRectF = getMatrixRectF();
        float viewHeight = getHeight();
        float viewLength = getWidth();
        float deltaY = 0, deltaX = 0;
        if (matrixRectF.top > 0 && canScrollY)
            deltaY = -matrixRectF.top;
        if (matrixRectF.bottom < viewHeight && canScrollY)
            deltaY = viewHeight - matrixRectF.bottom;
        if (matrixRectF.left > 0 && canScrollX)
            deltaX = -matrixRectF.left;
        if (matrixRectF.right < viewLength && canScrollX)
            deltaX = viewLength - matrixRectF.right;
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Determines whether this qualifies as scrolling.
     */
    private boolean isPastSlop(float deltaX, float deltaY) {
        // touchSlop is never assigned here, so it stays 0 and any movement counts as a drag.
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;
    }

    /**
     * Scales the matrix by 7% every 16 ms toward targetScale, then applies one final correcting
     * scale so it ends exactly on target.
     */
    private class DoubleTapZoom implements Runnable {
        private float scaleStep, targetScale;
        private float focusX, focusY;

        public DoubleTapZoom(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            if (getScale() < this.targetScale) {
                scaleStep = 1.07f;
            } else {
                scaleStep = 0.93f;
            }
        }

        @Override
        public void run() {
            imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
            centerInView();
            setImageMatrix(imageMatrix);
            float scale = getScale();
            if ((scaleStep > 1 && scale < targetScale)
                    || (scaleStep < 1 && targetScale < scale)) {
                postDelayed(this, 16);
            } else {
                // Removes the overshoot from the last step; for example, at scale 1.52 with target
                // 1.5 this applies 1.5 / 1.52.
                scaleStep = targetScale / scale;
                imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
                centerInView();
                setImageMatrix(imageMatrix);
                animating = false;
            }
        }
    }
}
