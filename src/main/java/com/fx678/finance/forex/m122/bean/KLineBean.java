/*
 * Mutable candle record, filled by DataParse from keys o, h, l, c, v and t.
 */
package com.fx678.finance.forex.m122.bean;

public class KLineBean {
    public  float open;
    public  float high;
    public  float low;
    public  float close;
    public  float vol;
    public  long dateUnix;
}
