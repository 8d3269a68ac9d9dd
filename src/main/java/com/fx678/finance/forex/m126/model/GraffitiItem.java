/*
 * Plain data holder with public fields; which of them are filled depends on the shape type.
 */
package com.fx678.finance.forex.m126.model;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * 一笔涂鸦：画笔、类型、路径或起止点(x0,y0,x1,y1)、文字
 */
public class GraffitiItem {
    public Path path;
    public Paint paint;
    public ShapeType type;
    public String text;
    public float[] points;
}
