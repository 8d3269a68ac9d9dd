/*
 * Finds the fragment's five bound views by id in the inflated layout and assigns them to its
 * fields, and clears them again on unbind.
 */
package com.fx678.finance.forex.m218.fragment.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class AnswerRecomendF_ViewBinding<T extends AnswerRecomendF> implements Unbinder {
  protected T target;

  @UiThread
  public AnswerRecomendF_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or its view is not of the given
    // type, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeLayout = null;
    target.tv_nodata = null;
    target.radioGroup = null;
    target.pb = null;

    // Drops the fragment reference so it is not held after unbinding.
    this.target = null;
  }
}
