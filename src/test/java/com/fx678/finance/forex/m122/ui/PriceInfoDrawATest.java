package com.fx678.finance.forex.m122.ui;

import static com.fx678.finance.forex.m122.ChartFixture.putBars;
import static com.fx678.finance.forex.m122.ChartFixture.sessionStart;
import static com.fx678.finance.forex.m122.ChartFixture.touch;
import static com.fx678.finance.forex.m122.ChartFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.custom.bean.CustomPrice;
import com.fx678.finance.forex.custom.db.CustomPriceStore;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m121.ui.AlertPriceA;
import com.fx678.finance.forex.market.tools.WatchlistDefaults;
import com.fx678.finance.forex.market.tools.PriceDataParser;
import com.fx678.finance.forex.m122.ChartFixture;
import com.fx678.finance.forex.standin.StandIn;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PriceInfoDrawATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Stops the UDP quote pushes each detail screen started.
     */
    @After
    public void stopUdp() throws InterruptedException {
        ChartFixture.stopUdp();
    }

    private static String text(PriceInfoDrawA activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void intradayChartShowsFiveMinuteBarsFollowsTheFingerAndGrowsWithLiveQuotes() throws Exception {
        long t0 = sessionStart();
        // Minute i = 0 to 11 closes at 1.1000 + 0.001 * i with volume 10 + i.
        putBars(server, t0, 12, 60, 1.1000); // 12 minutes: bars of 5, 5 and 2 minutes
        Context context = RuntimeEnvironment.getApplication();
        final PriceInfoDrawA activity = Robolectric.buildActivity(PriceInfoDrawA.class,
                ChartFixture.listRowIntent(context, server)).setup().get();
        final LineChart line = (LineChart) activity.findViewById(R.id.drawTime);
        final BarChart volume = (BarChart) activity.findViewById(R.id.drawTimeVolume);
        // The volume chart gets its data only once the intraday bars are drawn, so a non-null
        // value is the signal to read.
        waitFor("intraday bars", new Callable<Boolean>() {
            public Boolean call() {
                return volume.getData() != null;
            }
        });
        BarDataSet volumes = (BarDataSet) volume.getData().getDataSetByIndex(0);
        // Bar 2 holds minutes 10 and 11, so 20 + 21 = 41; bar 3 is still an empty slot with volume
        // 0.
        assertEquals(60f, volumes.getEntryForXIndex(0).getVal(), 0f); // 10+11+12+13+14
        assertEquals(41f, volumes.getEntryForXIndex(2).getVal(), 0f);
        assertEquals(0f, volumes.getEntryForXIndex(3).getVal(), 0f);
        LineDataSet closes = (LineDataSet) line.getData().getDataSetByIndex(0);
        // Bar 1 closes with its last minute, minute 9: 1.1000 + 0.009 = 1.1090.
        assertEquals(1.1090f, closes.getEntryForXIndex(1).getVal(), 1e-5f);
        // dark mode (the default): the white average line stands out from what lies behind the chart
        View behind = line;
        // Walks up the parents to the first view with a background; the cast below expects it to
        // be a ColorDrawable.
        while (behind.getBackground() == null) {
            behind = (View) behind.getParent();
        }
        int background = ((ColorDrawable) behind.getBackground()).getColor();
        int average = ((LineDataSet) line.getData().getDataSetByIndex(1)).getColor();
        // Color.luminance returns a value from 0 to 1, so a gap over 0.5 means the line and its
        // background differ strongly in brightness.
        assertTrue(Math.abs(Color.luminance(average) - Color.luminance(background)) > 0.5f);

        // the crosshair follows the finger: the panel shows the touched (last) bar against the one before
        touch(line, MotionEvent.ACTION_DOWN, line.getWidth() / 2f, line.getHeight() / 2f);
        // Moving 60 px right of the middle lands on bar 2, the last one: its close 1.1110 is
        // minute 11's, and 0.0020 is its change against bar 1's 1.1090.
        touch(line, MotionEvent.ACTION_MOVE, line.getWidth() / 2f + 60, line.getHeight() / 2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_ll_price_value).getVisibility());
        assertEquals("1.1110", text(activity, R.id.time_tv_close));
        assertEquals("0.0020", text(activity, R.id.time_tv_amount));
        assertEquals("41", text(activity, R.id.time_tv_volume));
        // Lifting the finger hides the panel again.
        touch(line, MotionEvent.ACTION_UP, line.getWidth() / 2f + 60, line.getHeight() / 2f);
        assertEquals(View.GONE, activity.findViewById(R.id.time_ll_price_value).getVisibility());

        // a live quote inside the last bar (it ends at t0 + 900) changes it; one after it adds one bar (once)
        waitFor("subscribed", new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("udp:26001:101,EURUSD");
            }
        });
        // t0 + 840 is before the last bar's end, so bar 2's close becomes 1.1200, no bar is added
        // and bar 3's volume stays 0.
        server.put("quotes", String.format(ChartFixture.QUOTE, t0 + 840, "1.1200"));
        waitFor("last bar", new Callable<Boolean>() {
            public Boolean call() {
                return "1.1200".equals(text(activity, R.id.tv_last));
            }
        });
        closes = (LineDataSet) line.getData().getDataSetByIndex(0);
        assertEquals(1.1200f, closes.getEntryForXIndex(2).getVal(), 1e-5f);
        volumes = (BarDataSet) volume.getData().getDataSetByIndex(0);
        assertEquals(0f, volumes.getEntryForXIndex(3).getVal(), 0f);
        // t0 + 960 is past t0 + 900, so bar 3 starts with close 1.1234 and a volume of 1, and bar
        // 4 is still empty.
        server.put("quotes", String.format(ChartFixture.QUOTE, t0 + 960, "1.1234"));
        waitFor("live bar", new Callable<Boolean>() {
            public Boolean call() {
                return "1.1234".equals(text(activity, R.id.tv_last));
            }
        });
        closes = (LineDataSet) line.getData().getDataSetByIndex(0);
        assertEquals(1.1234f, closes.getEntryForXIndex(3).getVal(), 1e-5f);
        volumes = (BarDataSet) volume.getData().getDataSetByIndex(0);
        assertEquals(1f, volumes.getEntryForXIndex(3).getVal(), 0f);
        assertEquals(0f, volumes.getEntryForXIndex(4).getVal(), 0f);
    }

    /**
     * Builds the detail from the list-row intent, clicks radio child tab of rg_period and drains
     * the main looper so the tab's work has started before the caller waits.
     */
    private PriceInfoDrawA open(int tab) throws Exception {
        PriceInfoDrawA activity = Robolectric.buildActivity(PriceInfoDrawA.class,
                ChartFixture.listRowIntent(RuntimeEnvironment.getApplication(), server)).setup().get();
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rg_period)).getChildAt(tab)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fiveDayChartShowsFiveSessionsAndTheTouchedPointWithoutVolume() throws Exception {
        long t0 = sessionStart();
        // Ten one-minute bars in each of the five sessions from t0 - 4 days to t0.
        for (int day = 4; day >= 0; day--) {
            putBars(server, t0 - day * 86400L, 10, 60, 1.1000);
        }
        final PriceInfoDrawA activity = open(1);
        waitFor("five dates", new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.tvTime4).length() > 1;
            }
        });
        // The date labels run from the oldest session in tvTime0 to today's in tvTime4, formatted
        // MM-dd.
        assertEquals(TimeUtil.formatEpochSeconds(t0 - 4 * 86400L, "MM-dd"), text(activity, R.id.tvTime0));
        assertEquals(TimeUtil.formatEpochSeconds(t0, "MM-dd"), text(activity, R.id.tvTime4));

        // Finds drawTime under the date labels' grandparent, so the chart touched is the one
        // placed with these labels.
        View chart = (View) activity.findViewById(R.id.tvTime0).getParent().getParent();
        LineChart line = (LineChart) chart.findViewById(R.id.drawTime);
        touch(line, MotionEvent.ACTION_DOWN, 20, line.getHeight() / 2f);
        touch(line, MotionEvent.ACTION_MOVE, 90, line.getHeight() / 2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_ll_price_value).getVisibility());
        // The five-day panel shows the touched point but hides its volume field.
        assertEquals(View.GONE, activity.findViewById(R.id.time_tv_volume).getVisibility());
    }

    @Test
    public void aFiveDecimalProductOpensItsIntradayFiveDayAndKLineCharts() throws Exception {
        putBars(server, sessionStart(), 10, 60, 1.1000);
        Context context = RuntimeEnvironment.getApplication();
        // The fixture's quote with five decimals and a five-digit last price.
        String quote = String.format(ChartFixture.QUOTE, System.currentTimeMillis() / 1000 - 60, "1.10500")
                .replace("decimal:'4'", "decimal:'5'");
        server.put("quotes", quote);
        List<PriceData> prices = PriceDataParser.parseList(context, "{data:[" + quote + "]}", false);
        // The intent is built by hand here because listRowIntent always seeds the four-decimal
        // quote.
        final PriceInfoDrawA activity = Robolectric.buildActivity(PriceInfoDrawA.class, Navigator.createPriceInfoIntent(
                context, "hq", "mainPriceListA", "list", "WH", "WH", "外汇", 0, prices)).setup().get();
        // Clicks tab 1 and then tab 9, draining the looper after each; the only check is that
        // candle data appears for the five-decimal product.
        for (int tab : new int[]{1, 9}) {
            ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rg_period)).getChildAt(tab)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        final CombinedChart master = (CombinedChart) activity.findViewById(R.id.kline_chart_master);
        waitFor("candles", new Callable<Boolean>() {
            public Boolean call() {
                return master.getData() != null && master.getData().getCandleData() != null;
            }
        });
    }

    @Test
    public void dayKLineShowsCandlesWithIndicatorsSwitchesDeputyOnTapAndFollowsTheQuote() throws Exception {
        long t0 = sessionStart();
        // Closes run from 1.100 to 1.129, one per session from t0 - 29 days to t0.
        putBars(server, t0 - 29 * 86400L, 30, 86400, 1.1000); // one bar a session: 30 day candles
        final PriceInfoDrawA activity = open(9);
        final CombinedChart master = (CombinedChart) activity.findViewById(R.id.kline_chart_master);
        final CombinedChart deputy = (CombinedChart) activity.findViewById(R.id.kline_chart_deputy);
        waitFor("candles", new Callable<Boolean>() {
            public Boolean call() {
                return master.getData() != null && master.getData().getCandleData() != null
                        && text(activity, R.id.parameter_master1).startsWith("MA5:1.");
            }
        });
        assertEquals(30, ((CandleDataSet) master.getData().getCandleData().getDataSetByIndex(0)).getEntryCount());
        assertEquals("MA5:1.1270", text(activity, R.id.parameter_master1)); // closes 1.125..1.129
        assertEquals("MACD(12,26,9)", text(activity, R.id.parameter_deputy_default));
        // Picking tab 9 is stored as the chart index in PriceConfig.
        assertEquals(9, PriceConfig.getChartIndex(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the redraw that lets taps and ticks in

        // A tap (down then up) on the deputy chart switches it from MACD to volume, which is
        // stored as deputy index 1.
        touch(deputy, MotionEvent.ACTION_DOWN, deputy.getWidth() / 2f, deputy.getHeight() / 2f);
        touch(deputy, MotionEvent.ACTION_UP, deputy.getWidth() / 2f, deputy.getHeight() / 2f);
        waitFor("volume deputy", new Callable<Boolean>() {
            public Boolean call() {
                return "成交量".equals(text(activity, R.id.parameter_deputy_default));
            }
        });
        assertEquals(1, PriceConfig.getDeputyIndex(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        waitFor("subscribed", new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("udp:26001:101,EURUSD");
            }
        });
        // t0 + 600 is inside today's session, so candle 29 changes and no 31st candle is added.
        server.put("quotes", String.format(ChartFixture.QUOTE, t0 + 600, "1.2000"));
        waitFor("last candle follows the quote", new Callable<Boolean>() {
            public Boolean call() {
                CandleDataSet candles = (CandleDataSet) master.getData().getCandleData().getDataSetByIndex(0);
                return candles.getEntryForXIndex(29).getClose() == 1.2f;
            }
        });
        LineDataSet ma5 = (LineDataSet) master.getData().getLineData().getDataSetByIndex(0);
        // MA5 at candle 29 is recomputed with the live close: the four earlier closes 1.125 to
        // 1.128 plus 1.2, divided by 5.
        assertEquals((1.125f + 1.126f + 1.127f + 1.128f + 1.2f) / 5, ma5.getEntryForXIndex(29).getVal(), 1e-4f);
    }

    @Test
    public void ticksListTheLatestTradesNewestFirst() throws Exception {
        // Tab 12 shows the tick list fenbiListView.
        final PriceInfoDrawA activity = open(12);
        waitFor("subscribed", new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("udp:26001:101,EURUSD");
            }
        });
        long now = System.currentTimeMillis() / 1000;
        // Two quotes one second apart; the later one, 1.1062, must end up in row 0.
        server.put("quotes", String.format(ChartFixture.QUOTE, now, "1.1061"));
        server.put("quotes", String.format(ChartFixture.QUOTE, now + 1, "1.1062"));
        final ListView ticks = (ListView) activity.findViewById(R.id.fenbiListView);
        waitFor("two ticks", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for at least three adapter items and two laid-out rows before the rows are
                // read by position.
                return ticks.getAdapter().getCount() >= 3 && ticks.getChildCount() >= 2;
            }
        });
        assertEquals("1.1062", ((TextView) ticks.getChildAt(0).findViewById(R.id.fenbi_price)).getText().toString());
        assertEquals("1.1061", ((TextView) ticks.getChildAt(1).findViewById(R.id.fenbi_price)).getText().toString());
    }

    @Test
    public void watchlistEntryFindsEachProductsExchangeAndStepsThroughTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both quotes have a fixed time; GBPUSD comes first and EURUSD second, the same order as
        // the watchlist summary.
        String gbp = String.format(ChartFixture.QUOTE, 1500000000L, "1.2790").replace("EURUSD", "GBPUSD")
                .replace("欧元美元", "英镑美元");
        String eur = String.format(ChartFixture.QUOTE, 1500000000L, "1.1050");
        List<PriceData> prices = PriceDataParser.parseList(context, "{data:[" + gbp + "," + eur + "]}", false);
        // as the widget sends it: the watchlist summary "EX|CODE,EX|CODE" and the tapped row
        Intent intent = new Intent(context, PriceInfoDrawA.class).putExtras(Navigator.buildPriceInfoBundle("hq",
                "notification", "custom", "WH|GBPUSD,WHQH|EURUSD", "WH", "外汇", 1, prices));
        // Position 1 picks EURUSD. Its exchange WHQH comes from the summary, not from the WH
        // passed as the market code, as the request with ex=WHQH shows.
        PriceInfoDrawA activity = Robolectric.buildActivity(PriceInfoDrawA.class, intent).setup().get();
        assertEquals("欧元美元", text(activity, R.id.tv_title));
        waitFor("intraday request of the tapped product", requested("ex=WHQH&code=EURUSD"));

        // The previous button moves to GBPUSD, shows its last price from the parsed list and
        // requests its intraday data with ex=WH.
        activity.findViewById(R.id.btn_prev).performClick();
        assertEquals("英镑美元", text(activity, R.id.tv_title));
        assertEquals("1.2790", text(activity, R.id.tv_last));
        waitFor("intraday request of the previous product", requested("ex=WH&code=GBPUSD"));
        activity.findViewById(R.id.btn_prev).performClick(); // already the first
        assertEquals("英镑美元", text(activity, R.id.tv_title));
    }

    @Test
    public void alertButtonSetsAnAlertOnTheShownProduct() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WatchlistDefaults.loadMarkConfig(context);
        PriceInfoDrawA detail = Robolectric.buildActivity(PriceInfoDrawA.class,
                ChartFixture.listRowIntent(context, server)).setup().get();
        // The alert button starts AlertPriceA; its recorded intent is then built into a running
        // activity.
        detail.findViewById(R.id.btn_alert).performClick();
        final AlertPriceA editor = Robolectric.buildActivity(AlertPriceA.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((CheckBox) editor.findViewById(R.id.cb_up)).setChecked(true);
        ((EditText) editor.findViewById(R.id.et_up)).setText("1.2000");
        // After saving, the wait polls isFinishing; the alert row is then looked up on the server
        // by product code.
        editor.findViewById(R.id.btn_save).performClick();
        waitFor("saved", new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        JsonObject saved = server.find("alerts", "code", "EURUSD");
        // The saved row holds the market code, market name, product name and the typed up price.
        assertEquals("WH 外汇 欧元美元 1.2000", StandIn.str(saved, "excode") + " " + StandIn.str(saved, "excode_name")
                + " " + StandIn.str(saved, "code_name") + " " + StandIn.str(saved, "up"));
    }

    @Test
    public void watchlistButtonAddsTheShownProductAndDeletesItAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PriceInfoDrawA detail = Robolectric.buildActivity(PriceInfoDrawA.class,
                ChartFixture.listRowIntent(context, server)).setup().get();
        // The button label toggles between add and delete as the product enters and leaves the
        // store.
        assertEquals("加自选", text(detail, R.id.btn_custom));
        detail.findViewById(R.id.btn_custom).performClick();
        // Reads the hq watchlist store directly; the assertions right after each click expect the
        // store to be written already, as no wait is used.
        CustomPriceStore store = new CustomPriceStore(context, "hq");
        CustomPrice added = store.getAllPrices().get(0);
        assertEquals("WH 欧元美元 EURUSD", added.getEx() + " " + added.getCodename() + " " + added.getCode());
        assertEquals("删自选", text(detail, R.id.btn_custom));
        detail.findViewById(R.id.btn_custom).performClick();
        assertEquals(0, store.getCount());
        assertEquals("加自选", text(detail, R.id.btn_custom));
        // Closes the store this test opened.
        store.close();
    }

    /**
     * Condition that some recorded request to /time.php carries the given query; used to tell
     * which product's intraday data was requested.
     */
    private Callable<Boolean> requested(final String query) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (String request : server.requests) {
                    if (request.contains("/time.php?") && request.contains(query)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
