/*
 * Connects AnalystHomepageA's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each id under the given root view and casts the
 * result to the field's type. unbind nulls the same fields and then the target, so a second unbind
 * call throws.
 */
package com.fx678.finance.forex.m218.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

/**
 * Generic over T so the same binding can fill the fields of AnalystHomepageA or of a subclass;
 * target holds the activity until unbind clears it.
 */
public class AnalystHomepageA_ViewBinding<T extends AnalystHomepageA> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. source is the root view that is searched; for
   * ButterKnife.bind(this) in an activity, this is the window's decor view.
   */
  @UiThread
  public AnalystHomepageA_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from the layout or its view has another
    // type, and the quoted field name goes into that error message. So a layout change that drops
    // any of these ids fails here, at bind time, rather than later in the activity.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);
    target.analystImage = Utils.findRequiredViewAsType(source, R.id.analystImage, "field 'analystImage'", ImageView.class);
    // Field name and id differ here: cover is bound to recommend_cover, and below star_iv to star
    // and goodAt_tv to goodAt, so renaming a layout id means editing the id in these lines, not
    // the field name.
    target.cover = Utils.findRequiredViewAsType(source, R.id.recommend_cover, "field 'cover'", ImageView.class);
    target.star_iv = Utils.findRequiredViewAsType(source, R.id.star, "field 'star_iv'", ImageView.class);
    target.realName_tv = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName_tv'", TextView.class);
    target.username_tv = Utils.findRequiredViewAsType(source, R.id.username, "field 'username_tv'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", TextView.class);
    target.goodAt_tv = Utils.findRequiredViewAsType(source, R.id.goodAt, "field 'goodAt_tv'", TextView.class);
    target.goodAtLayout = Utils.findRequiredViewAsType(source, R.id.goodAtLayout, "field 'goodAtLayout'", LinearLayout.class);
    target.upVote_tv = Utils.findRequiredViewAsType(source, R.id.upVote, "field 'upVote_tv'", TextView.class);
    target.collect_tv = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect_tv'", ImageView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collectLayout, "field 'collectLayout'", LinearLayout.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price, "field 'price_tv'", TextView.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operateLayout, "field 'operateLayout'", RelativeLayout.class);
    target.text1_tv = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1_tv'", TextView.class);
    target.text2_tv = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2_tv'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", TextView.class);
    target.ask = Utils.findRequiredViewAsType(source, R.id.ask, "field 'ask'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.grayBg = Utils.findRequiredViewAsType(source, R.id.grayBg, "field 'grayBg'", RelativeLayout.class);
    target.online = Utils.findRequiredViewAsType(source, R.id.online, "field 'online'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails at once instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is set to null so the activity keeps no view references after unbinding; code
    // that reads them afterwards sees null.
    target.pb = null;
    target.title = null;
    target.myAwesomeToolbar = null;
    target.analystImage = null;
    target.cover = null;
    target.star_iv = null;
    target.realName_tv = null;
    target.username_tv = null;
    target.type = null;
    target.typeName = null;
    target.goodAt_tv = null;
    target.goodAtLayout = null;
    target.upVote_tv = null;
    target.collect_tv = null;
    target.collectLayout = null;
    target.price_tv = null;
    target.operateLayout = null;
    target.text1_tv = null;
    target.text2_tv = null;
    target.toolbarLayout = null;
    target.tablayout = null;
    target.appBar = null;
    target.viewpager = null;
    target.buy = null;
    target.ask = null;
    target.layout1 = null;
    target.layout2 = null;
    target.input = null;
    target.send = null;
    target.bottomLayout = null;
    target.grayBg = null;
    target.online = null;

    // Clearing target last marks the binding as released, which makes the check above throw on a
    // repeat call.
    this.target = null;
  }
}
