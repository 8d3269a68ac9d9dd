/*
 * Checks the FX02 headline page, which is the first list on the news tab. Of 35 seeded records,
 * the three newest fill a banner at row 0 that turns after about five seconds. The rows below it
 * grey out once opened, scrolling to the end requests the next page by nid, and onRefresh reloads
 * the page from the top.
 */
package com.fx678.finance.forex.news.fragment;

import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static com.fx678.finance.forex.news.NewsFixture.newsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.ui.MainNewsA;
import com.fx678.finance.forex.standin.StandIn;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragment2Test {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void bannerOfTheTopThreeTurnsAndTheListPagesAndRefreshes() throws Exception {
        // This seeds nids 100 to 134 with ages of 1000 down to 966 seconds, so 134 ("头条34") is the
        // newest.
        for (int i = 0; i < 35; i++) {
            server.put("news", news(String.valueOf(100 + i), "FX02", "头条" + i, "1", 1000 - i));
        }
        MainNewsA a = newsTab();
        // findViewById returns the first recyclerview in the tree, which here belongs to the
        // headline page.
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        waitFor("headlines", shows(list, "头条31"));
        TextView bannerTitle = (TextView) list.getChildAt(0).findViewById(R.id.newsHead);
        assertEquals("头条34", bannerTitle.getText().toString());
        assertFalse(texts(list).contains("头条32")); // 34..32 are the banner's pages
        list.getChildAt(1).performClick(); // the opened headline turns grey at once
        idle(100);
        assertEquals(a.getResources().getColor(R.color.m131news_time), ((TextView) list.getChildAt(1).findViewById(R.id.newsHead)).getCurrentTextColor());
        // Idling 5100 ms passes one banner turn, so the banner moves from 头条34 to 头条33.
        idle(5100);
        assertEquals("头条33", bannerTitle.getText().toString());

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 34;
            }
        });
        // The first page is 134 down to 105, which is 30 records. Three of them go to the banner,
        // so the list rows run from 131 to 105, and the next request asks after nid 105.
        assertTrue(server.requests.toString().contains("nc=FX02&nid=105"));

        server.put("news", news("900", "FX02", "最新头条", "1", 10));
        // onRefresh is called directly on each NewsListFragment2 among the child fragments of the
        // activity's first fragment.
        for (Fragment f : a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment2) {
                ((NewsListFragment2) f).onRefresh();
            }
        }
        waitFor("refreshed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count back at 29, with 最新头条 at row 0, shows that the refresh replaced the
                // loaded pages instead of appending to them.
                return list.getAdapter().getItemCount() == 29
                        && "最新头条".equals(((TextView) list.getChildAt(0).findViewById(R.id.newsHead)).getText().toString());
            }
        });
    }
}
