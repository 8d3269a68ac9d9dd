/*
 * Checks how PushNewsFA2 routes a push by its type extra. Type "1" forwards its nid to
 * NewsUmengPushA after a delay, and only once. Type "201" finishes straight away without starting
 * anything.
 */
package com.fx678.finance.forex.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fx678.finance.forex.m131.ui.NewsUmengPushA;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PushNewsFA2Test {

    @Test
    public void newsPushGoesOnToTheDialogOnceAndOtherPushesJustClose() {
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        ActivityController<PushNewsFA2> news = Robolectric.buildActivity(PushNewsFA2.class,
                new Intent().putExtra("type", "1").putExtra("nid", "5")).setup();
        // The forward is delayed, so 1300 ms of looper time run before the started activity is
        // read; the nid extra must arrive unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent dialog = started.getNextStartedActivity();
        assertEquals(NewsUmengPushA.class.getName(), dialog.getComponent().getClassName());
        assertEquals("5", dialog.getStringExtra("nid"));
        news.pause().stop().destroy();
        // Reading the started activity consumed it, so null here shows that tearing the screen
        // down starts no second dialog.
        assertNull(started.getNextStartedActivity());

        ActivityController<PushNewsFA2> other = Robolectric.buildActivity(PushNewsFA2.class,
                new Intent().putExtra("type", "201")).setup();
        // Finishing is already requested during setup, and the null check below shows that no
        // activity was started for this type.
        assertTrue(other.get().isFinishing());
        other.pause().stop().destroy();
        assertNull(started.getNextStartedActivity());
    }
}
