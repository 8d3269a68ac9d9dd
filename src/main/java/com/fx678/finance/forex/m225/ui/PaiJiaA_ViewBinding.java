/*
 * Finds the btn_complete view, stores it in the activity's btnComplete field as a TextView, and
 * forwards its clicks to onViewClicked. unbind undoes both.
 */
package com.fx678.finance.forex.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class PaiJiaA_ViewBinding<T extends PaiJiaA> implements Unbinder {
  protected T target;

  /**
   * The raw view is kept apart from the target field so that unbind can still detach the listener
   * after clearing that field.
   */
  private View btnCompleteView;

  @UiThread
  public PaiJiaA_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", TextView.class);
    btnCompleteView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so one
    // tap posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnComplete = null;

    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;

    this.target = null;
  }
}
