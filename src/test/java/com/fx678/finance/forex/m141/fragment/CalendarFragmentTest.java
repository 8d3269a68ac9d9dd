/*
 * Tests the indicator page of the calendar activity. Two indicator records are seeded for today,
 * and the activity is switched to page 1, where the CalendarFragment's view is found. The test
 * checks that rows are in time order, then the US row's texts, value colour, flag and importance
 * icons. Clicking that row must start CountryIndexUnscrambleA with the indicator's title and id.
 * That screen's WebView must load the kpi page, and its image button must show a dialog.
 */
package com.fx678.finance.forex.m141.fragment;

import static com.fx678.finance.forex.m141.Screens.shows;
import static com.fx678.finance.forex.m141.Screens.texts;
import static com.fx678.finance.forex.m141.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m141.ui.CountryIndexUnscrambleA;
import com.fx678.finance.forex.m141.ui.MainCalendarEventA;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void dayIndicatorsShowValuesAndOpenTheExplanationPage() throws Exception {
        Calendar c = Calendar.getInstance();
        // Today's date in the device's default zone, as yyyy-MM-dd, so both records fall on the
        // day the page first shows. Calendar.MONTH is zero-based, so a MONTH of 0 prints as "01".
        // Locale.US keeps the digits ASCII.
        String today = String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        server.put("calendar_days", "{idxid:'6001',title:'美国非农',country:'美国',imptlevel:'3',prevval:'1.2%',focstval:'1.4%',currval:'1.5%',time:'" + today + " 20:30:00'}");
        // Unlike the first record, this one has an empty currval.
        server.put("calendar_days", "{idxid:'6002',title:'欧元区PMI',country:'欧元区',imptlevel:'1',prevval:'50',focstval:'51',currval:'',time:'" + today + " 17:00:00'}");

        MainCalendarEventA a = Robolectric.buildActivity(MainCalendarEventA.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        View page = null;
        // The loop keeps the last CalendarFragment found. If none is attached, page stays null and
        // the test fails at the first use of page.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            page = f instanceof CalendarFragment ? f.getView() : page;
        }
        waitFor("indicators", shows(page, "美国非农"));
        ListView list = (ListView) page.findViewById(R.id.callistview);
        View row = list.getChildAt(0);
        // The 17:00 record was queued second but is row 0, so rows follow their time, not their
        // queue order.
        assertEquals("17:00", ((TextView) row.findViewById(R.id.time)).getText().toString()); // in time order
        row = list.getChildAt(1);
        assertTrue(texts(row).containsAll(java.util.Arrays.asList("20:30", "美国", "美国非农", "前值：1.2%", "预期：1.4%", "1.5%")));
        // For the row whose currval is set, the calitem text uses calendar_title_calactual.
        assertEquals(a.getResources().getColor(R.color.calendar_title_calactual), ((TextView) row.findViewById(R.id.calitem)).getCurrentTextColor());
        // getCreatedFromResId ties the drawable back to its resource: country 美国 maps to flag_usa
        // and imptlevel 3 to m132live_important3.
        assertEquals(R.drawable.flag_usa, shadowOf(((ImageView) row.findViewById(R.id.img_country)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.m132live_important3, shadowOf(((ImageView) row.findViewById(R.id.img_importance)).getDrawable()).getCreatedFromResId());

        // Position 1 and id 1 match the second child, the 6001 row.
        list.performItemClick(row, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(CountryIndexUnscrambleA.class.getName(), open.getComponent().getClassName());
        assertEquals("美国非农", open.getStringExtra("SHARE_TITLE"));
        assertEquals("6001", open.getStringExtra("SHARE_IXIDX"));

        // The started intent is turned into a real activity so the URL its WebView loaded can be
        // read.
        CountryIndexUnscrambleA web = Robolectric.buildActivity(CountryIndexUnscrambleA.class, open).setup().get();
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // Everything up to and including the time= key is fixed. The time value itself is not
        // checked.
        assertTrue(url, url.startsWith("https://data.newsportal.example/portal/17/calendar/kpi.php?s=YOUR_APP_ID&idxid=6001&time="));
        web.findViewById(R.id.browser_imgbut).performClick();
        // browser_imgbut must open a dialog that is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
