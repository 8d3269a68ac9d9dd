/*
 * Tests the events page of the calendar activity, the FinanceEventF fragment. DeviceCalendar is an
 * in-memory content provider registered under the CalendarContract authority, so the reminder flow
 * can be played out. Clicking remind on a future event starts a chooser around an ACTION_INSERT
 * intent. The test then acts as the calendar app: it inserts the event row and returns RESULT_OK,
 * after which the row must switch to its cancel state. Clicking again and confirming must delete
 * the row from the provider and show a toast. A second test picks a new date offline and expects
 * an empty list. day, openEventsOn, page and list serve both tests.
 */
package com.fx678.finance.forex.m141.fragment;

import static com.fx678.finance.forex.m141.Screens.shows;
import static com.fx678.finance.forex.m141.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m141.ui.MainCalendarEventA;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FinanceEventFTest {
    @Rule
    public final StandIn server = new StandIn();

    /** The device's calendar: events with title, description and hasAlarm. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Holds one in-memory SQLite database per provider instance. SQLiteDatabase.create(null)
         * makes a database that lives only in memory for the provider's life.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The table has only the columns the test writes: title, description and hasAlarm.
            db.execSQL("create table events (_id integer primary key, title text, description text, hasAlarm integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every query reads the events table. Row-id uris get no
            // filtering beyond the selection passed in.
            return db.query("events", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the uri with the new row id appended. SQLiteDatabase.insert returns -1 on
            // failure, so that uri would end in -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("events", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes from the events table whatever the uri, and returns the number of rows
            // removed.
            return db.delete("events", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are ignored and report 0 rows changed.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void futureEventReminderIsAddedToAndRemovedFromTheCalendar() throws Exception {
        // Registering under CalendarContract.AUTHORITY routes the app's calendar queries and
        // deletes to this provider. Both calendar permissions are granted so the app's permission
        // checks pass.
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Tomorrow, so both events lie in the future and the remind button applies.
        String tomorrow = day(1);
        server.put("calendar_events", "{type:'3',title:'央行议息',importance:'3',country:'美国',city:'华盛顿',remind:'1',time:'" + tomorrow + " 10:00:00'}");
        // remind is '0' here and the time is 00:00, unlike the first event.
        server.put("calendar_events", "{type:'3',title:'峰会',importance:'1',country:'中国',city:'北京',remind:'0',time:'" + tomorrow + " 00:00:00'}");

        MainCalendarEventA a = openEventsOn(tomorrow);
        View page = page(a);
        waitFor("events", shows(page, "央行议息"));
        ListView list = (ListView) page.findViewById(R.id.callistview);
        View summit = list.getChildAt(0);
        // An event at 00:00 shows "--:--" and has no remind button. It is row 0 because 00:00
        // sorts before 10:00.
        assertEquals("--:--", ((TextView) summit.findViewById(R.id.time)).getText().toString());
        assertEquals(View.GONE, summit.findViewById(R.id.remind).getVisibility());
        View meeting = list.getChildAt(1);
        // The expected text has a leading space before 10:00.
        assertEquals(" 10:00", ((TextView) meeting.findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.remind_goto).getVisibility());

        meeting.findViewById(R.id.remind).performClick();
        // The remind click starts a chooser for result. The real insert intent is wrapped inside
        // it as EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        Intent insert = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("央行议息", insert.getStringExtra(CalendarContract.Events.TITLE));
        // the calendar app stores the event, then returns
        ContentValues event = new ContentValues();
        event.put("title", "央行议息");
        event.put("description", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
        event.put("hasAlarm", 1);
        calendar.insert(CalendarContract.Events.CONTENT_URI, event);
        // The result is delivered for the same chooser intent the screen started, with RESULT_OK
        // and no data.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        waitFor("reminder shown", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // list(a) looks the ListView up again on every poll. remind_cancel on row 1
                // becoming visible marks the stored reminder.
                return ((ListView) list(a)).getChildAt(1).findViewById(R.id.remind_cancel).getVisibility() == View.VISIBLE;
            }
        });

        list.getChildAt(1).findViewById(R.id.remind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("reminder removed", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) list(a)).getChildAt(1).findViewById(R.id.remind_goto).getVisibility() == View.VISIBLE;
            }
        });
        // The provider is queried directly, and the events table must be empty after the deletion.
        assertEquals(0, calendar.query(CalendarContract.Events.CONTENT_URI, null, null, null, null).getCount());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDateChosenOfflineNoLongerShowsTheEventsOfTheDateBefore() throws Exception {
        String tomorrow = day(1);
        server.put("calendar_events", "{type:'3',title:'央行议息',importance:'3',country:'美国',city:'华盛顿',remind:'1',time:'" + tomorrow + " 10:00:00'}");

        MainCalendarEventA a = openEventsOn(tomorrow);
        View page = page(a);
        waitFor("events", shows(page, "央行议息"));

        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Same date broadcast as openEventsOn. day(2) has no queued event, and with no network the
        // page must clear tomorrow's rows rather than keep them.
        a.sendBroadcast(new Intent("com.fx678.finance.forex.m141.receiver.update_date").putExtra("date", day(2)));
        // Only the looper clock is advanced, because nothing is fetched while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((ListView) page.findViewById(R.id.callistview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** The date offset days from today, as the calendar's date strip sends it. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar.add rolls the month and year when the offset crosses them. MONTH is zero-based,
        // hence the + 1.
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Opens the calendar on its events page and picks the date there. */
    private static MainCalendarEventA openEventsOn(String date) {
        MainCalendarEventA a = Robolectric.buildActivity(MainCalendarEventA.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the strip settles on today
        // The update_date broadcast sets the date in the same way the date strip does.
        a.sendBroadcast(new Intent("com.fx678.finance.forex.m141.receiver.update_date").putExtra("date", date));
        return a;
    }

    private static View page(MainCalendarEventA a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinanceEventF) {
                return f.getView();
            }
        }
        // Returns null when no FinanceEventF is attached, so callers fail on their next use of the
        // view.
        return null;
    }

    private static View list(MainCalendarEventA a) {
        return page(a).findViewById(R.id.callistview);
    }
}
