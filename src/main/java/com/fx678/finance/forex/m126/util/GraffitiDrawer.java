/*
 * Draws one graffiti item on a canvas according to its type. Free lines are stroked from the
 * item's stored path. Arrows, rectangles, ovals and parallel lines go to ShapeRenderer with the
 * item's point array, and text goes to ShapeRenderer with the whole item.
 */
package com.fx678.finance.forex.m126.util;

import android.graphics.Canvas;

import com.fx678.finance.forex.graffiti.view.ShapeRenderer;
import com.fx678.finance.forex.m126.model.GraffitiItem;

/**
 * 按类型把一笔涂鸦画到画布上
 */
public class GraffitiDrawer {

    public static void draw(Canvas canvas, GraffitiItem item) {
        // The switch has no default branch, so a type without a case here draws nothing.
        switch (item.type) {
            case LINE:
                canvas.drawPath(item.path, item.paint);
                break;
            case LINE_ARROW:
                ShapeRenderer.drawArrowArray(canvas, item.paint, item.points);
                break;
            case RECT:
                ShapeRenderer.drawRectArray(canvas, item.paint, item.points);
                break;
            case OVAL:
                ShapeRenderer.drawOvalArray(canvas, item.paint, item.points);
                break;
            case PARALLEL_LINE:
                ShapeRenderer.drawParallelLinesArray(canvas, item.paint, item.points);
                break;
            case TEXT:
                ShapeRenderer.drawText(canvas, item);
                break;
        }
    }
}
