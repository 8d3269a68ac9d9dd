/*
 * Binds the fragment's views for ButterKnife. The constructor looks up four required views by id
 * in source and assigns them to target's fields. unbind sets those fields and the target reference
 * back to null, so only one unbind per binding succeeds.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class StrategyAnalystItemF_ViewBinding<T extends StrategyAnalystItemF> implements Unbinder {
  protected T target;

  @UiThread
  public StrategyAnalystItemF_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeLayout = null;
    target.tv_nodata = null;
    target.radioGroup = null;

    this.target = null;
  }
}
