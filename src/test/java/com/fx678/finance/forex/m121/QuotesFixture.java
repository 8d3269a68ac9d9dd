package com.fx678.finance.forex.m121;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m121.threads.UDPThread;
import com.fx678.finance.forex.m121.threads.UDPThreadManage;
import com.fx678.finance.forex.m121.ui.MainPriceListA;
import com.fx678.finance.forex.market.tools.WatchlistDefaults;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/** Quote records for the stand-in server, waiting for background work, and reading list rows. */
public class QuotesFixture {
    /** The MainA that openQuotesTab started. */
    public static ActivityController<MainA> main;

    /** A quote record of table "quotes": exchange, code, name, decimals, last, previous close. */
    public static String quote(String e, String d, String name, int decimals, double c, double p) {
        // Open is the previous close, high and low are the larger and smaller of c and p, so the
        // record stays consistent. For example c = 1.1, p = 1.0 gives o 1.0, h 1.1, l 1.0.
        // Locale.US keeps '.' as the decimal sign.
        return String.format(Locale.US, "{e:'%s',d:'%s',name:'%s',decimal:'%d',t:'1500000000',o:'%s',h:'%s',l:'%s',"
                + "c:'%s',p:'%s',draw:'280',start:'06:00',middle:'18:00',end:'06:00'}",
                e, d, name, decimals, p, Math.max(c, p), Math.min(c, p), c, p);
    }

    /** MainA opened on its quotes tab (needs TabShadows), after the splash's first-start market config. */
    public static MainPriceListA openQuotesTab() {
        // Loaded before MainA starts, as the splash would do on a first start.
        WatchlistDefaults.loadMarkConfig(RuntimeEnvironment.getApplication());
        // come4 "price" makes MainA open on the quotes tab.
        main = Robolectric.buildActivity(MainA.class,
                new Intent(RuntimeEnvironment.getApplication(), MainA.class).putExtra("come4", "price")).setup();
        return (MainPriceListA) main.get().getLocalActivityManager().getCurrentActivity();
    }

    /** The list of page position of the quotes tab. */
    public static RecyclerView page(MainPriceListA screen, int position) {
        // The pages are child fragments of the fragment in fragment_container, found by their
        // "position" argument.
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** After a test: lets pending UDP logins (sent 1.2 s after a subscribe) go out (at most 5 s), then logs out and closes. */
    public static void stopUdp() throws InterruptedException {
        // Waits in real time only; the looper is not advanced here.
        for (long end = System.currentTimeMillis() + 5000; loginPending() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // Flags pause before destroyUDP logs out and closes.
        UDPThreadManage.getInstance().pauseThreadFlags();
        UDPThreadManage.getInstance().destroyUDP();
    }

    /** A delayed login of UDPThreadManage ("udp_login_" thread) waits, or its "initLogin---" thread is not yet receiving. */
    private static boolean loginPending() {
        // A login thread not yet inside UDPThread.run has not started receiving, so tearing down
        // now would leave it behind.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String name = t.getKey().getName();
            if (name.startsWith("udp_login_")) {
                return true;
            }
            if (name.startsWith("initLogin---") && t.getKey().isAlive()
                    && !Arrays.toString(t.getValue()).contains(UDPThread.class.getName() + ".run(")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls for at most 15 s: 20 ms of sleep and 50 ms of looper time per round.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(what, condition.call());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame to lay out what came
    }

    /** The text of view id in row pos of a laid-out list, "" when the row is not there. */
    public static String text(RecyclerView list, int pos, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(pos);
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
