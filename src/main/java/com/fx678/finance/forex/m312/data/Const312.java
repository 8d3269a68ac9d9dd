/*
 * Holds the string keys, Chinese display labels, ETF identifiers, a date pattern and ARGB colours
 * shared by the ETF list and chart code.
 */
package com.fx678.finance.forex.m312.data;

import android.graphics.Color;

public class Const312 {

    public static final String ETF_COME4_MYSELF_A = "main_myself_a";
    public static final String ETF_SPDR_XAU = "黄金ETF";

    public static final String ETF_ISHARES_XAG = "白银ETF";
    public static final String ETF_TITLE_SPDR_XAU = "黄金ETF";
    public static final String ETF_TITLE_ISHARES_XAG = "白银ETF";
    public static final String ETF_PARAM_EN = "etf_param_en";
    public static final String ETF_PARAM_EN_SPDR_XAU = "spdr_xau";
    public static final String ETF_PARAM_EN_ISHARES_XAG = "ishares_xag";
    public static final String ETF_ITEM_Q = "总库存(吨)";//quantity
    public static final String ETF_ITEM_F = "增持/减持(吨)";//fluctuate
    /**
     * Same two labels as ETF_ITEM_Q and ETF_ITEM_F, joined by a comma.
     */
    public static final String ETF_ITEM_QF = "总库存(吨),增持/减持(吨)";

    public static final String DATA_FORMAT_YMD = "yyyy/MM/dd";

    /**
     * Color.parseColor reads #AARRGGBB here, so the highlight colour is partly transparent (alpha
     * 55) while the other colours are opaque (alpha FF).
     */
    public static final int COLOR_HIGHlIGHT = Color.parseColor("#555B6690");
    public static final int COLOR_TEXT = Color.parseColor("#FF233775");
    public static final int COLOR_LINE = Color.parseColor("#FFACB2C6");

    //Chart
    public static final int COLOR_TYPE1 = Color.parseColor("#FFf9bb77");
    public static final int COLOR_TYPE2 = Color.parseColor("#FF5d9bde");
    public static final int COLOR_TYPE3 = Color.parseColor("#FF9EB2E7");
}
