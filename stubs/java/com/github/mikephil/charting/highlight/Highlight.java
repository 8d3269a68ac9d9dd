// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.highlight.Highlight (not served), with the private
// fork's value format (setDf) for the highlight label.
package com.github.mikephil.charting.highlight;

import java.text.DecimalFormat;

public class Highlight {

    private final int mXIndex;
    private final int mDataSetIndex;
    private DecimalFormat mDf;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public void setDf(DecimalFormat df) {
        mDf = df;
    }

    /** null when none was set. */
    public DecimalFormat getDf() {
        return mDf;
    }

    /**
     * Unlike the library, this does not compare a stack index.
     */
    public boolean equalTo(Highlight h) {
        return h != null && h.mXIndex == mXIndex && h.mDataSetIndex == mDataSetIndex;
    }
}
