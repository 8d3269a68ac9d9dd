/*
 * Crops a loaded image to a circle as a Glide bitmap transformation. It takes the centred square
 * of the source and draws it through a shader as a filled circle. The target bitmap comes from
 * Glide's pool when one is free. A ring can then be stroked over the circle with borderPaint.
 * getId returns the class name, so every instance counts as the same transformation.
 */
package com.fx678.finance.forex.m131.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {
    private float borderWidth;
    private Paint borderPaint;

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return this.cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The side is the shorter source side less half the border width. For a 300x200 source
        // with borderWidth 0, size is 200, and the crop below starts at x 50, y 0.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - this.borderWidth / 2.0F);
        Bitmap squaredBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // The pool can return null, in which case a new bitmap of the same size is made.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = (float)size / 2.0F;
        canvas.drawCircle(r, r, r, paint);
        if (this.borderPaint != null) {
            float borderRadius = r - this.borderWidth / 2.0F;
            canvas.drawCircle(r, r, borderRadius, this.borderPaint);
        }

        return result;
    }

    @Override
    public String getId() {
        return this.getClass().getName();
    }
}
