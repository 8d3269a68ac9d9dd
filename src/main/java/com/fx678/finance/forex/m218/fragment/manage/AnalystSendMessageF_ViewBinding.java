/*
 * Copies the message fragment's text box, submit button and list from the inflated view into its
 * fields, and nulls them again on unbind. The constructor runs on the UI thread with the
 * fragment's root view, and a missing or mistyped view id throws there.
 */
package com.fx678.finance.forex.m218.fragment.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.widget.ripple.MButton;

/**
 * 分析师管理 - 发表消息页
 */
public class AnalystSendMessageF_ViewBinding<T extends AnalystSendMessageF> implements Unbinder {
  protected T target;

  @UiThread
  public AnalystSendMessageF_ViewBinding(T target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", MButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after it has run throws, because target is cleared at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.submit = null;
    target.recyclerView = null;

    this.target = null;
  }
}
