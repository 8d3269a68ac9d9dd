/*
 * Binds the activity's searchRecycler field to the recyclerview_search view under the given
 * source, and clears the field on unbind.
 */
package com.fx678.finance.forex.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class SearchPaijiaActivity_ViewBinding<T extends SearchPaijiaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPaijiaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'searchRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The end of the first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchRecycler = null;

    this.target = null;
  }
}
