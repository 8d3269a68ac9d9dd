/*
 * Tests the feature screen, opened through intent extras for feature ZT01. The first test queues
 * 25 articles and waits for the first to show. It then scrolls to the end and waits until the
 * adapter reaches 26 rows. It opens article 624 and reads the page at the URL the detail screen
 * loaded, checking for the article's heading. The second test closes the server, starts a
 * pull-to-refresh by hand and waits for the spinner to stop.
 */
package com.fx678.finance.forex.m138.ui;

import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static com.fx678.finance.forex.news.NewsFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.standin.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsFeatureATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Both tests open the screen the same way. feature_nc selects the feature and feature_title is
     * the text the toolbar is expected to show.
     */
    private static NewsFeatureA open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeatureA.class)
                .putExtra("feature_nc", "ZT01").putExtra("feature_title", "非农专题");
        return Robolectric.buildActivity(NewsFeatureA.class, intent).setup().get();
    }

    @Test
    public void featureArticlesPageAndOpen() throws Exception {
        server.put("features", "{nc:'ZT01',title:'非农专题',picture:''}");
        for (int i = 0; i < 25; i++) {
            // Ids run from 600 to 624, so the title ending in i has id 600 + i; article 24 is id
            // "624".
            server.put("feature_items", news(String.valueOf(600 + i), "ZT01", "专题文章" + i, "1", 500 - i));
        }
        NewsFeatureA a = open();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor("articles", shows(list, "专题文章24"));
        assertEquals("非农专题", ((CollapsingToolbarLayout) a.findViewById(R.id.toolbar_layout)).getTitle().toString());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // After the scroll reaches the last row, the adapter must report 26 rows, one more than
        // the 25 articles queued.
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 26;
            }
        });

        // Article 24 was shown near the top at first. Scrolling back to 0 and idling lays its row
        // out again so row() can find and click it.
        list.scrollToPosition(0);
        idle(100);
        row(list, "专题文章24").performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("624", article.getStringExtra("news_id"));
        NewsDetailA detail = Robolectric.buildActivity(NewsDetailA.class, article).setup().get();
        idle(100);
        // The loaded URL is fetched for real from the server rule. The \A delimiter makes Scanner
        // return the whole page as one token.
        try (InputStream page = new URL(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h2>专题文章24</h2>"));
        }
    }

    @Test
    public void aFailedPullStopsTheSpinner() throws Exception {
        // The server is closed before the screen opens, so neither the first load nor the pull can
        // reach it.
        server.close();
        NewsFeatureA a = open();
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout);
        // The spinner is turned on by hand so the test can observe onRefresh turning it off after
        // the request fails.
        refresh.setRefreshing(true);
        a.onRefresh();
        waitFor("spinner stopped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
    }
}
