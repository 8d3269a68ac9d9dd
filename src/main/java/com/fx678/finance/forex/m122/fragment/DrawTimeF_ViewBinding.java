/*
 * Butter Knife binding that, on construction, finds each required view by id in the source view
 * and stores it in the matching field of the target fragment; unbind sets those fields back to
 * null. A missing id or a view of the wrong type makes the lookup throw, and the quoted field
 * description is used in the message.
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

public class DrawTimeF_ViewBinding<T extends DrawTimeF> implements Unbinder {
  protected T target;

  @UiThread
  public DrawTimeF_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRemind = Utils.findRequiredViewAsType(source, R.id.rlRemind, "field 'rlRemind'", LinearLayout.class);
    target.drawTime = Utils.findRequiredViewAsType(source, R.id.drawTime, "field 'drawTime'", LineChart.class);
    target.space_chart = Utils.findRequiredView(source, R.id.space_chart, "field 'space_chart'");
    target.drawTimeVolume = Utils.findRequiredViewAsType(source, R.id.drawTimeVolume, "field 'drawTimeVolume'", BarChart.class);
    // Array order follows the ids, so dashedLineViews holds views 1 to 3 in order and tvTimeFlags
    // holds the start, middle and end time labels in that order.
    target.dashedLineViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.dashedLineView1, "field 'dashedLineViews'", DashedLine.class),
        Utils.findRequiredViewAsType(source, R.id.dashedLineView2, "field 'dashedLineViews'", DashedLine.class),
        Utils.findRequiredViewAsType(source, R.id.dashedLineView3, "field 'dashedLineViews'", DashedLine.class));
    target.tvTimeFlags = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvTimeFlags'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvMiddleTime, "field 'tvTimeFlags'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvTimeFlags'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRemind = null;
    target.drawTime = null;
    target.space_chart = null;
    target.drawTimeVolume = null;
    target.dashedLineViews = null;
    target.tvTimeFlags = null;

    this.target = null;
  }
}
