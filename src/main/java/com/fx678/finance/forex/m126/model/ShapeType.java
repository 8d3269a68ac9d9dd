/*
 * Order matters: GraffitiA maps radio button positions to these constants by ordinal.
 */
package com.fx678.finance.forex.m126.model;

/**
 * 涂鸦图形类型
 */
public enum ShapeType {
    LINE, LINE_ARROW, RECT, OVAL, PARALLEL_LINE, TEXT
}
