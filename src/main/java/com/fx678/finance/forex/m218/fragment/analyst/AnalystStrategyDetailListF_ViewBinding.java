/*
 * Wires the two views of AnalystStrategyDetailListF: the constructor looks up the RecyclerView and
 * SwipeRefreshLayout by id in the inflated layout and stores them in the target's fields, and
 * unbind sets both fields and the target back to null.
 */
package com.fx678.finance.forex.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class AnalystStrategyDetailListF_ViewBinding<T extends AnalystStrategyDetailListF> implements Unbinder {
  protected T target;

  @UiThread
  public AnalystStrategyDetailListF_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
