/*
 * Shows a bitmap that the user can pinch-zoom, double-tap to zoom, drag and fling, drawn straight
 * to the canvas through an image matrix. The shown transform is baseMatrix, which fits and centres
 * the bitmap without enlarging it, followed by suppMatrix, which holds the user's zoom and pan.
 * getImageViewMatrix combines them into drawMatrix, and setImageMatrix copies the result into
 * imageMatrix, which onDraw uses. A bitmap set before the view has a width is deferred until
 * onLayout. Touches feed the ScaleGestureDetector first and reach the GestureDetector only when no
 * pinch is running. Every zoom, drag or fling step ends in translateWithinBounds so the image
 * stays centred or flush with the view edges.
 */
package com.fx678.finance.forex.m131.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 可拖动，可缩放的图片
 */
public class ZoomableImageView extends ImageView {
    /**
     * Filtering paint, used only on the software-layer path, and then at most once per 250 ms.
     */
    private Paint paint;
    private Bitmap imageBitmap;
    /**
     * Upper bound for zoomTo, recomputed from getMaxZoom whenever a bitmap is applied.
     */
    private float maxScale;

    // Pinch zoom related
    private ScaleGestureDetector scaleDetector;
    /**
     * Finger spread when the second pointer went down; a pointer-up compares the spread against it
     * to detect a closing pinch.
     */
    float startPinchDistance;
    float pinchDistance;

    /**
     * baseMatrix fits the bitmap to the view, and suppMatrix holds the user's zoom and pan.
     * drawMatrix is scratch space rebuilt by every getImageViewMatrix call, so callers must not
     * keep it. imageMatrix is what onDraw draws with.
     */
    private Matrix baseMatrix = new Matrix();
    private Matrix suppMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    private Matrix imageMatrix = new Matrix();
    /**
     * Shared buffer overwritten by each getMatrixValue call.
     */
    private float[] matrixValues = new float[9];

