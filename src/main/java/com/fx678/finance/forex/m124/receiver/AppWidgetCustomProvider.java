/*
 * Runs the home screen quote widget. It loads the saved quote list into a static list that the row
 * factory reads, builds each widget's layout, schedules refresh alarms and handles tap broadcasts.
 * onUpdate and the sync action both reload the list before rebuilding views, and updateWidget then
 * tells the list view to refresh so the factory rereads the list. Widget ids are kept in one
 * preference string of comma-wrapped ids such as ",12,,34,": onUpdate appends to it, onDeleted
 * removes from it and the sync action splits it. Row taps come back as TO_HQ_DETAIL with a
 * position that indexes the same static list.
 */
package com.fx678.finance.forex.m124.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.fx678.finance.forex.MyApplication;
import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m110.tools.FloatWindowHelper;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.market.tools.MarketNameLookup;
import com.fx678.finance.forex.market.tools.PriceDataParser;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.m124.services.WidgetService;
import com.fx678.finance.forex.m124.tools.AppWidgetConfig;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 小部件管理
 */
public class AppWidgetCustomProvider extends AppWidgetProvider {
    public static final String FLAG ="hq";
    private final static String OPEN_APP="com.fx678.finance.forex.m121.widget.open_app";
    private final static String SYNC_CLICKED="com.fx678.finance.forex.automaticWidgetSyncButtonClick";
    public static final String TO_HQ_DETAIL="com.fx678.finance.forex.m121.widget.to_detail";
    /**
     * Shared with the row factory through getList; it stays null until the first load and is
     * replaced or cleared on each later load.
     */
    private static ArrayList<PriceData> listData;

