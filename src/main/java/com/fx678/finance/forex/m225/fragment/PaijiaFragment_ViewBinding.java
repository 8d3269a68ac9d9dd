/*
 * Finds the two views the fragment needs by id and stores them in its fields. Binding fails if
 * either view is missing or of the wrong type, and unbind clears the fields again.
 */
package com.fx678.finance.forex.m225.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;
import com.recyclerview.swipe.SwipeMenuRecyclerView;

public class PaijiaFragment_ViewBinding<T extends PaijiaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PaijiaFragment_ViewBinding(T target, View source) {
    this.target = target;


    target.mainContentRv = Utils.findRequiredViewAsType(source, R.id.main_content_rv, "field 'mainContentRv'", SwipeMenuRecyclerView.class);
    target.srlMainRefresh = Utils.findRequiredViewAsType(source, R.id.srl_mainRefresh, "field 'srlMainRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the first unbind sets target to null, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mainContentRv = null;
    target.srlMainRefresh = null;

    this.target = null;
  }
}
