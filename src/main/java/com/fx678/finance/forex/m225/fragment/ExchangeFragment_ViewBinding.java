/*
 * Wires an ExchangeFragment to its layout. The constructor looks up six views under the given root
 * by id and stores them in the fragment's fields. unbind later sets those fields, and its own
 * target reference, to null. Binding must happen on the UI thread after the layout exists, because
 * each lookup needs the views to be present.
 */
package com.fx678.finance.forex.m225.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;
import com.recyclerview.swipe.SwipeMenuRecyclerView;

public class ExchangeFragment_ViewBinding<T extends ExchangeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the stated class.
    // The quoted field name is used only in that error message.
    target.mainSecretBtn = Utils.findRequiredViewAsType(source, R.id.main_secret_btn, "field 'mainSecretBtn'", ImageButton.class);
    target.KeyBoardLinear = Utils.findRequiredViewAsType(source, R.id.KeyBoardLinear, "field 'KeyBoardLinear'", LinearLayout.class);
    target.mainContentRv = Utils.findRequiredViewAsType(source, R.id.main_content_rv, "field 'mainContentRv'", SwipeMenuRecyclerView.class);
    target.mainDatumRv = Utils.findRequiredViewAsType(source, R.id.main_datum_rv, "field 'mainDatumRv'", RecyclerView.class);
    target.srlMainRefresh = Utils.findRequiredViewAsType(source, R.id.srl_mainRefresh, "field 'srlMainRefresh'", SwipeRefreshLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainSecretBtn = null;
    target.KeyBoardLinear = null;
    target.mainContentRv = null;
    target.mainDatumRv = null;
    target.srlMainRefresh = null;
    target.tvTime = null;

    this.target = null;
  }
}
