package com.fx678.finance.forex.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m131.ui.MainNewsA;

import java.time.Duration;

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

    /** A news record of column nc published age seconds ago. */
    public static String news(String nid, String nc, String title, String style, long age) {
        return "{nid:'" + nid + "',nc:'" + nc + "',title:'" + title + "',style:'" + style + "',clickcount:'" + nid
                + "',picture:'',publish:'" + (System.currentTimeMillis() / 1000 - age) + "'}";
    }
}
