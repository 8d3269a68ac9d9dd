/*
 * Checks that every way of choosing a day reaches the pages of the calendar activity. The ways are
 * a button in the week strip, the month button's date picker, and the CalendarSelectSender
 * broadcast that returns to today. Indicator records are seeded for today, for seven days ahead
 * and for nine days ahead. For the nine-day mark the test also seeds an event record and a holiday
 * record. For the picked day, the indicator, event and holiday pages are each checked in turn. The
 * test also checks two page titles and that the month button is hidden on page 0 but shown on page
 * 1.
 */
package com.fx678.finance.forex.m141.ui;

import static com.fx678.finance.forex.m141.Screens.shows;
import static com.fx678.finance.forex.m141.Screens.texts;
import static com.fx678.finance.forex.m141.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m141.fragment.CalendarFragment;
import com.fx678.finance.forex.m141.fragment.FinanceEventF;
import com.fx678.finance.forex.m141.fragment.FinanceHolidayF;
import com.fx678.finance.forex.m141.intent.CalendarSelectSender;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainCalendarEventATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Formats as yyyy-MM-dd with ASCII digits. Calendar.MONTH is zero-based, hence the + 1.
     */
    private static String day(Calendar c) {
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /**
     * Unlike the events test's helper, this one throws an error naming the missing fragment type
     * instead of returning null.
     */
    private static View page(MainCalendarEventA a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Advances only the main looper's clock without sleeping. Background work is left to waitFor.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void weekStripPickerAndSelectBroadcastSetTheDayOfEveryPage() throws Exception {
        Calendar nextWeek = inDays(7);
        Calendar picked = inDays(9);
        server.put("calendar_days", "{idxid:'1',title:'今日指标',country:'美国',imptlevel:'2',time:'" + day(inDays(0)) + " 20:30:00'}");
        server.put("calendar_days", "{idxid:'2',title:'下周指标',country:'美国',imptlevel:'2',time:'" + day(nextWeek) + " 20:30:00'}");
        server.put("calendar_days", "{idxid:'3',title:'选定日指标',country:'美国',imptlevel:'2',time:'" + day(picked) + " 20:30:00'}");
        server.put("calendar_events", "{type:'3',title:'选定日大事',importance:'3',country:'日本',city:'东京',remind:'0',time:'" + day(picked) + " 09:00:00'}");
        // The type '1' record is expected on the holiday page, while the type '3' record goes to
        // the events page.
        server.put("calendar_events", "{type:'1',title:'选定日假期',importance:'1',country:'英国',city:'伦敦',remind:'0',time:'" + day(picked) + " 00:00:00'}");

        MainCalendarEventA a = Robolectric.buildActivity(MainCalendarEventA.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        Button month = (Button) a.findViewById(R.id.searchbtn);
        assertEquals("7x24", pager.getAdapter().getPageTitle(0));
        assertEquals("假期", pager.getAdapter().getPageTitle(3));
        // On page 0 the month button is GONE. It becomes visible once page 1 is current.
        assertEquals(View.GONE, month.getVisibility());

        pager.setCurrentItem(1);
        idle(1000);
        assertEquals(View.VISIBLE, month.getVisibility());
        waitFor("today's indicators", shows(page(a, CalendarFragment.class), "今日指标"));

        // a day of next week in the strip
        RadioGroup week = (RadioGroup) a.findViewById(R.id.viewpager_date).findViewWithTag("3");
        // The test takes the strip group tagged "3" as next week. Its buttons are indexed by
        // DAY_OF_WEEK - 1, so a Sunday (1) is child 0 and a Saturday (7) is child 6.
        week.getChildAt(nextWeek.get(Calendar.DAY_OF_WEEK) - 1).performClick();
        idle(1000);
        waitFor("next week's indicators", shows(page(a, CalendarFragment.class), "下周指标"));

        // the month button's date picker
        month.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, like Calendar.MONTH, so picked's fields pass
        // straight through.
        dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        waitFor("picked day's indicators", shows(page(a, CalendarFragment.class), "选定日指标"));
        // Characters 5 to 7 of yyyy-MM-dd are the two-digit month. A picked day in March must
        // therefore make the button read "03".
        assertEquals(day(picked).substring(5, 7), month.getText().toString());
        // Picking a day replaces next week's indicators instead of adding to them.
        assertFalse(texts(page(a, CalendarFragment.class)).contains("下周指标"));
        pager.setCurrentItem(2);
        waitFor("picked day's events", shows(page(a, FinanceEventF.class), "选定日大事"));
        pager.setCurrentItem(3);
        waitFor("picked day's holidays", shows(page(a, FinanceHolidayF.class), "选定日假期"));
        // The holiday row's first text joins country and city with one space.
        assertEquals("英国 伦敦", texts(page(a, FinanceHolidayF.class)).get(0));

        // MainA's calendar permission grant: back to today
        pager.setCurrentItem(1);
        // The select broadcast must bring the pages back to today's indicators.
        CalendarSelectSender.sendSelectBroadcast(a);
        idle(1000);
        waitFor("today again", shows(page(a, CalendarFragment.class), "今日指标"));
    }
}
