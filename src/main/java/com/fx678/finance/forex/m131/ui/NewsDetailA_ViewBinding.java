/*
 * Binds the view with id commentLayout from the source view into the activity's field, and fails
 * if that view is absent. unbind nulls that field and the target.
 */
package com.fx678.finance.forex.m131.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class NewsDetailA_ViewBinding<T extends NewsDetailA> implements Unbinder {
  protected T target;

  @UiThread
  public NewsDetailA_ViewBinding(T target, View source) {
    this.target = target;

    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of failing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.commentLayout = null;

    this.target = null;
  }
}
