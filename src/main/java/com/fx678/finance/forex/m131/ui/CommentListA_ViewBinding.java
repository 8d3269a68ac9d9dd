/*
 * Connects the nine view fields of CommentListA to the views in its layout and clears them again.
 * The constructor looks up each id under the given root view and checks the view's type. unbind
 * nulls the same fields and then its own target reference, so a second unbind call throws.
 */
package com.fx678.finance.forex.m131.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class CommentListA_ViewBinding<T extends CommentListA> implements Unbinder {
  protected T target;

  @UiThread
  public CommentListA_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name is used in that error message.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.newsBack = Utils.findRequiredViewAsType(source, R.id.news_back, "field 'newsBack'", ImageView.class);
    target.newsLl = Utils.findRequiredViewAsType(source, R.id.news_ll, "field 'newsLl'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.newsInput = Utils.findRequiredViewAsType(source, R.id.news_input, "field 'newsInput'", EditText.class);
    target.newsSend = Utils.findRequiredViewAsType(source, R.id.news_send, "field 'newsSend'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pb = null;
    target.title = null;
    target.recyclerView = null;
    target.newsBack = null;
    target.newsLl = null;
    target.swipeRefreshLayout = null;
    target.newsInput = null;
    target.newsSend = null;
    target.noData = null;

    // Clearing the reference marks this binding as used up, so a later unbind call trips the check
    // above.
    this.target = null;
  }
}
