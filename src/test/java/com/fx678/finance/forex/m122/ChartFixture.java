package com.fx678.finance.forex.m122;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fx678.finance.forex.common.util.Navigator;
import com.fx678.finance.forex.m121.QuotesFixture;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.market.tools.PriceDataParser;
import com.fx678.finance.forex.standin.StandIn;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Records on the stand-in server, the intent a quote-list row sends, waiting and touching. */
public class ChartFixture {
    /**
     * The first format argument is the epoch second for t; the second is the text for c, with its
     * digits kept as given.
     */
    public static final String QUOTE = "{e:'WH',d:'EURUSD',name:'欧元美元',decimal:'4',draw:'280',start:'06:00',"
            + "middle:'18:00',end:'06:00',t:'%d',o:'1.1000',h:'1.1200',l:'1.0900',c:'%s',p:'1.1000'}";

    /** Start of the latest 06:00 (GMT+8) session. */
    public static long sessionStart() {
        long now = System.currentTimeMillis() / 1000;
        // 06:00 GMT+8 is 22:00 UTC, so now + 7200 counts from that moment. Example: at 23:00 UTC,
        // (82800 + 7200) mod 86400 = 3600, giving a start one hour back. floorMod keeps the offset
        // at or above zero.
        return now - Math.floorMod(now + 7200, 86400L);
    }

    /** count bars of the product, step seconds apart from t0, closing at base + i * 0.001, volume 10 + i. */
    public static void putBars(StandIn server, long t0, int count, int step, double base) throws Exception {
        for (int i = 0; i < count; i++) {
            // i = 0 gives a close of base; with base 1.1000 and 10 bars, the closes run 1.1000 to
            // 1.1090.
            double c = base + i * 0.001;
            // Locale.US keeps a dot as the decimal sign. The long cast keeps i * step from
            // overflowing int on long steps.
            server.put("bars", String.format(Locale.US, "{e:'WH',d:'EURUSD',t:%d,o:%.4f,h:%.4f,l:%.4f,c:%.4f,v:%d}",
                    t0 + (long) i * step, c - 0.0005, c + 0.002, c - 0.002, c, 10 + i));
        }
    }

    /** The intent the WH quote list sends for its row 0 (Navigator.openPriceInfoDraw). */
    public static Intent listRowIntent(Context context, StandIn server) throws Exception {
        // The quote is pushed to the server as well, so the detail finds the same product when it
        // loads. Its time is 60 s ago.
        String quote = String.format(QUOTE, System.currentTimeMillis() / 1000 - 60, "1.1050");
        server.put("quotes", quote);
        // The intent carries the parsed list, as a real list row passes its rows.
        List<PriceData> prices = PriceDataParser.parseList(context, "{data:[" + quote + "]}", false);
        return Navigator.createPriceInfoIntent(context, "hq", "mainPriceListA", "list", "WH", "WH", "外汇", 0, prices);
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 s of wall time. Each pass advances the paused main looper by 50 ms,
        // so posted UI work and delayed tasks run.
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more after the loop, so a timeout fails with the given
        // text.
        assertTrue(what, condition.call());
    }

    /** Ends the quote pushes of a detail screen: its delayed login runs out first, then the UDP threads stop. */
    public static void stopUdp() throws InterruptedException {
        QuotesFixture.stopUdp();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are the same, so each call acts as a separate, fresh event.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is released only after dispatch, which is synchronous.
        event.recycle();
    }
}
