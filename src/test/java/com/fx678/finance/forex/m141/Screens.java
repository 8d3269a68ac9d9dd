/*
 * Provides helpers for the m141 screen tests. waitFor polls a condition while letting background
 * threads and the main looper run. texts collects the texts of visible TextViews by walking the
 * view tree depth-first. shows wraps a texts lookup as a condition for waitFor.
 */
package com.fx678.finance.forex.m141;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waits for background work (network, UDP) while running the main looper; reads the texts a view shows. */
public class Screens {

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s of wall-clock time. Each round sleeps the test thread 20 ms so
        // network or UDP threads can make progress, then advances the main looper 20 ms so their
        // posted results reach the views.
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is called once more after the loop, so a deadline miss fails with the
        // `what` text as the message.
        assertTrue(what, condition.call());
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // A view that is INVISIBLE or GONE drops its whole subtree, even children that are VISIBLE
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static Callable<Boolean> shows(final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // texts is walked again on every call, so the condition sees views added after it
                // was created.
                return texts(view).contains(text);
            }
        };
    }
}
