/*
 * Binds PriceInfoDrawA's view fields to views inside a given root and later clears them. The
 * constructor looks up each field by resource id and casts it to the declared type. Butterknife's
 * findRequiredViewAsType throws if a view is missing or has another type, and the message names
 * the field. unbind nulls every bound field and the stored target, and a second call throws. Two
 * groups are bound, a plain set and a set prefixed time_, each with a LinearLayout container and
 * TextViews.
 */
package com.fx678.finance.forex.m122.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finance.forex.R;

public class PriceInfoDrawA_ViewBinding<T extends PriceInfoDrawA> implements Unbinder {
   /**
    * Held so unbind can reach the same object; null marks the bindings as already cleared.
    */
   protected T target;

   @UiThread
   public PriceInfoDrawA_ViewBinding(T target, View source) {
      this.target = target;
      // The string argument names the field in the error raised when this id is absent or has the
      // wrong type.
      target.ll_price_value = Utils.findRequiredViewAsType(source, R.id.ll_price_value, "field 'll_price_value'", LinearLayout.class);
      target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
      target.tv_high = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tv_high'", TextView.class);
      target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
      target.tv_low = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tv_low'", TextView.class);
      target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
      target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
      target.tv_quote = Utils.findRequiredViewAsType(source, R.id.tv_quote, "field 'tv_quote'", TextView.class);
      target.time_ll_price_value = Utils.findRequiredViewAsType(source, R.id.time_ll_price_value, "field 'time_ll_price_value'", LinearLayout.class);
      target.time_tv_time = Utils.findRequiredViewAsType(source, R.id.time_tv_time, "field 'time_tv_time'", TextView.class);
      target.time_tv_close = Utils.findRequiredViewAsType(source, R.id.time_tv_close, "field 'time_tv_close'", TextView.class);
      target.time_tv_amount = Utils.findRequiredViewAsType(source, R.id.time_tv_amount, "field 'time_tv_amount'", TextView.class);
      target.time_tv_quote = Utils.findRequiredViewAsType(source, R.id.time_tv_quote, "field 'time_tv_quote'", TextView.class);
      target.time_tv_vol = Utils.findRequiredViewAsType(source, R.id.time_tv_vol, "field 'time_tv_vol'", TextView.class);
      target.time_tv_vol_name = Utils.findRequiredViewAsType(source, R.id.time_tv_vol_name, "field 'time_tv_vol_name'", TextView.class);
      target.time_tv_volume = Utils.findRequiredViewAsType(source, R.id.time_tv_volume, "field 'time_tv_volume'", TextView.class);
      target.time_tv_volume_name = Utils.findRequiredViewAsType(source, R.id.time_tv_volume_name, "field 'time_tv_volume_name'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Drops the target's references to the bound views.
         target.ll_price_value = null;
         target.tv_time = null;
         target.tv_high = null;
         target.tv_open = null;
         target.tv_low = null;
         target.tv_close = null;
         target.tv_amount = null;
         target.tv_quote = null;
         target.time_ll_price_value = null;
         target.time_tv_time = null;
         target.time_tv_close = null;
         target.time_tv_amount = null;
         target.time_tv_quote = null;
         target.time_tv_vol = null;
         target.time_tv_vol_name = null;
         target.time_tv_volume = null;
         target.time_tv_volume_name = null;
         // Clearing target makes a second unbind reach the exception above.
         this.target = null;
      }
   }
}
