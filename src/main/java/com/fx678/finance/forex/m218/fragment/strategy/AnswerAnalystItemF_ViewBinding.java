/*
 * Finds the fragment's five bound views by id in the inflated layout and assigns them to its
 * fields, and clears those fields again when unbind is called.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class AnswerAnalystItemF_ViewBinding<T extends AnswerAnalystItemF> implements Unbinder {
  protected T target;

  @UiThread
  public AnswerAnalystItemF_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is missing or has another type, and the
    // message names the field being bound.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeLayout = null;
    target.tv_nodata = null;
    target.radioGroup = null;
    target.layout = null;

    // The binder drops its reference to the fragment once the fields are cleared.
    this.target = null;
  }
}
