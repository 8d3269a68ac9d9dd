package com.fx678.finance.forex.base.format;

import java.text.DecimalFormat;

/**
 * 数字统一格式化类
 */
public class NumberFormats {

    /**
     * 保留小数点后5位
     */
    public static final DecimalFormat fiveDecimals = new DecimalFormat("###########0.00000");
    /**
     * 保留小数点后4位
     */
    public static final DecimalFormat fourDecimals = new DecimalFormat("###########0.0000");
    /**
     * 保留小数点后面3位
     */
    public static final DecimalFormat threeDecimals = new DecimalFormat("###########0.000");
    /**
     * 保留小数点后面两位
     */
    public static final DecimalFormat twoDecimals = new DecimalFormat("###########0.00");
    /**
     * 保留小数点后面一位
     */
    public static final DecimalFormat oneDecimal = new DecimalFormat("###########0.0");
    /**
     * 保留小数点后面0位
     */
    public static final DecimalFormat noDecimals = new DecimalFormat("###########0");
}
