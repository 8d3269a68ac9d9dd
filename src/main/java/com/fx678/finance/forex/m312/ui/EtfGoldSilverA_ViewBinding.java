/*
 * ButterKnife binding that fills the activity's pb and show_type fields from the given root view
 * and sets them back to null on unbind. Each lookup is required, so a layout missing either id
 * fails at bind time. unbind may run only once: the second call throws IllegalStateException
 * because target has already been cleared.
 */
package com.fx678.finance.forex.m312.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class EtfGoldSilverA_ViewBinding<T extends EtfGoldSilverA> implements Unbinder {
  protected T target;

  @UiThread
  public EtfGoldSilverA_ViewBinding(T target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.show_type = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'show_type'", RadioGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pb = null;
    target.show_type = null;

    this.target = null;
  }
}
