/*
 * Copies the answered-questions fragment's list, swipe-refresh container and empty-state label
 * from the inflated view into its fields, and nulls them on unbind. The fragment unbinds in
 * onDestroyView, so its later network callbacks may find these fields null, which is why they
 * check tvNoData first.
 */
package com.fx678.finance.forex.m218.fragment.manage;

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
 * 分析师管理 - 已回复问题页
 */
public class AnalystSendRepliedF_ViewBinding<T extends AnalystSendRepliedF> implements Unbinder {
  protected T target;

  @UiThread
  public AnalystSendRepliedF_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvNoData = null;

    this.target = null;
  }
}
