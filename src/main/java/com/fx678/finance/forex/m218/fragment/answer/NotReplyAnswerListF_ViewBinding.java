/*
 * Connects the fields of NotReplyAnswerListF to the views of its inflated layout for
 * ButterKnife.bind. The constructor looks up the list, the refresh layout and the empty-message
 * text by id, failing with an exception if one is absent or of the wrong type, and unbind sets
 * those fields back to null.
 */
package com.fx678.finance.forex.m218.fragment.answer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class NotReplyAnswerListF_ViewBinding<T extends NotReplyAnswerListF> implements Unbinder {
  protected T target;

  @UiThread
  public NotReplyAnswerListF_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so the fragment may unbind only once for each bind done in
    // onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvNoData = null;

    this.target = null;
  }
}
