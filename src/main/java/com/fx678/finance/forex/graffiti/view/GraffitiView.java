/*
 * Custom View that lets the user draw freehand lines, shapes and text over an optional background
 * bitmap, with undo. Finished items are painted once onto an off-screen layer bitmap and kept in a
 * history list, while the item being drawn is painted live over that layer in onDraw. A touch
 * creates an item on ACTION_DOWN, grows its points or path on ACTION_MOVE and commits it on
 * ACTION_UP; a text item takes two taps, and its text comes through the listener. setCanvasSize
 * should run before the first measure, because that measure builds the layer from the base bitmap
 * or the canvas size.
 */
package com.fx678.finance.forex.graffiti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fx678.finance.forex.m126.listener.GraffitiCallback;
import com.fx678.finance.forex.m126.model.GraffitiItem;
import com.fx678.finance.forex.m126.model.ShapeType;
import com.fx678.finance.forex.m126.util.GraffitiDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦画板
 */
public class GraffitiView extends View {

    //画笔颜色
    public int paintColor = Color.WHITE;
    //画字的大小
    private int paintTextSize = 16;
    //画笔大小
    public float strokeWidth = 3;

    //画图的类型
    private ShapeType graffitiType = ShapeType.LINE;
    //记录文字点击的进入次数
    private int tapCount = 0;

    /**
     * Target board size, used to scale or crop the base bitmap, to size an empty layer, and as the
     * far corner of a text area.
     */
    private int canvasWidth;
    private int canvasHeight;

    /**
     * Background at board size, left untouched so that undo can start again from it.
     */
    private Bitmap baseBitmap;
    /**
     * Background plus every committed item; onDraw copies this to the screen first.
     */
    private Bitmap layerBitmap;
    /**
     * Draws into layerBitmap; initLayer creates it once and points it at each new layer after
     * that.
     */
    private Canvas layerCanvas;
    private Paint bitmapPaint;
    private Path currentPath;
    private Paint currentPaint;
    /**
     * Committed items in drawing order; it is static, so all instances share it, and any instance
     * replaces it with a new empty list when it attaches.
     */
    private static List<GraffitiItem> history;
    /**
     * Item being drawn, painted live over the layer; after commit it is the same object stored in
     * history.
     */
    private GraffitiItem currentItem;
    //文字
    private String textContent;
    //上一个坐标
    private float lastX, lastY;

    /**
     * Ensures initLayer runs only on the first onMeasure.
     */
    private boolean measured;

    //点击修改文字
    private GraffitiCallback listener;
    /**
     * Holds startX, startY, endX, endY of the current item; startItem makes a new array for each
     * item and gives it to currentItem.points, so writes here change the item directly.
     */
    public float[] points;
    public GraffitiView(Context context) {
        super(context);
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates history and the bitmap paint that onDraw needs before the first draw.
        initState();
    }

    //初始化一些状态
    private void  initState()
    {
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        history = new ArrayList<>();
    }

    /**
     * 设置整个画板的大小
     * @param width
     * @param height
     * @param baseBitmap
     */
    public void setCanvasSize(int width,int height,Bitmap baseBitmap)
    {
        this.canvasWidth = width;
        this.canvasHeight = height;
        setBitmapMatrix(baseBitmap);
    }

    public void setGraffitiListener(GraffitiCallback listener) {
        this.listener = listener;
    }

