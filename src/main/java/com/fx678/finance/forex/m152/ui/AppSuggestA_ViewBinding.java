/*
 * Binds the two EditText fields of an AppSuggestA to views found by id in a source view, and later
 * releases them. Construction needs a source holding both ids, and unbind clears the fields and
 * the stored target.
 */
package com.fx678.finance.forex.m152.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class AppSuggestA_ViewBinding<T extends AppSuggestA> implements Unbinder {
  protected T target;

  @UiThread
  public AppSuggestA_ViewBinding(T target, View source) {
    this.target = target;

    target.suggest_feedback = Utils.findRequiredViewAsType(source, R.id.suggest_feedback, "field 'suggest_feedback'", EditText.class);
    target.suggest_contact = Utils.findRequiredViewAsType(source, R.id.suggest_contact, "field 'suggest_contact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.suggest_feedback = null;
    target.suggest_contact = null;

    this.target = null;
  }
}
