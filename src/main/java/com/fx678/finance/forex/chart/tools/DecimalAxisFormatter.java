/*
 * Formats chart Y-axis labels by passing each value to the DecimalFormat given at construction;
 * the axis argument is ignored, so every axis using one instance shares one pattern.
 */
package com.fx678.finance.forex.chart.tools;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class DecimalAxisFormatter implements YAxisValueFormatter {
   private DecimalFormat format;

   public DecimalAxisFormatter(DecimalFormat format) {
      this.format = format;
   }

   @Override
   public String getFormattedValue(float value, YAxis axis) {
      return this.format.format(value);
   }
}
