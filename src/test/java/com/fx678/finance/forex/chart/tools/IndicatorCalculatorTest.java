/*
 * Checks that the live, one-candle updates in IndicatorCalculator give the same newest value as
 * the whole-series calculations in IndicatorCalculator2, on 80 made-up bars under Robolectric.
 * Each test first computes the full series. It then passes the live method either the previous
 * candle's values, the full arrays, or only the bars. Only the newest entry of each compared row
 * is checked.
 */
package com.fx678.finance.forex.chart.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fx678.finance.forex.m122.bean.KLineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndicatorCalculatorTest {

    /** The previous candle's values of every series, as DrawKLineF hands them to a live update. */
    private static float[] previous(float[][] series) {
        // Takes the second-to-last entry of each row, the candle just before the newest. For rows
        // of 80 entries that is index 78.
        float[] values = new float[series.length];
        for (int i = 0; i < series.length; i++) {
            values[i] = series[i][series[i].length - 2];
        }
        return values;
    }

    /**
     * Only the first rows series are compared, so rows must not exceed the length of either array.
     * Each live value must lie within 1e-4 of the last entry of the same row in full.
     */
    private static void assertLast(float[][] full, float[] live, int rows) {
        for (int i = 0; i < rows; i++) {
            assertEquals("series " + i, full[i][full[i].length - 1], live[i], 1e-4f);
        }
    }

    @Test
    public void liveMacdTrixAndRocOfTheLastCandleMatchTheWholeSeries() {
        Context context = RuntimeEnvironment.getApplication();
        List<KLineBean> bars = new ArrayList<KLineBean>();
        for (int i = 0; i < 80; i++) {
            KLineBean bar = new KLineBean();
            // A sine wave plus a slow upward drift makes the closes both rise and fall. High and
            // low sit 0.01 either side of the close.
            bar.close = (float) (1 + 0.05 * Math.sin(i / 3.0) + i * 0.002);
            bar.high = bar.close + 0.01f;
            bar.low = bar.close - 0.01f;
            bars.add(bar);
        }
        float[][] macd = IndicatorCalculator2.calculateMacd(context, bars);
        assertLast(macd, IndicatorCalculator.calcMacd(context, bars, previous(macd)), 3);
        float[][] trix = IndicatorCalculator2.calculateTrix(context, bars);
        // Unlike MACD, the live TRIX call receives the whole-series arrays rather than only the
        // previous candle's values.
        assertLast(trix, IndicatorCalculator.calcTrix(context, bars, trix), 2);
        float[][] roc = IndicatorCalculator2.calculateRoc(context, bars);
        // Rate of change is recomputed from the bars alone, with no carried values.
        assertLast(roc, IndicatorCalculator.calcRateOfChange(context, bars), 2);
    }

    @Test
    public void liveMacdCarriedFromCandleToCandleAndLiveWilliamsRMatchTheWholeSeries() {
        Context context = RuntimeEnvironment.getApplication();
        List<KLineBean> bars = new ArrayList<KLineBean>();
        for (int i = 0; i < 80; i++) {
            KLineBean bar = new KLineBean();
            bar.close = 2 - i * 0.01f; // falling: the oldest bar of each window holds its high
            bar.high = bar.close + 0.01f;
            bar.low = bar.close - 0.01f;
            bars.add(bar);
        }
        float[][] macd = IndicatorCalculator2.calculateMacd(context, bars);
        // Seeds the state from a 60-bar whole-series run, so previous() yields bar 58. The first
        // live call, at n = 60, computes bar 59 from it. Each later call builds on the output of
        // the call before, so any error would add up over the 21 steps.
        float[] state = previous(IndicatorCalculator2.calculateMacd(context, bars.subList(0, 60)));
        for (int n = 60; n <= 80; n++) {
            state = IndicatorCalculator.calcMacd(context, bars.subList(0, n), state);
            // Only row 0 (DIF) is checked at each step.
            assertEquals("DIF of bar " + (n - 1), macd[0][n - 1], state[0], 1e-4f);
        }
        float[][] wr = IndicatorCalculator2.calculateWilliamsR(context, bars);
        assertLast(wr, IndicatorCalculator.calcWilliamsR(context, bars), 2);
    }
}
