/*
 * Computes the newest bar's values for chart technical indicators from a list of KLineBean bars,
 * reading the periods from PriceConfig by indicator group number and parameter index. Windowed
 * indicators (Bollinger, Williams %R, CCI, momentum and others) scan only the last bars of the
 * list. Recursive ones (EMA set, MACD, RSI, KDJ, DMI, TRIX) also take the caller's previous values
 * and advance them by one bar, so the caller must feed back each result before the next call.
 * Several methods return null when the list is shorter than their longest window. calcSignalState
 * writes into the caller's arrays and returns one of them.
 */
package com.fx678.finance.forex.chart.tools;

import android.content.Context;

import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.m122.bean.KLineBean;

import java.util.List;

public class IndicatorCalculator {

    /**
     * 动态获取各周期的移动均线值
     *
     * @param context used to read the period settings
     * @param values  KLineBean entries
     * @param init    input values for each period
     * @return one value per period, or null when there are fewer than two entries
     */
    public static float[] calcMovingAverages(Context context, List<KLineBean> values, float[] init) {
        int[] ranges;
        // A configured count of 8 reads eight periods from group 0; any other count reads four.
        if (PriceConfig.getMaLineCount(context) == 8) {
            ranges = new int[8];
            for (int i = 0; i < ranges.length; ++i)
                ranges[i] = PriceConfig.getParamValue(context, 0, i);
        } else {
            ranges = new int[4];
            for (int i = 0; i < ranges.length; ++i)
                ranges[i] = PriceConfig.getParamValue(context, 0, i);
        }
        int last = values.size() - 1;
        float[] result = null;

        // last > 0 needs at least two bars; with one bar or none the method returns null.
        if (last > 0) {
            result = new float[ranges.length];
            for (int index = 0; index < result.length; ++index) {
                // Each period's value comes from MovingAverage.updateAverage, which receives the
                // shared init and result arrays and the index of the period to fill.
                MovingAverage.updateAverage(values, ranges, last, index, init, result);
            }
        }
        return result;
    }

    public static float[] calcBollingerBands(Context context, List<KLineBean> values) {
        // Group 1 supplies the window length and a band width given in tenths of a standard
        // deviation.
        int[] ranges = {PriceConfig.getParamValue(context, 1, 0), PriceConfig.getParamValue(context, 1, 1)};
        int size = values.size();
        int last = size - 1;
        float[] result = new float[3];

        float[] sigmas = new float[size];

        int range = ranges[0];
        int standardSigma = ranges[1];
        double sumX = 0.0;
        double sumXsq = 0.0;
        // Reads the last range closes, so the list must hold at least range bars.
        for (int i = 0; i < range; ++i) {
            double x = values.get(last - i).close;
            sumX += x;
            sumXsq += x * x;
        }
        // Sample standard deviation (n·Σx² − (Σx)²)/(n(n−1)); closes 1, 2, 3 with range 3 give (42
        // − 36)/6 = 1, so sigma is 1.
        sigmas[last] = (float) Math.sqrt((range * sumXsq - sumX * sumX) / (range * (range - 1.0)));

        // A width of 20 means 2 sigma: with mean 2 and sigma 1 the bands are 4, 2 and 0.
        float delta = standardSigma / 10f * sigmas[last];
        // Result order is upper band, middle (mean), lower band.
        result[1] = (float)(sumX / range);
        result[0] = result[1] + delta;
        result[2] = result[1] - delta;
        return result;
    }

    public static float[] calcSignalState(Context context, List<KLineBean> values, float[] internalValues, float[] signalParams) {
        int[] params = {PriceConfig.getParamValue(context, 4, 0), PriceConfig.getParamValue(context, 4, 1)};
        int last = values.size();

        // Acts only when the list holds more than params[0] bars and the counter in
        // signalParams[2] has reached params[1] − 1. Mode 1 fires when the latest close is not
        // above the close params[0] bars earlier, and mode 2 fires when it is not below. Firing
        // records the mode, the counter before and after its increment, and for mode 2 also
        // signalParams[3].
        if (last > params[0] && signalParams[2] >= params[1] - 1) {
            if (signalParams[0] == 1 && values.get(last - 1).close <= values.get(last - 1 - params[0]).close) {
                internalValues[0] = 1;
                internalValues[1] = signalParams[2];
                signalParams[2] += 1;
                internalValues[2] = signalParams[2];
            } else if (signalParams[0] == 2 && values.get(last - 1).close >= values.get(last - 1 - params[0]).close) {
                internalValues[0] = 2;
                internalValues[1] = signalParams[2];
                signalParams[2] += 1;
                internalValues[2] = signalParams[2];
                internalValues[3] = signalParams[3];
            }
        }
        return internalValues;
    }

