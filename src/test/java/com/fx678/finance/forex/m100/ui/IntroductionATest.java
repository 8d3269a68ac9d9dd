/*
 * Runs IntroductionA as it is started on first open. It checks that the pager has three pages,
 * starts on the middle one and refuses to move back to page 0, and that tapping the last page
 * finishes the activity.
 */
package com.fx678.finance.forex.m100.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fx678.finance.forex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroductionATest {

    @Test
    public void firstOpenShowsThreePagesAndATapOnTheLastCloses() {
        // The come4 extra set to "fristopen" is the first-open start that gives three pages.
        IntroductionA intro = Robolectric.buildActivity(IntroductionA.class,
                new Intent().putExtra("come4", "fristopen")).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.a1000vPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens at item 1, and a jump to item 0 leaves it at 1.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2, false);
        View last = null;
        // After moving to page 2, the child with a click listener is taken as the last page. The
        // loop keeps the last such child it finds.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        assertFalse(intro.isFinishing());
        last.performClick();
        assertTrue(intro.isFinishing());
    }
}
