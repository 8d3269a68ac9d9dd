/*
 * Plays an animated GIF from a drawable resource by decoding it as a Movie and redrawing a frame
 * about every 100 ms while the view is visible. When decoding gives no usable movie, it shows the
 * resource as a still Bitmap instead. setGifImage loads the resource and resets the clock, and
 * setGifSize fixes the measured size. onDraw picks the frame from the time since the first drawn
 * frame and scales it to the view.
 */
package com.fx678.finance.forex.m131.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 GIF 动画的 View：setGifImage 给出 drawable 资源，setGifSize 给出显示大小；
 * 资源不是 GIF 时显示其静态图。
 */
public class GifView extends View {

    public enum ImageType {
        COVER // 缩放到显示大小
    }

    private Movie movie;
    private Bitmap still;
    private long movieStart;
    /**
     * -1 means no size was set, so onMeasure falls back to normal measuring.
     */
    private int showWidth = -1;
    private int showHeight = -1;
    private ImageType imageType = ImageType.COVER;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(ImageType type) {
        imageType = type;
    }

    public void setGifSize(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGifImage(int resId) {
        InputStream in = getResources().openRawResource(resId);
        movie = Movie.decodeStream(in);
        // A null or zero-width movie means the Movie decoder cannot play this resource, so the
        // static image is decoded instead.
        if (movie == null || movie.width() <= 0) {
            movie = null;
            still = BitmapFactory.decodeResource(getResources(), resId);
        }
        // Zero marks that the clock starts on the next onDraw.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // A zero duration would make the modulo divide by zero, so a one-second cycle is used
            // instead. For example, 2500 ms after start with a duration of 1000, the frame time is
            // 500.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - movieStart) % duration));
            canvas.save();
            if (imageType == ImageType.COVER && w > 0 && h > 0) {
                canvas.scale((float) w / movie.width(), (float) h / movie.height());
            }
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (getVisibility() == VISIBLE) {
                postInvalidateDelayed(100);
            }
        } else if (still != null && w > 0 && h > 0) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(still, w, h, true), 0, 0, null);
        }
    }
}
