/*
 * Builds Y-axis label formatters for the charting library's YAxisValueFormatter: a plain
 * DecimalFormat wrapper, volume in hands, volume in ten-thousands of hands, and volume in
 * hundred-millions of hands. The enum's single constant `instance` creates the hand and
 * ten-thousand-hand formatters on first request and hands back the same object afterwards. Each
 * create method returns a new anonymous formatter on every call. Each volume formatter prints its
 * unit text instead of a number when the value is exactly 0, so the zero gridline carries the unit
 * label.
 */
package com.fx678.finance.forex.chart.tools;

import com.fx678.finance.forex.base.format.NumberFormats;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public enum AxisFormatters {
    instance;
    private YAxisValueFormatter handFormatter;      //手
    private YAxisValueFormatter tenThousandHandFormatter; //万手
    public final float unitTenThousand = 100000f;
    public final float unitHundredMillion = 100000000f;

    public YAxisValueFormatter getHandFormatter() {
        // Created on the first call and reused on later calls, so every axis that asks gets the
        // same formatter object.
        if (handFormatter == null)
            handFormatter = createHandFormatter();
        return handFormatter;
    }

    public YAxisValueFormatter getTenThousandHandFormatter() {
        if (tenThousandHandFormatter == null) {
            tenThousandHandFormatter = createTenThousandHandFormatter();
        }
        return tenThousandHandFormatter;
    }

    public YAxisValueFormatter createDecimalFormatter(final DecimalFormat fix){
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // The DecimalFormat passed in is captured and used for every label this formatter
                // produces.
                return fix.format(v);
            }
        };
    }

    public YAxisValueFormatter createHandFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // The int cast drops the fraction toward zero, so 12.9 is shown as "12" and -3.7
                // as "-3".
                return v == 0 ? "手" : String.valueOf((int) v);
            }
        };
    }

    public YAxisValueFormatter createTenThousandHandFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // Divides by the literal 10000f rather than a field, so a value of 25000 is passed
                // to NumberFormats.twoDecimals as 2.5.
                return v == 0 ? "万手" : NumberFormats.twoDecimals.format(v / 10000f);
            }
        };
    }

    public YAxisValueFormatter createHundredMillionFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // Divides by the unitHundredMillion field, so 150000000 reaches
                // NumberFormats.fourDecimals as 1.5.
                return v == 0 ? "亿手" : NumberFormats.fourDecimals.format(v / unitHundredMillion);
            }
        };
    }
}
