/*
 * Static drawing helpers for graffiti items, each taking start and end coordinates, usually the
 * item's four-float points array laid out as startX, startY, endX, endY. Rectangles and ovals
 * order their two corners so a drag in any direction works. Arrows and parallel lines derive extra
 * points from the segment's direction with trigonometry. Text is laid out with a StaticLayout
 * whose width comes from the points. drawArrow briefly changes the stroke width of the caller's
 * paint and then restores it.
 */
package com.fx678.finance.forex.graffiti.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.fx678.finance.forex.m126.model.GraffitiItem;

public class ShapeRenderer {

    //矩形
    public static void drawRectArray(Canvas canvas, Paint paint, float[] points) {
        drawRect(canvas, paint, points[0], points[1], points[2], points[3]);
    }

    public static void drawRect(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        // Orders the corners: start (50,80) and end (10,20) give left 10, top 20, right 50, bottom
        // 80.
        float left = startX < endX ? startX : endX;
        float right = startX >= endX ? startX : endX;
        float top = startY < endY ? startY : endY;
        float bottom = startY >= endY ? startY : endY;
        canvas.drawRect(left, top, right, bottom, paint);
    }

    //椭圆
    public static void drawOvalArray(Canvas canvas, Paint paint, float[] points) {
        drawOval(canvas, paint, points[0], points[1], points[2], points[3]);
    }

