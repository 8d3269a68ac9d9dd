package com.fx678.finance.forex.m122.fragment;

import static com.fx678.finance.forex.m122.ChartFixture.putBars;
import static com.fx678.finance.forex.m122.ChartFixture.sessionStart;
import static com.fx678.finance.forex.m122.ChartFixture.touch;
import static com.fx678.finance.forex.m122.ChartFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.chart.prefs.PriceConfig;
import com.fx678.finance.forex.m122.ChartFixture;
import com.fx678.finance.forex.m122.ui.PriceInfoDrawA;
import com.fx678.finance.forex.standin.StandIn;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DrawKLineFTest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Stops the UDP quote pushes each test's detail screen started.
     */
    @After
    public void stopUdp() throws InterruptedException {
        ChartFixture.stopUdp();
    }

    /**
     * The detail most recently built by open; text reads its views.
     */
    private PriceInfoDrawA activity;

    /**
     * Builds the detail, clicks radio child tab of rg_period and waits until the master chart
     * holds candles x values. It then runs one more second of main-looper time so delayed work has
     * run before the caller touches the chart or pushes quotes.
     */
    private CombinedChart open(int tab, final int candles) throws Exception {
        activity = Robolectric.buildActivity(PriceInfoDrawA.class,
                ChartFixture.listRowIntent(RuntimeEnvironment.getApplication(), server)).setup().get();
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rg_period)).getChildAt(tab)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final CombinedChart master = (CombinedChart) activity.findViewById(R.id.kline_chart_master);
        waitFor(candles + " candles", new Callable<Boolean>() {
            public Boolean call() {
                return master.getXValCount() == candles;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return master;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pullingPastTheOldestCandleLoadsTheOlderPageAndBothChartsStayInStep() throws Exception {
        // 600 one-minute bars, the first 600 * 60 s before the session start and the last one
        // minute before it.
        putBars(server, sessionStart() - 600 * 60, 600, 60, 1.1000);
        final CombinedChart master = open(2, 500); // 1-minute candles: the newest page of 500
        CombinedChart deputy = (CombinedChart) activity.findViewById(R.id.kline_chart_deputy);

        // A drag to the right of about 100000 px scrolls far past the oldest candle; the 100 older
        // bars then bring the count from 500 to 600.
        touch(master, MotionEvent.ACTION_DOWN, 100, master.getHeight() / 2f);
        touch(master, MotionEvent.ACTION_MOVE, 200, master.getHeight() / 2f);
        touch(master, MotionEvent.ACTION_MOVE, 100 + 100000, master.getHeight() / 2f);
        touch(master, MotionEvent.ACTION_UP, 100 + 100000, master.getHeight() / 2f);
        waitFor("older page", new Callable<Boolean>() {
            public Boolean call() {
                return master.getXValCount() == 600;
            }
        });
        // After the extra idle, both charts must hold the same 600 candles and show the same
        // visible index range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(600, deputy.getXValCount());
        assertEquals(master.getLowestVisibleXIndex(), deputy.getLowestVisibleXIndex());
        assertEquals(master.getHighestVisibleXIndex(), deputy.getHighestVisibleXIndex());
    }

    @Test
    public void aLiveQuoteAMonthAfterTheLastMonthCandleStartsANewOne() throws Exception {
        long t0 = sessionStart();
        // Bars start at t0 - 130, t0 - 99 and t0 - 68 days, so a quote at t0 + 600 falls in a
        // later month than the last bar.
        putBars(server, t0 - 130 * 86400L, 3, 31 * 86400, 1.1000); // three months, the last 68 days ago
        final CombinedChart master = open(11, 3);
        waitFor("subscribed", new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("udp:26001:101,EURUSD");
            }
        });
        // The quote is 68 days and 10 minutes past the last bar's start, so it must open a fourth
        // candle rather than update the third.
        server.put("quotes", String.format(ChartFixture.QUOTE, t0 + 600, "1.2000"));
        waitFor("a fourth candle", new Callable<Boolean>() {
            public Boolean call() {
                return master.getXValCount() == 4;
            }
        });
    }

    @Test
    public void aLiveQuoteEarlyInTheWeekAfterTheLastWeekCandleStartsANewOne() throws Exception {
        long t0 = sessionStart();
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        today.setTimeInMillis(t0 * 1000);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 is the number of days
        // since Monday: 0 on Monday, 2 on Wednesday, 6 on Sunday.
        long week = t0 - (today.get(Calendar.DAY_OF_WEEK) + 5) % 7 * 86400L; // this week's Monday session
        // The two bars start at week - 21 days and week - 14 days.
        putBars(server, week - 21 * 86400L, 2, 7 * 86400, 1.1000); // two weeks, the last starting 14 days back
        final CombinedChart master = open(10, 2);
        waitFor("subscribed", new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("udp:26001:101,EURUSD");
            }
        });
        // a quote an hour into the week after the last candle's
        server.put("quotes", String.format(ChartFixture.QUOTE, week - 7 * 86400L + 3600, "1.2000"));
        // The quote at week - 7 days + 3600 s is one week after the last candle's start, so a
        // third candle is expected.
        waitFor("a third candle", new Callable<Boolean>() {
            public Boolean call() {
                return master.getXValCount() == 3;
            }
        });
    }

    @Test
    public void aLiveQuoteInsideTheLastFiveMinuteCandleChangesItAndOnePastItsEndAddsOne() throws Exception {
        long t0 = sessionStart();
        // Ten one-minute bars from t0: minutes 0 to 4 make candle 0 and minutes 5 to 9 make candle
        // 1.
        putBars(server, t0, 10, 60, 1.1000); // two 5-minute candles, the last ending at t0 + 600
        final CombinedChart master = open(3, 2);
        waitFor("subscribed", new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("udp:26001:101,EURUSD");
            }
        });
        // t0 + 540 and t0 + 570 fall inside candle 1, so each quote changes only its close.
        server.put("quotes", String.format(ChartFixture.QUOTE, t0 + 540, "1.2000"));
        waitFor("close 1.2", lastClose(master, 1.2f));
        server.put("quotes", String.format(ChartFixture.QUOTE, t0 + 570, "1.0000"));
        waitFor("close 1.0", lastClose(master, 1.0f));
        // Both quotes went into candle 1: its high rises to 1.2 and its low falls to 1.0, beyond
        // the bars' own range of 1.103 to 1.111, and the count stays 2.
        CandleEntry last = ((CandleDataSet) master.getData().getCandleData().getDataSetByIndex(0)).getEntryForXIndex(1);
        assertEquals(1.2f, last.getHigh(), 0f);
        assertEquals(1.0f, last.getLow(), 0f);
        assertEquals(2, master.getXValCount());

        // t0 + 660 is past the candle's end at t0 + 600, so a third candle is added.
        server.put("quotes", String.format(ChartFixture.QUOTE, t0 + 660, "1.1500"));
        waitFor("a third candle", new Callable<Boolean>() {
            public Boolean call() {
                return master.getXValCount() == 3;
            }
        });
    }

    /**
     * Condition on the last candle (entry count - 1) closing at exactly close; the floats are
     * compared with ==.
     */
    private static Callable<Boolean> lastClose(final CombinedChart master, final float close) {
        return new Callable<Boolean>() {
            public Boolean call() {
                CandleDataSet candles = (CandleDataSet) master.getData().getCandleData().getDataSetByIndex(0);
                return candles.getEntryForXIndex(candles.getEntryCount() - 1).getClose() == close;
            }
        };
    }

    @Test
    public void tdMarksTheRunAndDmaShowsItsAverages() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PriceConfig.setMasterByIndex(context, 4); // TD
        PriceConfig.setDeputyByIndex(context, 11); // DMA
        // Closes run from 1.1000 to 1.1590, rising 0.001 a day.
        putBars(server, sessionStart() - 59 * 86400L, 60, 86400, 1.1000); // 60 rising day closes
        // Tab 9 is the day period, as in the day K-line test of the detail screen.
        open(9, 60);
        // 56 closes in a row above the close 4 bars before: a bullish run, TD sell structure
        assertEquals("TD结构: 卖出", text(R.id.parameter_master1));
        // 56 is 60 bars minus the first 4, which have no close 4 bars earlier to compare with.
        assertEquals(" 连续: 56", text(R.id.parameter_master2));
        assertEquals("DMA(10,50,10)", text(R.id.parameter_deputy_default));

        CombinedChart deputy = (CombinedChart) activity.findViewById(R.id.kline_chart_deputy);
        // Dragging from bar 40 to bar 59 moves the readout onto the last bar.
        touch(deputy, MotionEvent.ACTION_DOWN, deputy.xPx(40), deputy.getHeight() / 2f);
        touch(deputy, MotionEvent.ACTION_MOVE, deputy.xPx(59), deputy.getHeight() / 2f);
        // On a line rising 0.001 a bar, a moving average lags its newest close by half its span
        // less a half: MA10 by 4.5 bars and MA50 by 24.5 bars. So MA10 - MA50 = 20 * 0.001 = 0.02,
        // and the 10-bar average of that constant is also 0.02.
        assertEquals("DDD: 0.0200", text(R.id.parameter_deputy1)); // MA10 - MA50 of a straight line
        assertEquals(" AMA: 0.0200", text(R.id.parameter_deputy2));
    }
}
