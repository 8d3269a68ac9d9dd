/*
 * Interface that passes a picked colour's hue, saturation and value.
 */
package com.fx678.finance.forex.chart.colors;

public interface ColorPickListener {
    /**
     * 色块被点击时回调所选颜色的HSV值
     */
    void onColorPicked(float[] hsv);
}
