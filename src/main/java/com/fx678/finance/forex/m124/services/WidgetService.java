/*
 * Gives the home-screen widget's collection view its item factory. Each request builds a new
 * AppWidgetCustomFactory from the application context and the binding intent, and binding itself
 * falls through to RemoteViewsService.
 */
package com.fx678.finance.forex.m124.services;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.widget.RemoteViewsService;

import com.fx678.finance.forex.m124.provider.AppWidgetCustomFactory;

/**
 * @ClassName WidgetService
 * @Description: 小部件服务，供adapter进行绑定，以提供数据
 */
public class WidgetService extends RemoteViewsService {
  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    return new AppWidgetCustomFactory(this.getApplicationContext(),intent); }
  /**
   * On bind
   *
   * @param intent the intent
   * @return the ibinder
   */
  @Override
  @NonNull
  public IBinder onBind(Intent intent) {
    return super.onBind(intent); }
}
