/*
 * Tests the industry news screen with one OBT0 news record queued. It checks the first five tab
 * titles, then finds the record's row in the pager. There it checks the view count line and that
 * the time is shown as a clock time. Clicking the row must start the detail screen on the otcbeta
 * detail URL with the comment input hidden. The test changes the JVM default time zone, and an
 * @After method puts back the zone captured when the test class was constructed.
 */
package com.fx678.finance.forex.m137.ui;

import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static com.fx678.finance.forex.news.NewsFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.standin.StandIn;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndustryNewsATest {
    @Rule
    public final StandIn server = new StandIn();
    /**
     * Captured before the test changes it, because TimeZone.setDefault is JVM-wide and would
     * otherwise leak into later tests in the same run.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void otcChannelsListTheirNewsWithTodaysTimesAndOpenTheOtcArticle() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); // a phone in the app's home zone: the list's day start is parsed in the phone's zone
        // The record is queued under the news key with its clickcount key renamed to viewnum. The
        // row's info line is expected to read "700浏览".
        server.put("news", news("700", "OBT0", "行业最新", "1", 120).replace("clickcount", "viewnum"));
        IndustryNewsA a = Robolectric.buildActivity(IndustryNewsA.class).setup().get();
        // The tabs and pages are filled after the activity is set up, so the main looper is
        // advanced 500 ms before the titles are read.
        idle(500);
        // Only the first five titles are compared, in order; the strip may hold more.
        assertEquals(Arrays.asList("最新", "政策", "外汇", "监管", "公告"), texts(a.findViewById(R.id.sliding_tabs)).subList(0, 5));
        View pager = a.findViewById(R.id.viewpager);
        waitFor("otc news", shows(pager, "行业最新"));
        View item = row((ViewGroup) pager.findViewById(R.id.recyclerview), "行业最新");
        assertEquals("700浏览", ((TextView) item.findViewById(R.id.newsInfo)).getText().toString());
        // In layout order the fourth text of the row is its time. It must be HH:MM, two digits
        // each. The actual text is passed as the message so a failure prints it.
        assertTrue(texts(item).get(3), texts(item).get(3).matches("\\d\\d:\\d\\d")); // today's time, not "1分钟内"

        item.performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent names the column OBT0, and the detail screen picks the otcbeta URL with
        // nid=700 from it.
        assertEquals("OBT0", article.getStringExtra("news_column"));
        NewsDetailA detail = Robolectric.buildActivity(NewsDetailA.class, article).setup().get();
        idle(100);
        String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://data.newsportal.example/portal/17/otcbeta/detail.php?") && url.contains("nid=700"));
        // For this column the input row is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.news_input).getVisibility());
    }
}