    /**
     * 根据Bitmap来设置
     * @param src
     */
    public void setBitmapMatrix(Bitmap src) {
        if (src != null) {
            int w = src.getWidth();
            int h = src.getHeight();

            // Scales when the board is larger than the source in either dimension, e.g. a 100x200
            // source on a 200x100 board scales by 2 and 0.5 to exactly 200x100; otherwise the
            // board-sized top-left region is cropped, which fits because the board is no larger in
            // either dimension.
            if (canvasWidth > w || canvasHeight > h) {
                Matrix matrix = new Matrix();
                matrix.postScale(((float) canvasWidth) / w, ((float) canvasHeight) / h);
                //拉伸到画板大小
                baseBitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true).copy(Bitmap.Config.ARGB_8888, true);
            } else {
                //只截取画板大小的部分
                baseBitmap = Bitmap.createBitmap(src, 0, 0, canvasWidth, canvasHeight).copy(Bitmap.Config.ARGB_8888, true);
            }
        }
    }

    //初次用的时候，初始化背景图
    public void initLayer() {
        // Copies the base into a mutable layer so drawing never touches baseBitmap; with no base,
        // the transparent layer needs canvasWidth and canvasHeight above zero or
        // Bitmap.createBitmap throws.
        if (baseBitmap != null) {
            layerBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight()).copy(Bitmap.Config.ARGB_8888, true);
        } else {
            //没有就创建个透明背景
            layerBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        }

        // Later calls, such as each redraw, point the existing canvas at the new layer.
        if (layerCanvas == null) {
            layerCanvas = new Canvas(layerBitmap);
        } else {
            layerCanvas.setBitmap(layerBitmap);
        }
    }

    /**
     * 第一次测量时初始化背景图
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!measured) {
            measured = true;
            initLayer();
        }
    }

    /**
     * 设置画笔颜色
     *
     * @param paintColor
     */
    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public void setPaintTextSize(int paintTextSize) {
        this.paintTextSize = paintTextSize;
    }

    /**
     * 设置画笔大小
     *
     * @param strokeWidth
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // currentPaint is null until the first touch starts an item.
        if (this.currentPaint != null) {
            this.currentPaint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * 设置画图类型
     * @param graffitiType
     */
    public void setGraffitiType(ShapeType graffitiType) {
        this.graffitiType = graffitiType;
    }

    /**
     * 动态设置文字
     * @param textStr
     */
    public void setTextStr(String textStr) {
        this.textContent = textStr;
        // Pushes the new text into the item being edited and repaints.
        updateTextItem();
    }

    /**
     * 是否还有历史记录
     * @return boolean
     */
    private boolean hasHistory() {
        return history != null && history.size() > 0;
    }

    /**
     * 撤销最后一个
     */
    public void undo() {
        if (hasHistory()) {
            // A committed item is merged into the layer pixels and can't be erased alone, so
            // redraw rebuilds the whole layer.
            history.remove(history.size() - 1);
            redraw();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        //背景先画
        canvas.drawBitmap(layerBitmap, 0f, 0f, bitmapPaint);
        // A committed item is already part of the layer; this draws the unfinished item on every
        // frame.
        if (currentItem != null) {
            //当前正在绘制的图形
            GraffitiDrawer.draw(canvas, currentItem);
        }
    }

    /**
     * 重新绘画
     */
    private void redraw() {
        //创建好了bitmap
        initLayer();
        currentItem = new GraffitiItem();
        currentItem = null;
        // Replays items in commit order, so later items overlap earlier ones as they did when
        // drawn.
        if (hasHistory()) {
            //画前面的历史记录
            for (GraffitiItem item : history) {
                GraffitiDrawer.draw(layerCanvas, item);
            }
        }
        //刷新
        invalidate();
    }


    /**
     * 完成文字绘制
     */
    public void finishText() {
        // An odd tapCount means one tap has started a text item that is still waiting for its
        // text.
        if (graffitiType == ShapeType.TEXT && tapCount % 2 == 1) {
            syncTextFromListener();
            commitTextItem();
        }
    }

    //从外部获取编写的文字
    private void syncTextFromListener() {
        if (currentItem != null && listener != null) {
            currentItem.text = listener.getTextStr();
        }
    }


    private void commitTextItem() {
        // Makes tapCount even again so the next tap starts a new text item; if the text is empty,
        // nothing is committed.
        ++tapCount;
        if (!TextUtils.isEmpty(currentItem.text)) {
            commitItem();
            invalidate();
        }
    }

    /**
     * 触摸事件回调
     * @param event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (graffitiType == ShapeType.TEXT) {
                    ++tapCount;

                    // Text taps alternate: an odd tap starts an item at the touch point, and an
                    // even tap reads the typed text from the listener so that ACTION_UP can commit
                    // it.
                    if (tapCount % 2 == 1) {
                        startItem();

                        //文字区域延伸到画板大小
                        points[0] = x;
                        points[1] = y;
                        // The text area runs from the tap to the board's bottom-right corner, so
                        // the wrap width is canvasWidth minus x.
                        points[2] = canvasWidth;
                        points[3] = canvasHeight;
                        if (listener != null) {
                            listener.setTextCoordinate(x, y);
                        }
                    } else {
                        if (currentItem != null && listener != null) {
                            currentItem.text = listener.getTextStr();
                        }
                    }
                } else {
                    startItem();
                    points[0] = x;
                    points[1] = y;
                    // Seeds a 4-pixel extent so a shape has size before the first move.
                    points[2] = x+4;
                    points[3] = y+4;

                    // Resets the text tap cycle, so switching to text mode starts again at an odd
                    // tap.
                    tapCount = 0;

                    //只有线的这个才需要
                    if (graffitiType == ShapeType.LINE) {
                        startPath(x, y);
                    }
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Text stays where it was tapped, while shapes track the drag's end point.
                if (graffitiType != ShapeType.TEXT) {
                    points[2] = x;
                    points[3] = y;
                    if (graffitiType == ShapeType.LINE) {
                        extendPath(x, y);
                    }
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (graffitiType != ShapeType.TEXT) {
                    points[2] = x;
                    points[3] = y;
                }
                // For text, the first tap's ACTION_UP commits nothing because the text is still
                // empty; the second tap's ACTION_UP commits once the listener has supplied text.
                finishStroke(x, y);
                invalidate();
                break;
            }
        }
        return true;
    }

    /**
     * 启动事件
     * 说明又是个新的绘图开始了
     */
    private void startItem() {
        // A new path, points array and paint for each item, so a committed item does not share
        // them with the next stroke.
        currentPath = new Path();
        points = new float[4];
        currentPaint = createPaint();

        currentItem = new GraffitiItem();
        currentItem.path = currentPath;
        currentItem.paint = currentPaint;
        currentItem.type = graffitiType;
        currentItem.text = "";
        currentItem.points = points;

        //通知监听者
        if (listener != null) {
            // Tells the listener the color and type the new item uses.
            listener.onTouchEvent2Change(paintColor,graffitiType);
        }
    }

    /**
     * 创建画笔
     * 文字和箭头用填充，其他用描边
     * @return Paint
     */
    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (graffitiType == ShapeType.TEXT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth / 2);
            paint.setTextSize(paintTextSize);
        } else if (graffitiType == ShapeType.LINE_ARROW){
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth / 2);
        }else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setColor(paintColor);
        return paint;
    }


    /**
     * 连接  开始
     * @param x
     * @param y
     */
    private void startPath(float x, float y) {
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void extendPath(float x, float y) {
        // Adds a segment only after a move of at least 4 pixels on either axis; the previous point
        // becomes the control point and the midpoint the end, which smooths the curve. E.g. last
        // (0,0) and touch (10,2) give a quadTo with control (0,0) ending at (5,1).
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        if (dx >= 4 || dy >= 4) {
            currentPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;
        }
    }

    //动态更改文字内容
    private void updateTextItem() {
        if (currentItem != null) {
            currentItem.text = textContent;
            invalidate();
        }
    }

    private void finishStroke(float x, float y) {

        // Joins the last midpoint to the lift point with a straight segment so the line reaches
        // the finger's final position.
        if (graffitiType == ShapeType.LINE) {
            lastX = x;
            lastY = y;
            currentPath.lineTo(lastX, lastY);
        }
        //不是文字了，或者文字有长度
        if (graffitiType != ShapeType.TEXT || !TextUtils.isEmpty(currentItem.text)) {
            commitItem();
        }

    }

    //提交事物
    private void commitItem() {
        // Paints the item onto the layer once and records it so that undo can replay it.
        GraffitiDrawer.draw(layerCanvas, currentItem);
        history.add(currentItem);
    }
}
