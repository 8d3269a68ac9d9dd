package com.fx678.finance.forex.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m131.ui.MainNewsA;
import com.fx678.finance.forex.standin.StandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The news tests' shared steps: the news tab of MainA (run with m100.ui.TabShadows), records, touches. */
public class NewsFixture {

    /**
     * Tab 2 of MainA is the news tab. The 500 ms idle lets its first layout and posts run before
     * the activity is read.
     */
    public static MainNewsA newsTab() {
        MainA main = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup().get();
        main.getTabHost().setCurrentTab(2);
        idle(500);
        return (MainNewsA) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Runs the main looper until the condition holds (background work, network), for up to 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. The sleep lets background threads progress, and the
        // idle delivers their results to the paused main looper.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle(20);
        }
        // Checks once more after the loop, so a timeout fails with the given message.
        assertTrue(what, condition.call());
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // Hidden groups are not entered, so texts under a hidden parent are left out.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static Callable<Boolean> shows(final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(view).contains(text);
            }
        };
    }

    public static void idle(int ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void touch(View v, int action, float x, float y) {
        // The down time is 0 and the meta state is 0. Each call builds an event with the current
        // uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The row of the list that shows text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists every shown text in the list, to tell what was there instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Whether the stand-in's table holds a record whose field has the value. */
    public static Callable<Boolean> stored(final StandIn server, final String table, final String field, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A missing record reads as null from find.
                return server.find(table, field, value) != null;
            }
        };
    }

    /** A news record of column nc published age seconds ago. */
    public static String news(String nid, String nc, String title, String style, long age) {
        // The lenient single-quoted JSON sets clickcount to the nid, so a row shows its id as its
        // view count. Publish is in Unix seconds, so a larger age means an older record.
        return "{nid:'" + nid + "',nc:'" + nc + "',title:'" + title + "',style:'" + style + "',clickcount:'" + nid
                + "',picture:'',publish:'" + (System.currentTimeMillis() / 1000 - age) + "'}";
    }
}
