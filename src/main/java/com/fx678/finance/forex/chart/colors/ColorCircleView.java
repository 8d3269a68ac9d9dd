package com.fx678.finance.forex.chart.colors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fx678.finance.forex.settings.util.SettingsPrefs;

/**
 * Draws a filled circle with an optional ring and centred text. Colours are plain fields, so only
 * setColorBackground triggers a redraw.
 */
public class ColorCircleView extends View {

    private Context context;
    private int circleColor;  //圆环颜色
    private int fillColor;    //内部填充的颜色
    private int textColor;    //文字的颜色
    private String text;      //填充的文字
    private int radiusMultiple = 1;  //内部半径的倍数
    private int borderWidth = 2;     //圆环粗细,单位:px
    private Paint paint;
    /**
     * Circle color view
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ColorCircleView(Context context, AttributeSet attrs) { super(context, attrs);
        // The ring colour follows day or night mode when the view is created and does not update
        // if the mode changes later.
        this.context = context; paint = new Paint();
        paint.setAntiAlias(true);//去除锯齿
        paint.setStyle(Paint.Style.STROKE);//设置画笔的样式 ：空心
        if (SettingsPrefs.isDarkMode(getContext())) {
            circleColor = Color.parseColor("#ffbfbfc0"); //空心的环的颜色
        } else { circleColor = Color.parseColor("#ff616161"); }
        textColor = circleColor; // 文本颜色默认与圆环相同
        fillColor = Color.parseColor("#ffe51c23"); //默认填充色 红色
    }
    /**
     * Color circle view
     *
     * @param context the context
     */
    public ColorCircleView(Context context) { this(context, null); }
    /**
     * 设置圆环粗细
     *
     * @param widthPx the width px
     */
    public void setCircleBorder(int widthPx) { borderWidth = widthPx; }

    /**
     * 设置圆颜色
     *
     * @param color the color
     */
    public void setColorCircle(int color) { circleColor = color; }
    /**
     * 设置文字颜色
     *
     * @param color the color
     */
    public void setColorText(int color) { textColor = color; }
    /**
     * 设置背景颜色
     *
     * @param color the color
     */
    public void setColorBackground(int color) { fillColor = color;invalidate(); }
    /**
     * 设置文字
     *
     * @param txt the txt
     */
    public void setText(String txt) { this.text = txt; }
    /**
     * 设置内部半径倍数
     *
     * @param multiple the multiple
     */
    public void setRadiusMultiple(int multiple) { radiusMultiple = multiple; }
    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is taken from the width only, so the view is assumed square. For example,
        // width 60 gives centre 30, and with radiusMultiple 1 the radius is 30.
        int centre = getWidth()/2; //获取圆心的x坐标
        // radiusMultiple must not be 0, or this divides by zero.
        int radius = (centre)/radiusMultiple; //圆的半径
        /**
         *  ↓ 填充背景色
         */
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor); paint.setStrokeWidth(1);
        canvas.drawCircle(centre,centre, radius, paint);//画实心圆
        /**
         * ↓ 画圆环
         */
        if (!(circleColor == 0) && !(borderWidth <= 0)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(circleColor); paint.setStrokeWidth(borderWidth);
            canvas.drawCircle(centre,centre, radius, paint); //画空心圆
        }
        /**
         * ↓ 画文字
         */
        if (!TextUtils.isEmpty(text)) {
            paint.setStyle(Paint.Style.FILL); paint.setStrokeWidth(1);
            paint.setTextSize(22);// 字体大小
            paint.setTypeface(Typeface.MONOSPACE);//等宽字体
            paint.setColor(textColor);// textColor 文字的颜色
            paint.setTextAlign(Paint.Align.CENTER);// 字体居中
            // 计算Baseline绘制的Y坐标
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // x and y use radius, not centre, so the text sits at the centre only when
            // radiusMultiple is 1. Subtracting (bottom+top)/2 moves the baseline so the text is
            // vertically centred.
            canvas.drawText(text, radius, radius-(fontMetrics.bottom+fontMetrics.top)/2, paint);
        }
        super.onDraw(canvas);
    }
}