    public static float[] calcDmi(Context context, List<KLineBean> values, float[][] internalValues) {
        // Group 12 gives the directional period and the ADX smoothing period.
        int[] params = {PriceConfig.getParamValue(context, 12, 0), PriceConfig.getParamValue(context, 12, 1)};

        int last = values.size();
        // The guard keeps n − 1 in the loop and index − params[1] in the ADXR step inside the
        // list.
        if (last < Math.max(params[0], params[1] * 2) + 2)
            return null;
        int index = last - 1;
        float[] result = new float[4];
        float sumTR = 0;
        float sumPDM = 0;
        float sumMDM = 0;

        // Sums true range and directional movement over the last params[0] bars, each bar compared
        // with the one before it.
        for (int n = last - params[0]; n < last; ++n) {
            float distHH = Math.abs(values.get(n).high - values.get(n).low);
            float distHC = Math.abs(values.get(n).high - values.get(n - 1).close);
            float distLC = Math.abs(values.get(n).low - values.get(n - 1).close);
            float TRi = Math.max(Math.max(distHH, distHC), distLC);    //取三者最大值
            float PDMi = values.get(n).high - values.get(n - 1).high;
            float MDMi = values.get(n - 1).low - values.get(n).low;
            PDMi = PDMi < 0 ? 0 : PDMi;
            MDMi = MDMi < 0 ? 0 : MDMi;
            // Only the larger of +DM and −DM counts and a tie zeroes both: a high up 3 with a low
            // down 1 gives +DM 3 and −DM 0.
            if (PDMi == MDMi) {
                PDMi = MDMi = 0;
            } else if (PDMi < MDMi) {
                PDMi = 0;
            } else {
                MDMi = 0;
            }

            sumTR += TRi;
            sumPDM += PDMi;
            sumMDM += MDMi;
        }
        result[0] = sumPDM / sumTR * 100;
        result[1] = sumMDM / sumTR * 100;
        result[2] = 0;
        // The current DX plus params[1] − 1 earlier DX values, rebuilt from the stored +DI and −DI
        // rows internalValues[0] and [1], are averaged into ADX.
        result[2] += Math.abs(result[0] - result[1]) / (result[0] + result[1]) * 100;
        for (int n = index - params[1] + 1; n < index; ++n) {
            result[2] += Math.abs(internalValues[0][n] - internalValues[1][n]) / (internalValues[0][n] + internalValues[1][n]) * 100;
        }
        result[2] /= params[1];
        // ADXR averages the new ADX with the ADX stored params[1] bars earlier; result order is
        // +DI, −DI, ADX, ADXR.
        result[3] = (result[2] + internalValues[2][index - params[1]]) / 2;
        return result;
    }

    public static float[] calcEmaSet(Context context, List<KLineBean> values, float[] internalValues) {
        int[] ranges = {PriceConfig.getParamValue(context, 2, 0), PriceConfig.getParamValue(context, 2, 1),
                PriceConfig.getParamValue(context, 2, 2), PriceConfig.getParamValue(context, 2, 3)};
        int last = values.size();
        // Needs more bars than the longest of the four group-2 periods.
        if (last <= Math.max(Math.max(Math.max(ranges[0], ranges[1]), ranges[2]), ranges[3]))
            return null;

        int index = last - 1;
        float[] result = new float[4];

        for (int i = 0; i < ranges.length; ++i) {
            // EMA step (2·close + (N − 1)·previous)/(N + 1), where internalValues[i] is the
            // previous EMA for period i; N = 12, close 10 and previous 9 give 119/13 ≈ 9.154.
            result[i] = (2.0f * values.get(index).close + (ranges[i] - 1) * internalValues[i]) / (ranges[i] + 1);
        }
        return result;
    }

