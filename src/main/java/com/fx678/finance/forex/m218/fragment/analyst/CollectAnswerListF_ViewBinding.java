/*
 * Implements ButterKnife's Unbinder for CollectAnswerListF. The constructor finds the recycler
 * view, refresh layout and empty-state text inside the given root view and stores them on the
 * fragment. unbind nulls them again, so the constructor must run after the layout is inflated.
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

/**
 * Binds the three views of CollectAnswerListF by id and clears them on unbind (written by hand,
 * like the other checked-in bindings).
 */
public class CollectAnswerListF_ViewBinding<T extends CollectAnswerListF> implements Unbinder {
  protected T target;

  @UiThread
  public CollectAnswerListF_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another view type, naming the
    // field in the message, so layout changes fail here at once.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvNoData = null;

    this.target = null;
  }
}
