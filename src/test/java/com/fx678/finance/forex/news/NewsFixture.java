package com.fx678.finance.forex.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m131.ui.MainNewsA;
import com.fx678.finance.forex.m141.Screens;
import com.fx678.finance.forex.standin.StandIn;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The news tests' shared steps: the news tab of MainA (run with m100.ui.TabShadows), records, touches. */
public class NewsFixture {

    public static MainNewsA newsTab() {
        MainA main = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup().get();
        main.getTabHost().setCurrentTab(2);
        idle(500);
        return (MainNewsA) main.getLocalActivityManager().getCurrentActivity();
    }

    public static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The row of the list that shows text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + Screens.texts(list));
    }

    /** Whether the stand-in's table holds a record whose field has the value. */
    public static Callable<Boolean> stored(final StandIn server, final String table, final String field, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.find(table, field, value) != null;
            }
        };
    }

    /** A news record of column nc published age seconds ago. */
    public static String news(String nid, String nc, String title, String style, long age) {
        return "{nid:'" + nid + "',nc:'" + nc + "',title:'" + title + "',style:'" + style + "',clickcount:'" + nid
                + "',picture:'',publish:'" + (System.currentTimeMillis() / 1000 - age) + "'}";
    }
}
