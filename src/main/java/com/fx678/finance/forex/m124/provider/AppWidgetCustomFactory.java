/*
 * Fills each row of the home screen quote widget's list from the static quote list that
 * AppWidgetCustomProvider loads. Nothing is cached here: getCount and getViewAt read the
 * provider's list on every call, so rows show whatever the provider last loaded. Each row shows
 * name, last price, change and change rate, with the two change fields colored from a three-color
 * table. Each row also gets a fill-in intent carrying its position, which is merged into the
 * provider's click template.
 */
package com.fx678.finance.forex.m124.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m124.receiver.AppWidgetCustomProvider;

public class AppWidgetCustomFactory implements RemoteViewsService.RemoteViewsFactory{

    private Context context;
    private int appWidgetId;
    private Intent myIntent;
    /**
     * Index 0 is red, 1 green and 2 grey, filled in the constructor; the color fields of PriceData
     * index this array, so they must stay within 0 to 2.
     */
    private int[] textcolors = new int[3];  //红绿灰三色

    public AppWidgetCustomFactory(Context context, Intent intent) {
        this.context = context;
        // Falls back to INVALID_APPWIDGET_ID when the launching intent carries no widget id.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        textcolors[0] = context.getResources().getColor(R.color.red_graph);
        textcolors[1] = context.getResources().getColor(R.color.green_graph);
        textcolors[2] = context.getResources().getColor(R.color.grey_graph);
        this.myIntent = intent;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        // Reports 0 rows until the provider has loaded its list.
        return AppWidgetCustomProvider.getList()!=null? AppWidgetCustomProvider.getList().size():0;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.m124app_widget_custom_factory);
        // 防止数据错乱闪退
        if (AppWidgetCustomProvider.getList() == null || AppWidgetCustomProvider.getList().size() <= position) {
            // getCount and getViewAt read the shared list separately, so a reload in between can
            // shrink it: a count of 5 followed by a reload to 3 rows brings position 4 here.
            return null;
        }

        PriceData priceData = AppWidgetCustomProvider.getList().get(position);
        rv.setTextViewText(R.id.price_name,priceData.getPrice_name());//名称
        rv.setTextViewText(R.id.price_last,priceData.getPrice_last());//最新价
        rv.setTextViewText(R.id.price_other,priceData.getPrice_updown());//涨跌
        // The rate string gets a percent sign, so "1.25" is shown as "1.25%".
        rv.setTextViewText(R.id.price_rate,priceData.getPrice_updownrate()+"%");//涨跌率

        //颜色
        if (priceData.isUdp_flag()){
            // With isUdp_flag set, both change fields take the rate color index; otherwise both
            // take the last-price color index.
            rv.setTextColor(R.id.price_other, textcolors[priceData.getUpdownrate_textcolor()]);
            rv.setTextColor(R.id.price_rate, textcolors[priceData.getUpdownrate_textcolor()]);
        } else {
            rv.setTextColor(R.id.price_other,textcolors[priceData.getLast_textcolor()]);
            rv.setTextColor(R.id.price_rate,textcolors[priceData.getLast_textcolor()]);
        }

        //绑定点击事件
        Intent myIntent1 =new Intent();
        Bundle bundle1 = new Bundle();
        // The provider's TO_HQ_DETAIL handler reads this key with a default of -1.
        bundle1.putInt("position", position);
        myIntent1.putExtras(bundle1);
        // All four cells get the same fill-in, so tapping any of them opens the same row.
        rv.setOnClickFillInIntent(R.id.price_name, myIntent1);
        rv.setOnClickFillInIntent(R.id.price_last, myIntent1);
        rv.setOnClickFillInIntent(R.id.price_other, myIntent1);
        rv.setOnClickFillInIntent(R.id.price_rate, myIntent1);
        return rv;
    }
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, which hasStableIds declares stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 以小部件更新动作重新广播myIntent
     */
    private void sendBroad(){
        myIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        // The broadcast keeps the widget id extra that the intent arrived with.
        context.sendBroadcast(myIntent);
    }
}