    public static void drawOval(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        float left = startX < endX ? startX : endX;
        float right = startX >= endX ? startX : endX;
        float top = startY < endY ? startY : endY;
        float bottom = startY >= endY ? startY : endY;
        // The drawOval overload with four floats exists only from API 21, so older versions pass a
        // RectF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //API21使用
            canvas.drawOval(left, top, right, bottom, paint);
        } else {
            RectF rectF = new RectF();
            rectF.left = left;
            rectF.top = top;
            rectF.right = right;
            rectF.bottom = bottom;

            canvas.drawOval(rectF, paint);
        }
    }

    /**
     * 画文字
     * 需要的其他信息都保存在那个点击事物中了
     * @param canvas
     * @param item
     */
    public static void drawText(Canvas canvas, GraffitiItem item) {
        //如果数据为空 赋值为 " "
        String s = TextUtils.isEmpty(item.text) ? " " : item.text;
        // Only the color and text size are taken from the item's paint.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(item.paint.getColor());
        textPaint.setTextSize(item.paint.getTextSize());
        textPaint.setAntiAlias(true);
        // Wraps lines at the width between points[0] and points[2], with a line spacing multiplier
        // of 1 and no extra spacing.
        StaticLayout myStaticLayout = new StaticLayout(s, textPaint, measureTextWidth(item), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();

        // The layout draws from its own origin, so this translate puts its top-left at the tap
        // point; save and restore undo the translate.
        canvas.translate(item.points[0],item.points[1]);
        myStaticLayout.draw(canvas);
        canvas.restore();
    }

    //平行线, 数据保存在float数组中
    public static void drawParallelLinesArray(Canvas canvas, Paint paint, float[] points) {
        drawParallelLines(canvas, paint, points[0], points[1], points[2], points[3]);
    }

    /**
     * 画的平行线
     * @param canvas
     * @param paint
     * @param x0
     * @param y0
     * @param x1
     * @param y1
     */
    public static void drawParallelLines(Canvas canvas, Paint paint, float x0, float y0, float x1, float y1) {
        // Each line lies 16 pixels to one side of the drag segment.
        float lineLen = 16;
        float[][] line = computeOffsetLines(lineLen, x0, y0, x1, y1);
        float[] A = line[0];
        float[] B = line[1];
        Path connectPathA = new Path();
        connectPathA.moveTo(A[0], A[1]);
        connectPathA.lineTo(A[2], A[3]);
        // close on a two-point path only leads back to the start, so each path draws one straight
        // segment.
        connectPathA.close();
        canvas.drawPath(connectPathA, paint);

        Path connectPathB = new Path();
        connectPathB.moveTo(B[0], B[1]);
        connectPathB.lineTo(B[2], B[3]);
        connectPathB.close();
        canvas.drawPath(connectPathB, paint);
    }


    //箭头, 数据保存在float数组中
    public static void drawArrowArray(Canvas canvas, Paint paint, float[] points) {
        drawArrow(canvas, paint, points[0], points[1], points[2], points[3]);
    }

    /**
     * 箭头 Start： 开始点坐标  End： 结束点坐标
     */
    public static void drawArrow(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        //画直线
        canvas.drawLine(startX, startY, endX, endY, paint);
        //夹角 θ = arctan(Opposite/Adjacent)
        double H = 10;
        double L = 4;
        // Barb geometry: atan(4/10) is about 21.8 degrees on each side of the shaft, and each barb
        // is sqrt(116), about 10.8 pixels, long.
        double arrowAngle = Math.atan(L / H);
        float arrowLength = (float) Math.sqrt(L * L + H * H);
        // Rotates the shaft direction by plus and minus that angle and rescales it to the barb
        // length; subtracting the result from the end point puts the two base corners behind the
        // tip.
        float[] arrXY_1 = rotateVector(endX - startX, endY - startY, arrowAngle, true, arrowLength);
        float[] arrXY_2 = rotateVector(endX - startX, endY - startY, -arrowAngle, true, arrowLength);
        float x_3 = endX - arrXY_1[0];
        float y_3 = endY - arrXY_1[1];
        float x_4 = endX - arrXY_2[0];
        float y_4 = endY - arrXY_2[1];
        Path triangle = new Path();
        triangle.moveTo(endX, endY);
        triangle.lineTo(x_3, y_3);
        triangle.lineTo(x_4, y_4);
        triangle.close();
        //画三角形时临时使用细描边
        float paintWidth = paint.getStrokeWidth();
        // Keeps the triangle outline thin; the width is restored afterwards because the paint
        // belongs to the caller.
        paint.setStrokeWidth(1);
        canvas.drawPath(triangle, paint);
        paint.setStrokeWidth(paintWidth);
    }

    /**
     * 旋转向量
     *
     * @param px
     * @param py
     * @param ang
     * @param isChLen
     * @param newLen
     * @return 返回新的向量坐标
     */
    public static float[] rotateVector(float px, float py, double ang, boolean isChLen, float newLen)
    {
        float mathstr[] = new float[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        float vx = (float) (px * Math.cos(ang) - py * Math.sin(ang));
        float vy = (float) (px * Math.sin(ang) + py * Math.cos(ang));
        if (isChLen)
        {
            // Dividing by the rotated length keeps only the direction, which is then scaled to
            // newLen; rotation keeps length, so d equals the input vector's length.
            float d = (float) Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }


    /**
     * 通过斜率和偏移长度计算出两条平行线
     * 返回了两个数组
     * @param lineLen
     * @param x0
     * @param y0
     * @param x1
     * @param y1
     * @return
     */
    private static float[][] computeOffsetLines(float lineLen, float x0, float y0, float x1, float y1) {
        //线
        float[][] line = new float[2][4];
        //求斜率tgα
        float hk = Math.abs(x0 - x1);
        float vk = Math.abs(y0 - y1);
        //tgα
        double ang = Math.atan(vk / hk);
        //根据斜率算出,新的偏移值
        float offsetX = (float) (lineLen * Math.sin(ang));
        float offsetY = (float) (lineLen * Math.cos(ang));
        //交换端点，使 x0 在右边
        if (!(x0 > x1)) {
            float tempY = y1;
            float tempX = x1;
            y1 = y0;
            x1 = x0;
            y0 = tempY;
            x0 = tempX;
        }
        // After the swap x0 is the right end; a smaller y1 means the segment descends on screen
        // toward the right, so the offset's components need opposite signs to stay perpendicular.
        // E.g. (0,0)-(10,10) gives offset (11.3,-11.3), whose dot product with (10,10) is 0.
        if (y1 < y0) {
            offsetY = -offsetY;
        }

        line[0][0] = x1 - offsetX;
        line[0][1] = y1 - offsetY;
        line[0][2] = x0 - offsetX;
        line[0][3] = y0 - offsetY;

        line[1][0] = x1 + offsetX;
        line[1][1] = y1 + offsetY;
        line[1][2] = x0 + offsetX;
        line[1][3] = y0 + offsetY;

        return line;
    }


    /**
     * 测量文字宽度
     *
     * @param graffitiItem
     * @return int
     *
     * 取 startX endX 的差值, 用来换行的
     */

    private static int measureTextWidth(GraffitiItem graffitiItem) {
        // Truncates to whole pixels; for text items points[2] is canvasWidth, so this is the room
        // from the tap to the right edge.
        return (int) Math.abs(graffitiItem.points[2] - graffitiItem.points[0]);
    }






}
