// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.components.Legend (not served): every caller turns
// the legend off, so this stand-in draws none.
package com.github.mikephil.charting.components;

/**
 * No legend settings here, unlike the library's Legend.
 */
public class Legend extends ComponentBase {
}
