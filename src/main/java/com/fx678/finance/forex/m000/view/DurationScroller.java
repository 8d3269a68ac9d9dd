package com.fx678.finance.forex.m000.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the set duration (put into a ViewPager to pace its page turns).
 */
public class DurationScroller extends Scroller {

    /**
     * In milliseconds.
     */
    private int duration = 250;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Applies to scrolls started after this call.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * The caller's duration is ignored, so every scroll, including the ones ViewPager computes,
     * takes the set duration.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
