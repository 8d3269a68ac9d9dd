/*
 * Computes moving averages over the close field of KLineBean lists, either directly over a window
 * or incrementally with running sums that the caller holds per slot.
 */
package com.fx678.finance.forex.chart.tools;

import com.fx678.finance.forex.m122.bean.KLineBean;

import java.util.List;

public class MovingAverage {
   public MovingAverage() {
   }

   public static float simpleMovingAverage(List<KLineBean> list, int period, int index) {
      // Before a full window exists, the bar's own close is returned; for example, period 5 and
      // index 2 gives the close of bar 2.
      if(index < period - 1) {
         return list.get(index).close;
      } else {
         float sum = 0.0F;

         // The window covers period bars ending at index: period 3 and index 4 sums bars 2, 3 and
         // 4 and divides by 3.
         for(int i = index + 1 - period; i <= index; ++i) {
            sum += list.get(i).close;
         }

         return sum / period;
      }
   }

   public static void updateAverage(List<KLineBean> list, int[] periods, int index, int slot, float[] sums, float[] averages) {
      sums[slot] *= (float)periods[slot];
      sums[slot] += list.get(index).close;
      // Once index reaches the period, the close that falls out of the window is removed from the
      // running sum.
      if(index >= periods[slot]) {
         sums[slot] -= list.get(index - periods[slot]).close;
      }

      averages[slot] = sums[slot] / periods[slot];
   }

   /**
    * Must be called for index 0, 1, 2 and so on in order, with sums[slot] starting at 0. For
    * period 3, the entry at index 1 is (c0+c1)/3, and at index 3 the close of bar 0 is subtracted.
    */
   public static void updateAverageRow(List<KLineBean> list, int[] periods, int index, int slot, float[] sums, float[][] averages) {
      sums[slot] += list.get(index).close;
      if(index >= periods[slot]) {
         sums[slot] -= list.get(index - periods[slot]).close;
      }

      averages[slot][index] = sums[slot] / periods[slot];
   }
}
