/*
 * Butter Knife view binding for TeacherAnalystItemF: the constructor looks up five views in the
 * inflated layout and stores them in the fragment's fields, and unbind sets those fields back to
 * null.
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

public class TeacherAnalystItemF_ViewBinding<T extends TeacherAnalystItemF> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherAnalystItemF_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or a view of the wrong type fails the binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding keeps no target, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeLayout = null;
    target.tv_nodata = null;
    target.radioGroup = null;
    target.tag = null;

    this.target = null;
  }
}
