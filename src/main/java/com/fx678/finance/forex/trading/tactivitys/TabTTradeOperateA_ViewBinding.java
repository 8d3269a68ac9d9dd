/*
 * Binds and clears the single progress bar field of a TabTTradeOperateA. The lookup throws if pb
 * is missing or not a ProgressBar, and a second unbind throws.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class TabTTradeOperateA_ViewBinding<T extends TabTTradeOperateA> implements Unbinder {
  protected T target;

  @UiThread
  public TabTTradeOperateA_ViewBinding(T target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pb = null;

    this.target = null;
  }
}
