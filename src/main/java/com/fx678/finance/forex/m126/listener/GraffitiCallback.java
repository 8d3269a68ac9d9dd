package com.fx678.finance.forex.m126.listener;

import com.fx678.finance.forex.m126.model.ShapeType;

/**
 * 涂鸦画板的宿主回调：文字输入与当前画笔状态
 */
public interface GraffitiCallback {
    /**
     * 取得输入的文字
     */
    String getTextStr();

    /**
     * 文字框在画板上的位置
     */
    void setTextCoordinate(float x, float y);

    /**
     * 开始一个新图形时通知画笔颜色与类型
     */
    void onTouchEvent2Change(int paintColor, ShapeType type);
}