    public static float[] calcPivotPoints(Context context, List<KLineBean> values) {
        // A fixed one-bar lookback for both high and low, not read from PriceConfig.
        int[] params = {1, 1};
        int last = values.size() - 1;
        float[] result = new float[5];

        // With a single bar the current bar's high and low are used; otherwise the previous bar's
        // range is used.
        float spread = (last < params[0] ? values.get(last).high : values.get(last - params[0]).high)
                - (last < params[1] ? values.get(last).low : values.get(last - params[1]).low);
        float highLow = values.get(last).high + values.get(last).low;
        // Pivot (H + L + C)/3 of the current bar; H 12, L 9, C 12 give 11, then 2P − L = 13 and 2P
        // − H = 10, with the previous range added and subtracted for result[1] and result[2].
        result[0] = (values.get(last).close + highLow) / 3f;
        result[1] = result[0] + spread;
        result[2] = result[0] - spread;
        result[3] = 2f * result[0] - values.get(last).low;
        result[4] = 2f * result[0] - values.get(last).high;

        return result;
    }

    public static float[] calcMacd(Context context, List<KLineBean> values, float[] result) {
        int[] ranges = {PriceConfig.getParamValue(context, 5, 0), PriceConfig.getParamValue(context, 5, 1), PriceConfig.getParamValue(context, 5, 2)};
        // The required bar count is the larger of slow + signal period and fast period.
        int range = ranges[1] + ranges[2] > ranges[0] ? ranges[1] + ranges[2] : ranges[0];
        int last = values.size();
        // The state array holds the previous bar's five MACD rows (DIF, DEA, MACD, fast and slow EMA).
        if (last < range || result == null || result.length < 5)
            return null;

        // The new row goes into a fresh array, so the caller's previous row is left as it was.
        float[] series = new float[5];
        float close = values.get(last - 1).close;
        // Both EMAs advance from the previous bar's fast and slow values in result[3] and
        // result[4]; close 11, previous fast 10 and period 12 give 10 + 2/13 ≈ 10.154.
        float fast = (close - result[3]) * 2f / (ranges[0] + 1) + result[3];
        float slow = (close - result[4]) * 2f / (ranges[1] + 1) + result[4];
        float dif = fast - slow;
        float dea = result[1] * (ranges[2] - 1) / (ranges[2] + 1) + dif * 2f / (ranges[2] + 1);
        // The histogram is twice DIF minus DEA.
        float osc = (dif - dea) * 2;
        series[0] = dif;
        series[1] = dea;
        series[2] = osc;
        series[3] = fast;
        series[4] = slow;
        return series;
    }

    public static float[] calcWilliamsR(Context context, List<KLineBean> values) {
        // Group 11 gives two lookback periods, one %R value each.
        int[] ranges = {PriceConfig.getParamValue(context, 11, 0), PriceConfig.getParamValue(context, 11, 1)};
        int size = values.size();
        int last = size - 1;
        if (size < Math.max(ranges[0], ranges[1]))
            return null;
        float[] result = new float[ranges.length];
        for(int i = 0; i < ranges.length; ++i)
        {
            KLineBean lastBean = values.get(last);
            float h = lastBean.high;
            float l = lastBean.low;
            float ct = lastBean.close;
            // The window starts at size - ranges[i] and includes the last bar through the
            // initial h and l.
            for (int k = size - ranges[i]; k < last; ++k) {
                KLineBean currBean = values.get(k);
                h = h < currBean.high ? currBean.high : h;
                l = l > currBean.low ? currBean.low : l;
            }
            // %R = 100·(H − C)/(H − L), so H 10, L 0 and C 8 give 20, and a close at the high
            // gives 0.
            result[i] = 100f * (h - ct) / (h - l);
        }

        return result;
    }

    public static float[] calcRsi(Context context, List<KLineBean> values, float[] internalValues) {
        int[] ranges = {PriceConfig.getParamValue(context, 7, 0), PriceConfig.getParamValue(context, 7, 1), PriceConfig.getParamValue(context, 7, 2)};
        int last = values.size() - 1;
        // Layout: [0..2] RSI for the three periods, [2j + 3] the smoothed gain and [2j + 4] the
        // smoothed absolute change for period j; internalValues must use the same layout.
        float[] result = new float[9];
        float[] tempUpwardSeries = new float[3];
        float[] tempDownwardSeries = new float[3];
        float nowClose = values.get(last).close;
        // Reads the bar before the last, so at least two bars are required.
        float lastClose = values.get(last - 1).close;
        for (int j = 0; j < ranges.length; ++j) {
            tempUpwardSeries[j] = lastClose != nowClose ? Math.max(nowClose - lastClose, 0) : 0f;
            tempDownwardSeries[j] = Math.abs(nowClose - lastClose);
            // Wilder smoothing: a move from 10 to 11 with N = 6, previous gain 0.5 and previous
            // absolute change 1 gives gain (1 + 2.5)/6 ≈ 0.583 and change (1 + 5)/6 = 1, so RSI ≈
            // 58.3.
            result[2 * j + 3] = last == 0 ? tempUpwardSeries[j] : (tempUpwardSeries[j] + (ranges[j] - 1) * internalValues[2 * j + 3]) / ranges[j];
            result[2 * j + 4] = last == 0 ? tempDownwardSeries[j] : (tempDownwardSeries[j] + (ranges[j] - 1) * internalValues[2 * j + 4]) / ranges[j];
            result[j] = result[2 * j + 3] / result[2 * j + 4] * 100f;
        }
        return result;
    }