    /**
     * Stays at -1 until the first layout; getMaxZoom and getMinZoom divide by these fields.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;

    // pending actions for onLayout
    private Runnable pendingBitmapAction;

    // Draw delay
    private Runnable invalidateRunnable = null;
    private Runnable flingRunnable = null;
    private double lastDrawTime = 0;

    // View touch related
    private int touchPointerCount = 0;
    private GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        invalidateRunnable = new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        };

        this.scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener());
        this.gestureDetector = new GestureDetector(context, new TouchGestureListener());

        // Starts with a hardware layer. setImageBitmap switches to a software layer for bitmaps
        // taller than 1800 px, and the layer type picks the drawing path in onDraw.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public Bitmap getImageBitmap() {
        return this.imageBitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = right - left;
        viewHeight = bottom - top;

        // Cleared before running, so the deferred setImageBitmap, which now sees a real width,
        // runs only once.
        if (pendingBitmapAction != null) {
            Runnable r = pendingBitmapAction;
            pendingBitmapAction = null;
            r.run();
        }

        // Recomputed on every layout so the fit follows size changes; the user's suppMatrix is
        // kept.
        if (imageBitmap != null) {
            computeBaseMatrix(imageBitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    private static void mapPoints(Matrix matrix, float[] array) {
        matrix.mapPoints(array);
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // An identity matrix is normalised to null, and Matrix.set(null) resets imageMatrix to
        // identity, so both forms compare the same way.
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }

        // Invalidates only when the stored matrix actually changes.
        if ((matrix == null && !this.imageMatrix.isIdentity()) || (matrix != null && !imageMatrix.equals(matrix))) {
            this.imageMatrix.set(matrix);
            invalidate();
        }
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // Opaque drawables use RGB_565, which has no alpha and half the memory. createBitmap
            // needs both dimensions to be positive, so a drawable without an intrinsic size takes
            // the view's size, or 1 before layout.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        final int viewWidth = getWidth();

        if (bitmap != null && bitmap.getHeight() > 1800) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // With no width yet, the fit cannot be computed. Only the last bitmap set before layout is
        // kept, because each call replaces the pending action.
        if (viewWidth <= 0) {
            pendingBitmapAction = new Runnable() {
                @Override
                public void run() {
                    setImageBitmap(bitmap);
                }
            };

        } else {
            if (bitmap != null) {
                computeBaseMatrix(bitmap, baseMatrix);
                this.imageBitmap = bitmap;
            } else {
                // A null bitmap clears the fit; onDraw then draws nothing.
                baseMatrix.reset();
                this.imageBitmap = bitmap;
            }

            // Discards the previous zoom and pan. zoomToCenter(getMinZoom()) then enlarges a small
            // bitmap to fill the view: for a 540x960 bitmap in a 1080x1920 view, the base scale is
            // 1 and suppMatrix goes to 2.
            suppMatrix.reset();
            setImageMatrix(getImageViewMatrix());
            maxScale = getMaxZoom();
            zoomToCenter(getMinZoom());
        }
    }

    /**
     * Maps the bitmap corners through the full matrix. On each axis, an image smaller than the
     * view is centred; otherwise a gap at the start edge or the end edge is closed. For example,
     * with a view height of 1000 and an image 800 tall with its top at 50, deltaY = 100 - 50 = 50.
     */
    protected void translateWithinBounds(boolean vertical, boolean horizontal, boolean animate) {
        if (imageBitmap == null) {
            return;
        }

        float[] topLeft = new float[]{0, 0};
        float[] bottomRight = new float[]{imageBitmap.getWidth(), imageBitmap.getHeight()};

        Matrix m = getImageViewMatrix();
        mapPoints(m, topLeft);
        mapPoints(m, bottomRight);

        float height = bottomRight[1] - topLeft[1];
        float width = bottomRight[0] - topLeft[0];

        float deltaX = 0, deltaY = 0;

        float TRANSLATE_DURATION_MILLIS = 250;

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - topLeft[1];
            } else if (topLeft[1] > 0) {
                deltaY = -topLeft[1];
            } else if (bottomRight[1] < viewHeight) {
                deltaY = getHeight() - bottomRight[1];
            }
        }

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - topLeft[0];
            } else if (topLeft[0] > 0) {
                deltaX = -topLeft[0];
            } else if (bottomRight[0] < viewWidth) {
                deltaX = viewWidth - bottomRight[0];
            }
        }

        translate(deltaX, deltaY);

        if (animate) {
            // The shift is already applied, so the animation starts at minus the delta, where the
            // image was, and slides to zero.
            TranslateAnimation transAnimation = new TranslateAnimation(-deltaX, 0, -deltaY, 0);
            transAnimation.setStartTime(SystemClock.elapsedRealtime());
            transAnimation.setDuration((long) TRANSLATE_DURATION_MILLIS);
            setAnimation(transAnimation);
        }
        setImageMatrix(getImageViewMatrix());
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    protected float getScaleFromMatrix(Matrix matrix) {
        // Without a bitmap the scale reads as 1.
        return imageBitmap != null ? getMatrixValue(matrix, Matrix.MSCALE_X) : 1;
    }

    /**
     * Scale from suppMatrix alone, relative to the fitted size; the base scale is not included.
     */
    public float getScale() {
        return getScaleFromMatrix(suppMatrix);
    }

    /**
     * Takes the smaller of the two view/bitmap ratios, each capped at 1, so bitmaps are shrunk to
     * fit but never enlarged. For a 2160x1000 bitmap in a 1080x1920 view the scale is 0.5, giving
     * dx = 0 and dy = (1920 - 500) / 2 = 710.
     */
    private void computeBaseMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float scale;
        float dx, dy;

        matrix.reset();

        float widthScale = Math.min(viewWidth / (float) bitmap.getWidth(), 1.0f);
        float heightScale = Math.min(viewHeight / (float) bitmap.getHeight(), 1.0f);
        scale = widthScale > heightScale ? heightScale : widthScale;

        dx = (viewWidth - bitmap.getWidth() * scale) / 2f;
        dy = (viewHeight - bitmap.getHeight() * scale) / 2f;

        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
    }

    /**
     * Base first, then supp, so the user's zoom and pan act in view coordinates on the fitted
     * image.
     */
    protected Matrix getImageViewMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Largest bitmap-to-view ratio times 16; a 2160x3840 bitmap in a 1080x1920 view gives 2 * 16 =
     * 32.
     */
    protected float getMaxZoom() {
        if (imageBitmap == null) {
            return 1;
        }

        float fw = (float) imageBitmap.getWidth() / viewWidth;
        float fh = (float) imageBitmap.getHeight() / viewHeight;
        return Math.max(fw, fh) * 16;
    }

    /**
     * Smaller view-to-bitmap ratio, but at least 1. Together with the base scale, which never
     * enlarges, this makes a small bitmap fill the view on one axis, while a large one stays at
     * its fitted size.
     */
    public float getMinZoom() {
        if (imageBitmap != null) {
            float fw = (float) viewWidth / (float) imageBitmap.getWidth();
            float fh = (float) viewHeight / (float) imageBitmap.getHeight();
            return Math.max(Math.min(fw, fh), 1f);
        }
        return 1;
    }

    /**
     * Clamps only from above. suppMatrix is scaled by the ratio of target to current scale, so
     * going from 2 to 3 applies 1.5 about the given view point, and the result is then pulled back
     * within bounds.
     */
    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxScale) {
            scale = maxScale;
        }

        float oldScale = getScale();
        float deltaScale = scale / oldScale;

        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        translateWithinBounds(true, true, false);
    }

    /**
     * Linear in time: each frame computes its target from the elapsed time, capped at the
     * duration, so the last frame lands exactly on the requested scale. From 1 to 3 over 200 ms,
     * the target at 50 ms is 1.5.
     */
    protected void animateZoom(float scale, final float centerX, final float centerY, float durationMs) {
        float incrementPerMs = (scale - getScale()) / durationMs;
        float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        final float finalDurationMs = durationMs;

        post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(finalDurationMs, now - startTime);
                float target = oldScale + (incrementPerMs * currentMs);
                zoomTo(target, centerX, centerY);
                if (currentMs < finalDurationMs) {
                    post(this);
                }
            }
        });
    }

    public void zoomToCenter(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    /**
     * Changes only suppMatrix; callers follow with translateWithinBounds, which pushes the result
     * to imageMatrix.
     */
    protected void translate(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * The two values are treated as total distances, not speeds. Each frame applies the change in
     * the eased position since the previous frame, so the steps sum to the full distance unless
     * bounding clamps them. The runnable is kept so that a drag can cancel it.
     */
    protected void fling(float velocityX, float velocityY, float durationMs) {
        float distanceX = velocityX;
        float distanceY = velocityY;
        final float finalX = distanceX;
        final float finalY = distanceY;

        final long startTime = System.currentTimeMillis();
        final float finalDurationMs = durationMs;

        flingRunnable = new Runnable() {
            float lastX = 0;
            float lastY = 0;

            @Override
            public void run() {
                long now = System.currentTimeMillis();
                final float currentMs = Math.min(finalDurationMs, now - startTime);
                float x = easeOutCubic(currentMs, 0, finalX, finalDurationMs);
                float y = easeOutCubic(currentMs, 0, finalY, finalDurationMs);
                translate(x - lastX, y - lastY);
                translateWithinBounds(true, true, false);
                lastX = x;
                lastY = y;
                if (currentMs < finalDurationMs) {
                    post(this);
                }
            }
        };
        post(flingRunnable);
    }

    /**
     * Cubic ease-out from b to b + c over d: at t = d / 2, (-0.5)³ + 1 = 0.875 of c has been
     * covered.
     */
    private float easeOutCubic(float t, float b, float c, float d) {
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            // The hardware layer draws every frame without the filtering paint.
            if (getLayerType() == LAYER_TYPE_HARDWARE) {
                canvas.drawBitmap(imageBitmap, imageMatrix, null);
            } else if ((System.currentTimeMillis() - lastDrawTime) > 250) {
                canvas.drawBitmap(imageBitmap, imageMatrix, paint);
                lastDrawTime = System.currentTimeMillis();
            } else {
                canvas.drawBitmap(imageBitmap, imageMatrix, null);
                removeCallbacks(invalidateRunnable);
                postDelayed(invalidateRunnable, 250);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageBitmap != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchPointerCount = 1;
                    break;

                // A second finger always exists here, so getPinchDistance has two pointers to
                // read.
                case MotionEvent.ACTION_POINTER_DOWN:
                    startPinchDistance = getPinchDistance(event);
                    touchPointerCount++;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    if (touchPointerCount >= 2) {
                        float distance = getPinchDistance(event);
                        // A pinch that ends without spreading the fingers beyond their starting
                        // distance snaps back to the minimum zoom.
                        if (distance <= startPinchDistance) {
                            zoomToCenter(getMinZoom());
                            startPinchDistance = distance;
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    touchPointerCount = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchPointerCount >= 2 && event.getPointerCount() >= 2) {
                        pinchDistance = getPinchDistance(event);
                    }
                    break;
            }

            scaleDetector.onTouchEvent(event);

            // The GestureDetector is skipped during a pinch so that scrolls do not fight the scale
            // gesture.
            if (!scaleDetector.isInProgress()) {
                gestureDetector.onTouchEvent(event);
            }
        }
        // Every event is consumed, even without a bitmap.
        return true;
    }

    private float getPinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if ((e1 != null && e1.getPointerCount() > 1) || (e2 != null && e2.getPointerCount() > 1)) {
                return false;
            }

            if (scaleDetector != null && scaleDetector.isInProgress()) {
                return false;
            }

            // Dragging pans only when zoomed past the minimum, and first stops any running fling.
            if (getScale() > getMinZoom()) {
                removeCallbacks(flingRunnable);
                translate(-distanceX, -distanceY);
                translateWithinBounds(true, true, false);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Toggles the zoom: when zoomed in, it jumps back to the minimum; otherwise it
            // animates to three times the minimum over 200 ms about the tap point.
            if (getScale() > getMinZoom()) {
                zoomToCenter(getMinZoom());
            } else {
                animateZoom(getMinZoom() * 3, e.getX(), e.getY(), 200);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if ((e1 != null && e1.getPointerCount() > 1) || (e2 != null && e2.getPointerCount() > 1)) {
                return false;
            }

            if (scaleDetector.isInProgress()) {
                return false;
            }

            try {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Needs at least 800 px/s on either axis; the glide covers half the drag distance
                // in 300 ms, and the speed does not scale it.
                if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
                    fling(diffX / 2, diffY / 2, 300);
                    invalidate();
                }
            } catch (NullPointerException e) {
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (detector != null && detector.isInProgress()) {
                try {
                    // The product is clamped to the range from 1 to getMaxZoom(), so a pinch can
                    // go below getMinZoom when that is above 1; a scale of 2 with a factor of 0.9
                    // gives 1.8.
                    float scale = getScale() * detector.getScaleFactor();
                    scale = Math.min(getMaxZoom(), Math.max(scale, 1.0f));
                    zoomTo(scale, detector.getFocusX(), detector.getFocusY());
                    invalidate();
                    return true;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

}
