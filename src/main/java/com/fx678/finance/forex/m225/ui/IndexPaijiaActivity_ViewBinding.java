/*
 * Binds the activity's indexableLayout field to the view with that id under the given source view,
 * and sets the field back to null on unbind.
 */
package com.fx678.finance.forex.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

import me.recyclerview.indexablerv.IndexableLayout;

public class IndexPaijiaActivity_ViewBinding<T extends IndexPaijiaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IndexPaijiaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indexableLayout = null;

    this.target = null;
  }
}
