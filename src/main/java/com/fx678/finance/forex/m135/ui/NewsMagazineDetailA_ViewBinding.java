/*
 * Binds the six header views of NewsMagazineDetailA: the constructor looks up each id in the given
 * source view and assigns it to the matching field of target, and unbind sets those fields back to
 * null.
 */
package com.fx678.finance.forex.m135.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class NewsMagazineDetailA_ViewBinding<T extends NewsMagazineDetailA> implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public NewsMagazineDetailA_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or of another view type; the quoted field name goes
    // into that error message.
    target.iv_rss_logo = Utils.findRequiredViewAsType(source, R.id.iv_rss_logo, "field 'iv_rss_logo'", ImageView.class);
    target.tv_rss_name = Utils.findRequiredViewAsType(source, R.id.tv_rss_name, "field 'tv_rss_name'", TextView.class);
    target.tv_rss_order = Utils.findRequiredViewAsType(source, R.id.tv_rss_order, "field 'tv_rss_order'", TextView.class);
    target.tv_rss_read = Utils.findRequiredViewAsType(source, R.id.tv_rss_read, "field 'tv_rss_read'", TextView.class);
    target.btn_order = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btn_order'", TextView.class);
    target.btn_cancel_order = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btn_cancel_order'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_rss_logo = null;
    target.tv_rss_name = null;
    target.tv_rss_order = null;
    target.tv_rss_read = null;
    target.btn_order = null;
    target.btn_cancel_order = null;

    this.target = null;
  }
}