    public static float[] calcStochastic(Context context, List<KLineBean> values, float[] internalValues) {
        // Group 8 gives the RSV window and the K and D smoothing periods.
        int[] ranges = new int[]{PriceConfig.getParamValue(context, 8, 0), PriceConfig.getParamValue(context, 8, 1), PriceConfig.getParamValue(context, 8, 2)};
        int last = values.size();
        if (last < Math.max(Math.max(ranges[0], ranges[1]), ranges[2]))
            return null;

        int index = last - 1;
        int start = index - ranges[0] + 1;
        float[] result = new float[4];
        float highBase = values.get(start).high;
        float lowBase = values.get(start).low;
        // Finds the highest high and lowest low of the last ranges[0] bars.
        for (int i = start + 1; i < last; ++i) {
            highBase = Math.max(highBase, values.get(i).high);
            lowBase = Math.min(lowBase, values.get(i).low);
        }
        // A flat window reuses the previous RSV instead of dividing by a zero range.
        if (highBase <= lowBase)
            result[3] = internalValues[3];
        else
            result[3] = (values.get(index).close - lowBase) / (highBase - lowBase) * 100;
        // K = ((M1 − 1)·prevK + RSV)/M1, with D computed from K the same way; M1 = 3, prevK 50 and
        // RSV 80 give K = 60, and J = 3K − 2D; result order is K, D, J, RSV.
        result[0] = (ranges[1] - 1) * internalValues[0] / ranges[1] + result[3] / ranges[1];
        result[1] = (ranges[2] - 1) * internalValues[1] / ranges[2] + result[0] / ranges[2];
        result[2] = result[0] * 3 - result[1] * 2;
        return result;
    }

    public static float[] calcCci(Context context, List<KLineBean> values) {
        int[] ranges = {PriceConfig.getParamValue(context, 9, 0)};
        int last = values.size();
        if (last < ranges[0])
            return null;

        int index = last - 1;
        float[] result = new float[1];
        float currentTypicalPrice = (values.get(index).high + values.get(index).low + values.get(index).close) / 3f;
        float[] tempPriceSeries = new float[ranges[0]];
        // The window is the last ranges[0] bars, including the current one.
        int start = index - ranges[0] + 1;
        float avgOfTypicalPriceSeries = 0;  //sum(TP)/N
        for (int i = start; i < last; ++i) {
            tempPriceSeries[i - start] = (values.get(i).high + values.get(i).low + values.get(i).close) / 3f;
            avgOfTypicalPriceSeries += tempPriceSeries[i - start];
        }
        avgOfTypicalPriceSeries /= ranges[0];
        float averageDeviation = 0;  //sum(|TP - MA|)/N
        for (int i = start; i < last; ++i) {
            averageDeviation += java.lang.Math.abs(tempPriceSeries[i - start] - avgOfTypicalPriceSeries);
        }
        averageDeviation /= ranges[0];
        // CCI = (TP − mean TP)/(0.015 × mean absolute deviation) over the window.
        result[0] = (currentTypicalPrice - avgOfTypicalPriceSeries) / averageDeviation / 0.015f;
        return result;
    }

    public static float[] calcUpDayRatio(Context context, List<KLineBean> values, float[] internalValues) {
        int[] ranges = {PriceConfig.getParamValue(context, 10, 0)};
        int last = values.size();
        // Needs one bar before the window to compare the first close against.
        if (last <= ranges[0])
            return null;
        float[] result = new float[1];
        float count = 0;
        for (int i = last - ranges[0]; i < last; ++i) {
            // Counts closes above the previous close, so 6 rising bars out of 12 give 50.
            count = values.get(i).close > values.get(i - 1).close ? count + 1 : count;
        }
        result[0] = count / ranges[0] * 100;
        return result;
    }

