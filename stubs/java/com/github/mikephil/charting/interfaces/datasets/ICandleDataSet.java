// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.interfaces.datasets.ICandleDataSet (not served): the type the
// chart data lists are declared with.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Empty, unlike the library's interface, which declares the data set's getters.
 */
public interface ICandleDataSet {
}
