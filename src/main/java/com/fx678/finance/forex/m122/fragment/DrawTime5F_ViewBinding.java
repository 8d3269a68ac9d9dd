/*
 * Binds the view fields of DrawTime5F from its inflated layout. The constructor looks up each
 * required id in source and casts it to the field's type, collecting the dashed lines and the date
 * labels into arrays in declaration order. unbind nulls every bound field and the stored target,
 * and a second call throws.
 */
package com.fx678.finance.forex.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m122.view.DashedLine;
import com.github.mikephil.charting.charts.LineChart;

public class DrawTime5F_ViewBinding<T extends DrawTime5F> implements Unbinder {
  protected T target;

  @UiThread
  public DrawTime5F_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRemind = Utils.findRequiredViewAsType(source, R.id.rlRemind, "field 'rlRemind'", LinearLayout.class);
    target.drawTime = Utils.findRequiredViewAsType(source, R.id.drawTime, "field 'drawTime'", LineChart.class);
    // Array order follows the ids, so tvTimes[j] is the label for day j in parseData.
    target.dashedLineViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.dashedLineView1, "field 'dashedLineViews'", DashedLine.class),
        Utils.findRequiredViewAsType(source, R.id.dashedLineView2, "field 'dashedLineViews'", DashedLine.class),
        Utils.findRequiredViewAsType(source, R.id.dashedLineView3, "field 'dashedLineViews'", DashedLine.class),
        Utils.findRequiredViewAsType(source, R.id.dashedLineView4, "field 'dashedLineViews'", DashedLine.class));
    target.tvTimes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tvTime0, "field 'tvTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTime1, "field 'tvTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTime2, "field 'tvTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTime3, "field 'tvTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTime4, "field 'tvTimes'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so it is null only when unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRemind = null;
    target.drawTime = null;
    target.dashedLineViews = null;
    target.tvTimes = null;

    this.target = null;
  }
}
