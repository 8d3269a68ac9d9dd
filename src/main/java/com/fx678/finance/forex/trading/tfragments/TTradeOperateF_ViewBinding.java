/*
 * Looks up the three views of TTradeOperateF in its inflated layout and assigns them to its
 * fields, then sets them back to null on unbind. ButterKnife.bind in onCreateView creates it, and
 * onDestroyView releases it through the stored Unbinder.
 */
package com.fx678.finance.forex.trading.tfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class TTradeOperateF_ViewBinding<T extends TTradeOperateF> implements Unbinder {
  protected T target;

  @UiThread
  public TTradeOperateF_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the layout lacks the ID or the view
    // has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tv_nodata = null;

    this.target = null;
  }
}
