/*
 * Custom View that strokes a single dashed line along its top edge or down its left edge.
 * Orientation, color and dash and gap lengths come from XML attributes or from configure. onDraw
 * rebuilds the path and dash effect from these fields on each draw, so changes appear after
 * invalidate.
 */
package com.fx678.finance.forex.m122.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.fx678.finance.forex.R;

/**
 * 虚线
 */

public class DashedLine extends View {
    private final int defaultColor = Color.parseColor("#bdbdbd");
    /**
     * Created in initPaint, which every constructor reaches, directly or through initAttributes,
     * before any draw.
     */
    private Paint paint = null;
    private Path path = null;
    /**
     * Replaced by a new DashPathEffect on every onDraw.
     */
    private PathEffect pathEffect = null;
    //0 代表水平, 1代表竖直
    private int orientation = 0;
    //line color;
    private int lineColor = defaultColor;
    //虚线的样式
    private float dashLength = 6.0f;
    /**
     * Gap between dashes; together with dashLength it forms one period of the dash pattern.
     */
    private float gapLength = 6.0f;

    /**
     * This constructor skips initAttributes and uses the default style values.
     */
    public DashedLine(Context context) {
        super(context);
        initPaint();
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttributes(attrs, 0);
    }

    public DashedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }


    /**
     * Reads attributes by position in the DashedLine styleable: index 0 is orientation, 1 is
     * color, 2 is dash length and 3 is gap length. The styleable's attribute order must match
     * these indexes.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.DashedLine, defStyle, 0);

        orientation = attributes.getInteger(0, 0);

        lineColor = attributes.getColor(1, 0);

        dashLength = attributes.getFloat(2, 6.0f);

        gapLength = attributes.getFloat(3, 6.0f);

        // The paint is built after the attributes are read, so it picks up the color from XML.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        path = new Path();
        // STROKE with Paint's default width of 0 draws a hairline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same path is reused and reset before each draw.
        path.reset();
        // The stroke is centered on y=0 or x=0, which is the view's own edge.
        path.moveTo(0, 0);

        // Any orientation value other than 0 draws vertically.
        if (orientation == 0) {
            path.lineTo(getWidth(), 0);
        } else {
            path.lineTo(0, getHeight());
        }

        // A phase of 1 shifts the start of the dash pattern by one unit along the path.
        pathEffect = new DashPathEffect(new float[]{
                dashLength, gapLength
        }, 1);

        paint.setPathEffect(pathEffect);
        canvas.drawPath(path, paint);
    }

    /**
     * The color goes to the paint at once; lengths and orientation are read in the next onDraw,
     * which invalidate schedules.
     */
    public void configure(float dashLength, float gapLength, int lineColor,
                          int orientation) {
        this.dashLength = dashLength;
        this.gapLength = gapLength;
        this.lineColor = lineColor;
        this.orientation = orientation;
        this.paint.setColor(lineColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        this.paint.setColor(lineColor);
        invalidate();
    }

}
