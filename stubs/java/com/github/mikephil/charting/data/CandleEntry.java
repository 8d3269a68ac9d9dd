// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.CandleEntry (not served): high, low, open, close at an x index.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private float mHigh;
    private float mLow;
    private float mOpen;
    private float mClose;

    public CandleEntry(int xIndex, float high, float low, float open, float close) {
        super((high + low) / 2f, xIndex);
        mHigh = high;
        mLow = low;
        mOpen = open;
        mClose = close;
    }

    public float getHigh() {
        return mHigh;
    }

    public float getLow() {
        return mLow;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }
}
