/*
 * Wires the three views of AnalystHomepageSayListF: the constructor finds each required view by id
 * in the inflated layout, casts it and stores it in the target's field, and unbind nulls those
 * fields and drops the target, which is what the fragment's null checks on tvNoData rely on after
 * the view is destroyed.
 */
package com.fx678.finance.forex.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class AnalystHomepageSayListF_ViewBinding<T extends AnalystHomepageSayListF> implements Unbinder {
  protected T target;

  @UiThread
  public AnalystHomepageSayListF_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvNoData = null;

    this.target = null;
  }
}
