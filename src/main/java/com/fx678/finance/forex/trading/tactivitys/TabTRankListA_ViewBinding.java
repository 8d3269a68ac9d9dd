/*
 * Copies the views of a TabTRankListA layout into the activity's package-visible fields, and
 * clears them again. ButterKnife.bind in the activity finds this class by name and calls the
 * constructor with the activity's window content.
 */
package com.fx678.finance.forex.trading.tactivitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class TabTRankListA_ViewBinding<T extends TabTRankListA> implements Unbinder {
  protected T target;

  @UiThread
  public TabTRankListA_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change fails at bind time rather than later.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.hScrollView = Utils.findRequiredViewAsType(source, R.id.ranklist_code_layout, "field 'hScrollView'", HorizontalScrollView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind works; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pb = null;
    target.tablayout = null;
    target.myAwesomeToolbar = null;
    target.llRoot = null;
    target.hScrollView = null;
    target.viewpager = null;

    this.target = null;
  }
}