    public static float[] calcMomentum(Context context, List<KLineBean> values) {
        int[] ranges = {PriceConfig.getParamValue(context, 15, 0), PriceConfig.getParamValue(context, 15, 1)};
        int last = values.size();
        // Needs ranges[0] bars of lookback before each of the last ranges[1] bars.
        if (last < ranges[0] + ranges[1])
            return null;
        float[] result = new float[2];
        float sum = 0;
        int start = last - ranges[1];
        for (int n = start; n < last; ++n) {
            // result[0] ends as the newest momentum and result[1] is its average over ranges[1]
            // bars.
            result[0] = values.get(n).close - values.get(n - ranges[0]).close;
            sum += result[0];
        }
        result[1] = sum / ranges[1];
        return result;
    }

    public static float[] calcMaDifference(Context context, List<KLineBean> values) {
        int[] ranges = {PriceConfig.getParamValue(context, 16, 0), PriceConfig.getParamValue(context, 16, 1), PriceConfig.getParamValue(context, 16, 2)};
        int last = values.size();
        if (last < Math.max(ranges[0], ranges[1]) + ranges[2])
            return null;

        float[] result = new float[2];
        float sum = 0;
        int start = last - ranges[2];
        for (int n = start; n < last; ++n) {
            // The difference of the two simple moving averages at each of the last ranges[2] bars;
            // result[0] ends as the newest one.
            result[0] = MovingAverage.simpleMovingAverage(values, ranges[0], n) - MovingAverage.simpleMovingAverage(values, ranges[1], n);
            sum += result[0];
        }
        result[1] = sum / ranges[2];
        return result;
    }

    public static float[] calcTrix(Context context, List<KLineBean> values, float[][] internalValues) {
        int[] ranges = {PriceConfig.getParamValue(context, 14, 0), PriceConfig.getParamValue(context, 14, 1)};
        int last = values.size();
        // internalValues must hold the five TRIX rows (TRIX, MATRIX, EMA1, EMA2, EMA3).
        if (last < ranges[1] || internalValues == null || internalValues.length < 5)
            return null;

        int index = last - 1;
        float[] result = new float[5];

        // Three chained EMA steps for the triple smoothing; internalValues holds the five TRIX
        // rows (TRIX, MATRIX, EMA1, EMA2, EMA3) with at least index columns of history.
        result[2] = 2f * values.get(index).close / (ranges[0] + 1) + (ranges[0] - 1) * internalValues[2][index - 1] / (ranges[0] + 1);
        result[3] = 2f * result[2] / (ranges[0] + 1) + (ranges[0] - 1) * internalValues[3][index - 1] / (ranges[0] + 1);
        result[4] = 2f * result[3] / (ranges[0] + 1) + (ranges[0] - 1) * internalValues[4][index - 1] / (ranges[0] + 1);

        // TRIX stays 0 for indices 0 to 11 and is afterwards the percent change of the
        // triple-smoothed EMA from the previous bar.
        if (index > 11) {
            result[0] = (result[4] - internalValues[4][index - 1]) / internalValues[4][index - 1] * 100;
        } else {
            result[0] = 0;
        }

        float sum = result[0];
        // MATRIX averages the new TRIX with the previous ranges[1] − 1 stored TRIX values.
        for (int n = last - ranges[1]; n < index; ++n) {
            sum += internalValues[0][n];
        }
        result[1] = sum / ranges[1];
        return result;
    }

    public static float[] calcRateOfChange(Context context, List<KLineBean> values) {
        int[] ranges = {PriceConfig.getParamValue(context, 13, 0), PriceConfig.getParamValue(context, 13, 1)};
        int last = values.size();
        // Needs ranges[0] bars of lookback before each of the last ranges[1] bars, with ranges
        // read from group 13.
        if (last < ranges[0] + ranges[1])
            return null;

        float[] result = new float[2];
        float sum = 0;
        int start = last - ranges[1];
        for (int n = start; n < last; ++n) {
            // A zero close ranges[0] bars back divides by zero; result[0] ends as the newest ROC.
            result[0] = (values.get(n).close - values.get(n - ranges[0]).close) / values.get(n - ranges[0]).close * 100;
            sum += result[0];
        }
        // The average of the rate of change over the last ranges[1] bars.
        result[1] = sum / ranges[1];
        return result;
    }
}
