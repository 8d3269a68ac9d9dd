/*
 * Connects the views of an AnalystDetailA layout to that activity's fields and later disconnects
 * them. The constructor looks up each id in source, casts the view to the field's type and assigns
 * it directly to target, so those fields cannot be private. unbind sets each field back to null
 * and drops the target reference, after which a second unbind fails.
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

public class AnalystDetailA_ViewBinding<T extends AnalystDetailA> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Must run on the main thread. Butter Knife's findRequiredViewAsType throws
   * IllegalStateException when an id is absent from source or its view has another type. A layout
   * edit that removes or retypes any of these views therefore fails here, on creation.
   */
  @UiThread
  public AnalystDetailA_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string, such as "field 'pb'", appears only in that exception message, so it
    // should track the field name.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);
    target.analystImage = Utils.findRequiredViewAsType(source, R.id.analystImage, "field 'analystImage'", ImageView.class);
    // The id name and field name differ here: the cover field takes the view with id
    // recommend_cover.
    target.cover = Utils.findRequiredViewAsType(source, R.id.recommend_cover, "field 'cover'", ImageView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
    target.online = Utils.findRequiredViewAsType(source, R.id.online, "field 'online'", TextView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    // In the same way, nameImg is bound to id type, an ImageView, while typeName takes type_name.
    target.nameImg = Utils.findRequiredViewAsType(source, R.id.type, "field 'nameImg'", ImageView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", TextView.class);
    target.goodAt = Utils.findRequiredViewAsType(source, R.id.goodAt, "field 'goodAt'", TextView.class);
    target.goodAtLayout = Utils.findRequiredViewAsType(source, R.id.goodAtLayout, "field 'goodAtLayout'", LinearLayout.class);
    target.upVote = Utils.findRequiredViewAsType(source, R.id.upVote, "field 'upVote'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collectLayout, "field 'collectLayout'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operateLayout, "field 'operateLayout'", RelativeLayout.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field releases the views even while the activity object remains; this list
    // must match the constructor's assignments one for one.
    target.pb = null;
    target.title = null;
    target.myAwesomeToolbar = null;
    target.analystImage = null;
    target.cover = null;
    target.star = null;
    target.online = null;
    target.realName = null;
    target.username = null;
    target.nameImg = null;
    target.typeName = null;
    target.goodAt = null;
    target.goodAtLayout = null;
    target.upVote = null;
    target.collect = null;
    target.collectLayout = null;
    target.price = null;
    target.operateLayout = null;
    target.text1 = null;
    target.text2 = null;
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

    // Dropping the target last makes the guard above reject any later call.
    this.target = null;
  }
}
