/*
 * Looks up the views of a chart screen's layout by resource id, stores them in the fields of a
 * DrawKLineF instance, and later clears those fields again. The constructor does all the binding
 * in one pass, and unbind() undoes it. Between the two calls, the target field is the only shared
 * state. Calls must run in that order: construct once, then unbind once, because a second unbind
 * throws.
 */
package com.fx678.finance.forex.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.chart.tools.FlowLayout;
import com.fx678.finance.forex.chart.colors.ColorCircleView;
import com.github.mikephil.charting.charts.CombinedChart;

/**
 * The type parameter lets a subclass of DrawKLineF reuse this binding and still see its own type
 * through the target field.
 */
public class DrawKLineF_ViewBinding<T extends DrawKLineF> implements Unbinder {
  /**
   * Holds the bound instance until unbind(). A null value means the bindings are already cleared,
   * and unbind() checks for it.
   */
  protected T target;

  /**
   * Each findRequiredViewAsType call raises an IllegalStateException if the id has no view in the
   * source or the view has another type. So after construction, no bound field is left null.
   */
  @UiThread
  public DrawKLineF_ViewBinding(T target, View source) {
    // The target is stored before any lookup so that unbind() can reach the same instance later.
    this.target = target;

    target.load_view = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'load_view'", RelativeLayout.class);
    target.rl_deputy = Utils.findRequiredViewAsType(source, R.id.rl_deputy, "field 'rl_deputy'", RelativeLayout.class);
    target.klineChartMaster = Utils.findRequiredViewAsType(source, R.id.kline_chart_master, "field 'klineChartMaster'", CombinedChart.class);
    target.klineChartDeputy = Utils.findRequiredViewAsType(source, R.id.kline_chart_deputy, "field 'klineChartDeputy'", CombinedChart.class);
    target.data2show_master = Utils.findRequiredViewAsType(source, R.id.data2show_master, "field 'data2show_master'", FlowLayout.class);
    target.data2show_deputy = Utils.findRequiredViewAsType(source, R.id.data2show_deputy, "field 'data2show_deputy'", LinearLayout.class);
    target.parameter_deputy_default = Utils.findRequiredViewAsType(source, R.id.parameter_deputy_default, "field 'parameter_deputy_default'", TextView.class);
    // The order of the ids fixes the array index. For example, ll_parameter_master1 lands at index
    // 0 and ll_parameter_master8 at index 7.
    target.ll_parameter_masters = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_parameter_master1, "field 'll_parameter_masters'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_parameter_master2, "field 'll_parameter_masters'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_parameter_master3, "field 'll_parameter_masters'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_parameter_master4, "field 'll_parameter_masters'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_parameter_master5, "field 'll_parameter_masters'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_parameter_master6, "field 'll_parameter_masters'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_parameter_master7, "field 'll_parameter_masters'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_parameter_master8, "field 'll_parameter_masters'", LinearLayout.class));
    // Built from eight ids like ll_parameter_masters, so points[i] and ll_parameter_masters[i]
    // come from the same position in their id groups. For example, point_line3 and
    // ll_parameter_master3 both sit at index 2.
    target.points = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.point_line1, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line2, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line3, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line4, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line5, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line6, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line7, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line8, "field 'points'", ColorCircleView.class));
    // Follows the same eight-slot order as the two arrays above, so index i selects the same
    // position in all three.
    target.parameterMasters = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.parameter_master1, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master2, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master3, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master4, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master5, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master6, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master7, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master8, "field 'parameterMasters'", TextView.class));
    // Has only four entries (indices 0 to 3), unlike the eight-entry master arrays, so a master
    // index above 3 has no deputy counterpart here.
    target.parameterDeputys = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy1, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy2, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy3, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy4, "field 'parameterDeputys'", TextView.class));
  }

  /**
   * CallSuper requires any override to call this method, or the fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is read into a local first, so this check and the clearing below work on one
    // value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.load_view = null;
    target.rl_deputy = null;
    target.klineChartMaster = null;
    target.klineChartDeputy = null;
    target.data2show_master = null;
    target.data2show_deputy = null;
    target.parameter_deputy_default = null;
    // Each array reference is dropped as a whole, and the views it held are not cleared one by
    // one.
    target.ll_parameter_masters = null;
    target.points = null;
    target.parameterMasters = null;
    target.parameterDeputys = null;

    // Clearing the target last makes any later unbind() call fail the null check above.
    this.target = null;
  }
}
