/*
 * Shared helpers for the rate and gold tests. setUp seeds the defaults and puts one CNY record and
 * seven currency rates on the StandIn server. The looper helpers advance Robolectric's main looper
 * while real time passes for background loads. The view helpers flatten a window into a bar-joined
 * text string, find a view by id and text prefix, climb to its list row, and dispatch synthetic
 * touches through the row's parent list. A typical test calls setUp, builds an activity, waits on
 * texts with waitUntil or waitForText, then finds a row and clicks, taps, swipes or drags it.
 */
package com.fx678.finance.forex.m225.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;
import com.fx678.finance.forex.standin.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The rate tests' records on the server stand-in, the splash's seeding, and view helpers. */
public final class RatesFixture {

    /**
     * The Robolectric application, shared by repositories, preferences and intents in every test.
     */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The defaults the splash seeds, and the server's rates: CNY and six currencies (QuoteTime 1500000000). */
    public static void setUp(StandIn server) throws Exception {
        // Seeding comes first so the stored defaults exist before any activity queries them; the
        // server records only matter once an activity fetches.
        DefaultDataSeeder.seedDefaultData(context());
        // Each row holds code, name, then the Last, Cbuy, Csell, Hbuy and Hsell values used by the
        // paijias record. The uers record uses only the code, the name and r[2] as Last, so USD
        // shows 688.50, which SearchPaijiaActivityTest waits for.
        String[][] rates = {{"USD", "美元", "688.50", "686.90", "694.60", "685.30", "692.40"},
                {"EUR", "欧元", "776.20", "751.30", "781.70", "773.10", "779.30"},
                {"JPY", "日元", "6.1030", "5.9000", "6.1500", "6.0700", "6.1200"},
                {"HKD", "港币", "88.100", "87.400", "88.500", "87.800", "88.200"},
                {"GBP", "英镑", "886.00", "858.20", "893.00", "882.50", "888.90"},
                {"AUD", "澳大利亚元", "525.10", "508.80", "529.60", "522.50", "527.30"},
                {"NZD", "新西兰元", "478.90", "463.60", "483.10", "476.00", "479.40"}};
        // CNY is put only under uers, never under paijias, so the bank-rate list holds seven codes
        // while the converter list holds eight.
        server.put("uers", "{Name:'人民币',Code:'CNY',TradeUnit:'100',Last:'100',QuoteTime:'1500000000',Country:'中国'}");
        for (String[] r : rates) {
            server.put("uers", "{Name:'" + r[1] + "',Code:'" + r[0] + "',TradeUnit:'100',Last:'" + r[2]
                    + "',QuoteTime:'1500000000',Country:''}");
            server.put("paijias", "{Code:'" + r[0] + "',Name:'" + r[1] + "',TradeUnit:'100',Last:'" + r[2]
                    + "',QuoteTime:'1500000000',Country:'',Cbuy:'" + r[3] + "',Csell:'" + r[4] + "',Hbuy:'" + r[5]
                    + "',Hsell:'" + r[6] + "'}");
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The loop is bounded by 20000 ms of wall-clock time. Each round advances the looper clock
        // by 50 ms, running the tasks that fall due, and then checks the condition. A condition
        // that is already true still costs one 50 ms step.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // Real sleep lets worker threads finish and post their results; looper time alone does
            // not advance them.
            Thread.sleep(20);
        }
        // An AssertionError makes a wait that never succeeds report as a test failure rather than
        // an error.
        throw new AssertionError("timed out");
    }

    /**
     * Exactly ten rounds: 500 ms of looper time and about 200 ms of real sleep. It checks nothing,
     * so use it only where no text can be waited for.
     */
    public static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * The text is wrapped in bars so it must equal a whole text view. For example, "688.50"
     * matches "|688.50|", but "CAD" would not match a view reading "加拿大元 CAD".
     */
    public static void waitForText(final View root, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(root).contains("|" + text + "|");
            }
        });
    }

    /** The texts of the shown text views under root, joined by "|". */
    public static String texts(View root) {
        // Starting with a bar and appending one after each text means every entry is enclosed:
        // views "A" and "AUD" give "|A|AUD|".
        StringBuilder out = new StringBuilder("|");
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Invisible and gone views are skipped together with their whole subtree, so hidden flags
        // and collapsed sections never reach the string.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child index order, so the string follows the view tree's order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root with the id (any if 0) whose text starts with text (any if null). */
    public static View find(View root, int id, String text) {
        // Uses the same visibility rule as collect, so find only returns views whose text texts
        // would show.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // && binds tighter than ||, so the text test reads: text is null, or root is a TextView
        // whose text starts with it. A non-TextView never matches a given text. Prefix matching
        // means a search for a shop name also finds that shop's "name type" row.
        if ((id == 0 || root.getId() == id) && (text == null || root instanceof TextView
                && ((TextView) root).getText().toString().startsWith(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first match in depth-first order wins. When nothing matches, the result is
                // null, and callers pass it straight to row.
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (direct child of a list) holding the view. */
    public static View row(View view) {
        // Climbs until the parent is the support RecyclerView, stopping at the innermost one. A
        // view outside any RecyclerView climbs past the root and fails with an exception.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger moving from the middle of the row dx pixels sideways, through the list. */
    public static void swipe(View row, float dx) {
        // The row's left and top are in its parent list's coordinates, which is what
        // dispatchTouchEvent on that list expects.
        ViewGroup list = (ViewGroup) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // All events share down time t. The five moves step 10 ms apart and cover dx in fifths,
        // with the up event at x+dx and t+60. For dx -300 the moves land at -60, -120, -180, -240
        // and -300.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** A finger pressing the middle of the row past a long press, then moving dx, dy and lifting, through the list. */
    public static void drag(View row, float dx, float dy) throws Exception {
        ViewGroup list = (ViewGroup) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the looper past the long-press timeout plus 200 ms lets the long-press work
        // posted for the down event run before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        for (int i = 1; i <= 5; i++) {
            // The event times use the current uptime because idling has moved the clock forward.
            // The idle after each move lets posted drag and layout work run.
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** A finger tapping the middle of the row, through the list. */
    public static void tap(View row) throws Exception {
        ViewGroup list = (ViewGroup) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The up comes 50 ms after the down at the same point, well under the long-press timeout,
        // so it reads as a tap. The idle then runs the posted click.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