    /**
     * 加载小部件的行情数据列表
     * @param context
     */
    private synchronized void getListData(Context context){
        String adList = SettingsPrefs.getSpAppWidgetStr(context);
        // An empty preference yields an empty list rather than null, so the factory shows no rows
        // and the empty view appears.
        if (!"".equals(adList)){
            listData=new ArrayList<>();
            listData = (ArrayList<PriceData>) PriceDataParser.parseList(context, adList, false);
            // 补充excode
            CustomPriceStore store = new CustomPriceStore(context,FLAG);
            String codelist = store.getPriceSummary();
            String[] entry = codelist.split(",");
            // Exchange codes are paired with rows by index, and only when the counts match. With a
            // summary of "A|x,B|y" and two rows, row 0 gets A and row 1 gets B; any other count
            // leaves the codes as the parser set them.
            if (listData.size() == entry.length){
                for (int i=0; i<entry.length; i++){
                        // Each summary entry must contain "|", since the code is the text before
                        // its first occurrence.
                        String excode = entry[i].substring(0, entry[i].indexOf("|"));
                        listData.get(i).setPrice_excode(excode);
                }
            }
            store.close();
        } else {
            if (listData==null){
                listData = new ArrayList<>();
            } else {
                // Clearing in place keeps the same list object the factory already holds.
                listData.clear();
            }
        }
    }
    public static ArrayList<PriceData> getList(){
        return listData;
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // The list is loaded before the views are rebuilt, so the factory reads current data when
        // the list view refreshes.
        getListData(context);
        //每次将对应的桌面ID更新 appWidgetList
        final int N = appWidgetIds.length;
        String appWidgetList = SettingsPrefs.getAppWidgetIds(context);
        for (int i = 0; i < N; i++) {
            updateWidgetListView(context, appWidgetIds[i]);
            // Wrapping the id in commas makes contains match whole ids only: ",2," is not found
            // inside ",12,".
            String widgetID=","+appWidgetIds[i]+",";
            if (!appWidgetList.contains(widgetID)){
                appWidgetList=appWidgetList+widgetID;
            }
        }
        SettingsPrefs.setAppWidgetIds(context, appWidgetList);
        // The superclass call comes after each widget has already been updated.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    @Override
    public void onEnabled(Context context) {
    }
    @Override
    public void onDisabled(Context context) {
    }
    private RemoteViews updateWidgetListView(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.m124app_widget_custom_provide);
        // 设置定时器
        Calendar mCalendar = Calendar.getInstance();
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The setting is either "refresh_non_auto" or a number of seconds; anything else makes
        // parseInt below throw.
        if (!SettingsPrefs.getAppWidgetRefresh(context).equals("refresh_non_auto")) {
            // Canceling first means a changed interval replaces the old alarm instead of adding a
            // second one.
            mAlarmManager.cancel(getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));
            int refreshTime = Integer.parseInt(SettingsPrefs.getAppWidgetRefresh(context));
            remoteViews.setTextViewText(R.id.tv_refresh,refreshTime+"秒自动刷新");
            // Type 0 is RTC_WAKEUP. With a setting of "30", the first sync fires 30000 ms from now
            // and then every 30000 ms.
            mAlarmManager.setRepeating(0, mCalendar.getTimeInMillis() + refreshTime * 1000,
                    refreshTime * 1000, getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));
        } else {
            mAlarmManager.cancel(getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));
            remoteViews.setTextViewText(R.id.tv_refresh,"手动刷新");
        }
        //绑定数据列
        Intent intent = new Intent(context,WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Extras do not count when intents are compared, so turning the intent into its own data
        // URI keeps each widget id's adapter intent distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.listViewWidget, intent);
        //同步数据
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh,getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));
        //打开APP
        remoteViews.setOnClickPendingIntent(R.id.img, getPendingOpenIntent(context, OPEN_APP));
        // The image, the name and the update time all broadcast OPEN_APP back to this provider.
        remoteViews.setOnClickPendingIntent(R.id.ht_name, getPendingOpenIntent(context, OPEN_APP));
        remoteViews.setOnClickPendingIntent(R.id.widget_update_time, getPendingOpenIntent(context, OPEN_APP));
        //显示刷新时间
        remoteViews.setTextViewText(R.id.widget_update_time,getTime(context));
        //在保证空视图存在的情况下才对ListView设置空视图
        remoteViews.setEmptyView(R.id.listViewWidget, R.id.empty_view);
        //绑定点击事件
        Intent listViewIntent = new Intent(context, AppWidgetCustomProvider.class);
        listViewIntent.setAction(TO_HQ_DETAIL);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent listViewPendingIntent= PendingIntent.getBroadcast(context, 0, listViewIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The factory's fill-in intents add "position" to this template when a row cell is tapped.
        remoteViews.setPendingIntentTemplate(R.id.listViewWidget, listViewPendingIntent);
        // The views are pushed and the factory is told to refresh before the method returns them.
        updateWidget(context,appWidgetId,remoteViews);
        return remoteViews;
    }

    /**
     * 刷新widget
     * @param context context
     * @param appId appId
     * @param views views
     */
    public void updateWidget(Context context, int appId, RemoteViews views) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appId, views);
        // Only this second call makes the factory's adapter rebuild its rows from the reloaded
        // list.
        widgetManager.notifyAppWidgetViewDataChanged(appId, R.id.listViewWidget);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass turns standard widget broadcasts such as APPWIDGET_UPDATE into calls to
        // onUpdate and onDeleted.
        super.onReceive(context, intent);
        //同步刷新
        if (SYNC_CLICKED.equals(intent.getAction())) {
            new AppWidgetConfig().update(context);
            // The list is reloaded once and then shared by every widget rebuilt below.
            getListData(context);
            String ourLists=SettingsPrefs.getAppWidgetIds(context);
            // Splitting ",12,,34," on ",," gives ",12", "34,". Every entry holds an id, and
            // leftover commas are stripped before parsing.
            String[] ids = ourLists.split(",,");
            for (int i =0;i<ids.length;i++){
                try {
                    // An id string that is empty or malformed throws here and is skipped: an empty
                    // preference splits to one empty entry, and Integer.valueOf("") throws
                    // NumberFormatException.
                    updateWidgetListView(context,Integer.valueOf(ids[i].replace(",", "")));
                } catch (Exception e){
                }
            }
        }
        //跳转详情[点击点击事件]
        if (TO_HQ_DETAIL.equals(intent.getAction())) {
            int pos = intent.getIntExtra("position",-1);
            // A missing extra gives -1, and the tap is then ignored.
            if (pos>-1){
                // The list may have been reloaded and shortened since the row was drawn, so the
                // position is checked again before use.
                if (listData!=null && listData.size()>pos){
                    SettingsPrefs.setSpAppWidgetClick(context, true);
                    toHQDetailsIntent(context,listData.get(pos),pos);
                } else {
                    MyApplication.setToast("请先刷新当前数据");
                }
            }
        }
        // 打开APP
        if (OPEN_APP.equals(intent.getAction())) {
            SettingsPrefs.setSpAppWidgetClick(context, true);
            // When MainA is on top it is started directly; otherwise the package's launch intent
            // is used. Both need FLAG_ACTIVITY_NEW_TASK because they are started from a receiver
            // context.
            if (Navigator.isTopActivity(context, "com.fx678.finance.forex.m100.ui.MainA")){
                Intent intent1 = new Intent();
                intent1.setClassName("com.fx678.finance.forex", "com.fx678.finance.forex.m100.ui.MainA");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            } else{
                Intent intent2 = context.getPackageManager()
                        .getLaunchIntentForPackage("com.fx678.finance.forex");
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and nothing is started then.
                if (intent2 != null) {
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            }
        }
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        //删除桌面后清空存放的ID
        String appWidgetList = SettingsPrefs.getAppWidgetIds(context);
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            // Removing the comma-wrapped form deletes only that id: removing 12 from ",12,,34,"
            // leaves ",34,".
            appWidgetList = appWidgetList.replace("," + appWidgetIds[i] + ",", "");
        }
        SettingsPrefs.setAppWidgetIds(context, appWidgetList);
    }
    /**
     * 获取PendingIntent
     */
    protected PendingIntent getPendingSelfIntent(Context context, int appWidgetId,
                                                 String action) {
        Intent intentSync = new Intent(context, getClass());
        intentSync.setAction(action);
        intentSync.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Extras do not count when pending intents are matched, so for a given action this finds
        // the one already registered; the cancel in updateWidgetListView relies on that match.
        PendingIntent pendingSync = PendingIntent.getBroadcast(context, 0, intentSync, 0);
        return pendingSync;
    }

    /**
     * 获取PendingOpenIntent
     */
    protected PendingIntent getPendingOpenIntent(Context context,
                                                 String action) {
        Intent intentOpen = new Intent(context, getClass());
        intentOpen.setAction(action);
        // Carries no widget id, so all widgets share one open-app broadcast.
        PendingIntent pendingSync = PendingIntent.getBroadcast(context, 0, intentOpen, 0);
        return pendingSync;
    }
    /**
     * 跳转详情
     */
    protected void toHQDetailsIntent(Context context, PriceData data, int position){
        // Any exception while building or starting the intent is caught, and the tap then does
        // nothing.
        try {
            FloatWindowHelper.setHqReady(false);
            FloatWindowHelper.setSuspended(true);
            Intent intent= new Intent();
            intent.setClassName("com.fx678.finance.forex", "com.fx678.finance.forex.m122.ui.PriceInfoDrawA");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CustomPriceStore store = new CustomPriceStore(context,FLAG);
            // The summary is read fresh and passed along with the tapped row's exchange code, its
            // position and the whole static list.
            String hqSummary = store.getPriceSummary();
            store.close();
            intent.putExtras(Navigator.buildPriceInfoBundle(FLAG,"notification","custom",hqSummary,data.getPrice_excode(),MarketNameLookup.getMarketName(context,data.getPrice_excode()),position,listData));
            context.startActivity(intent);
        } catch (Exception e){}
    }
    /**
     * Copies one row's fields into string keys; both "selected" and "ex" hold the exchange code.
     */
    private Bundle getBundle(Context context, PriceData data) {
        Bundle bundle = new Bundle();
        bundle.putString("come4", "notification");
        bundle.putString("flag", FLAG);
        bundle.putString("code", data.getPrice_code());
        bundle.putString("name", data.getPrice_name());
        bundle.putString("selected", data.getPrice_excode());
        bundle.putString("ex", data.getPrice_excode());
        bundle.putString("ex_name", MarketNameLookup.getMarketName(context,data.getPrice_excode()));
        bundle.putString("decimal", data.getPrice_Decimal());
        bundle.putString("last", data.getPrice_last());
        bundle.putString("open", data.getPrice_open());
        bundle.putString("high", data.getPrice_high());
        bundle.putString("low", data.getPrice_low());
        bundle.putString("lastclose", data.getPrice_lastclose());
        bundle.putString("updown", data.getPrice_updown());
        bundle.putString("updownrate", data.getPrice_updownrate());
        bundle.putString("time", data.getPrice_quotetime());
        bundle.putString("p_start", data.getP_start());
        bundle.putString("p_middle", data.getP_middle());
        bundle.putString("p_end",data.getP_end());
        bundle.putString("p_draw",data.getP_draw());
        return bundle;
    }

    /**
     * 获取刷新时间，格式为10/09 12:30:00；无数据时返回空串
     */
    private String getTime(Context context) {
        // Server time is formatted only when rows exist, so an empty widget shows no update time.
        return listData!=null && listData.size()>0? TimeUtil.formatEpochMillis(TimeUtil.getServerTimeString(context), "MM/dd HH:mm:ss"):"";
    }
}
