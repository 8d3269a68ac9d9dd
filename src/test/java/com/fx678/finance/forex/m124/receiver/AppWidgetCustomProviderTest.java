/*
 * Drives AppWidgetCustomProvider through Robolectric's widget manager, with prices coming from the
 * StandIn server. The first test seeds two watchlist items and creates a widget. It presses its
 * refresh button, then reads rows through the WidgetService factory. A TO_HQ_DETAIL broadcast for
 * one row must then start the detail screen with that row's exchange and the full selection. The
 * second test checks that a 30 second auto refresh setting labels the widget and schedules a
 * repeating alarm. It also checks that a row tap before any fetch only shows a toast.
 */
package com.fx678.finance.forex.m124.receiver;

import static com.fx678.finance.forex.m121.QuotesFixture.quote;
import static com.fx678.finance.forex.m121.QuotesFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m124.services.WidgetService;
import com.fx678.finance.forex.market.tools.WatchlistDefaults;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.standin.StandIn;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetCustomProviderTest {
    @Rule
    public final StandIn server = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Applies the factory's RemoteViews for pos to a fresh FrameLayout, so real views are
     * inflated. It returns name, last, change and rate joined by spaces.
     */
    private String row(RemoteViewsService.RemoteViewsFactory rows, int pos) {
        View row = rows.getViewAt(pos).apply(app, new FrameLayout(app));
        return text(row, R.id.price_name) + " " + text(row, R.id.price_last) + " " + text(row, R.id.price_other)
                + " " + text(row, R.id.price_rate);
    }

    @Test
    public void widgetListsTheWatchlistRefreshesOnItsButtonAndARowOpensItsDetail() throws Exception {
        // loadMarkConfig runs before the items are added; it is presumably what supplies the
        // exchange name 外汇 that the detail intent later carries for WH.
        WatchlistDefaults.loadMarkConfig(app);
        WatchlistDefaults.addWatchlistItem(app, "WH", "欧元美元", "EURUSD", 0);
        WatchlistDefaults.addWatchlistItem(app, "WGJS", "现货黄金", "XAU", 1);
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1279, 1280));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update, which sets the refresh label checked
        // below.
        final int id = widgets.createWidget(AppWidgetCustomProvider.class, R.layout.m124app_widget_custom_provide);
        assertEquals("手动刷新", text(widgets.getViewFor(id), R.id.tv_refresh));
        final RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The factory holds no rows until a refresh has fetched prices.
        assertEquals(0, rows.getCount());

        widgets.getViewFor(id).findViewById(R.id.btn_refresh).performClick();
        waitFor("watchlist prices fetched", new Callable<Boolean>() {
            public Boolean call() {
                // The fetch is asynchronous, so this polls until both watchlist rows arrive.
                return rows.getCount() == 2;
            }
        });
        // Gold: 1279 − 1280 = −1.00, and −1 / 1280 ≈ −0.078%, shown as −0.08%.
        assertEquals("现货黄金 1279.00 -1.00 -0.08%", row(rows, 0));
        // EUR/USD: 1.1432 − 1.1420 = 0.0012 at four decimals, and 0.0012 / 1.1420 ≈ 0.105%, shown
        // as 0.11%.
        assertEquals("欧元美元 1.1432 0.0012 0.11%", row(rows, 1));
        assertFalse(text(widgets.getViewFor(id), R.id.widget_update_time).isEmpty());

        // a tap on row 1: the row's fill-in position on the list's template
        app.sendBroadcast(new Intent(app, AppWidgetCustomProvider.class).setAction(AppWidgetCustomProvider.TO_HQ_DETAIL)
                .putExtra("position", 1));
        // Idling delivers the broadcast to the provider before its started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fx678.finance.forex.m122.ui.PriceInfoDrawA", detail.getComponent().getClassName());
        assertEquals("WH", detail.getStringExtra("exCode"));
        assertEquals("外汇", detail.getStringExtra("exName"));
        // selected lists every row as exchange|symbol in row order, and checkPosition is the
        // tapped row's index within it.
        assertEquals("WGJS|XAU,WH|EURUSD", detail.getStringExtra("selected"));
        assertEquals(1, detail.getIntExtra("checkPosition", -1));
    }

    @Test
    public void autoRefreshSetsARepeatingAlarmAndAStaleRowAsksForARefresh() {
        // The refresh setting is stored in seconds as a string; the label and the alarm interval
        // both follow it.
        SettingsPrefs.setAppWidgetRefresh(app, "30");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppWidgetCustomProvider.class, R.layout.m124app_widget_custom_provide);
        assertEquals("30秒自动刷新", text(widgets.getViewFor(id), R.id.tv_refresh));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // 30 seconds becomes a 30000 ms repeating interval.
        assertEquals(30000, alarm.getIntervalMs());
        assertEquals("com.fx678.finance.forex.automaticWidgetSyncButtonClick",
                shadowOf(alarm.operation).getSavedIntent().getAction());

        // No refresh has run, so position 3 has no row behind it.
        app.sendBroadcast(new Intent(app, AppWidgetCustomProvider.class).setAction(AppWidgetCustomProvider.TO_HQ_DETAIL)
                .putExtra("position", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先刷新当前数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
