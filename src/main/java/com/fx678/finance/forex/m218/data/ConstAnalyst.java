/*
 * String constants for a strategy title, a position and a ranking type. Each value equals its own
 * constant name, so no two of them collide. Going by their comments, the ANALYST_STRATEGY_TYPE_*
 * values name rankings by overall, likes, trades, returns, this month's profit, monthly yield and
 * followers.
 */
package com.fx678.finance.forex.m218.data;

public class ConstAnalyst {
    public static final String ANALYST_STRATEGY_TITLE = "ANALYST_STRATEGY_TITLE";
    public static final String ANALYST_STRATEGY_POSITION = "ANALYST_STRATEGY_POSITION";

    public static final String ANALYST_STRATEGY_TYPE = "ANALYST_STRATEGY_TYPE";
    public static final String ANALYST_STRATEGY_TYPE_ALL = "ANALYST_STRATEGY_TYPE_ALL";//指导总排行
    public static final String ANALYST_STRATEGY_TYPE_WH = "ANALYST_STRATEGY_TYPE_WH"; //喜欢排行
    public static final String ANALYST_STRATEGY_TYPE_TTY = "ANALYST_STRATEGY_TYPE_TTY";//交易排行
    public static final String ANALYST_STRATEGY_TYPE_SY = "ANALYST_STRATEGY_TYPE_SY";//收益排行
    public static final String ANALYST_STRATEGY_TYPE_BY = "ANALYST_STRATEGY_TYPE_BY";//本月盈利
    public static final String ANALYST_STRATEGY_TYPE_YY = "ANALYST_STRATEGY_TYPE_YY";//月收益率
    public static final String ANALYST_STRATEGY_TYPE_NUMBER = "ANALYST_STRATEGY_TYPE_NUMBER";//跟随数
    public static final String ANALYST_STRATEGY_TYPE_GOLD = "ANALYST_STRATEGY_TYPE_GOLD";
}
