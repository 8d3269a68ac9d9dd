// Stand-in for the private fork's com.github.mikephil.charting.listener.OnChartBorderListener (MPAndroidChart 2.2.x
// fork, not served): the user pulled the chart past its left or right end (onRefresh*, with the touch matrix of that
// moment) or let go before the pull was far enough (onCancel*).
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;

public interface OnChartBorderListener {

    void onRefreshLeft(Matrix matrix);

    void onCancelLeft();

    void onRefreshRight(Matrix matrix);

    void onCancelRight();
}
