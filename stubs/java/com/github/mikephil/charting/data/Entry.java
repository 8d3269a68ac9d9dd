// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.data.Entry (not served): one y value at an x index.
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public void setXIndex(int x) {
        mXIndex = x;
    }

    /** Lowest and highest y this entry spans (a candle spans low..high). */
    float getLow() {
        return mVal;
    }

    float getHigh() {
        return mVal;
    }
}
