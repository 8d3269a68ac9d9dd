/*
 * Drives the news tab against the StandIn rule. Each test seeds "news" records, opens MainA's news
 * tab through NewsFixture.newsTab, moves the ViewPager to the FX06 page and runs the main looper
 * until rows appear. The first test checks row styles, the feature strip, read marks, the detail
 * and feature intents, paging by the last nid and the forex sub-columns. The second starts with no
 * active network, finds the retry view, restores the network, and checks that an advert row opens
 * a web page without recording a read id.
 */
package com.fx678.finance.forex.news.fragment;

import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static com.fx678.finance.forex.news.NewsFixture.newsTab;
import static com.fx678.finance.forex.news.NewsFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m000.ui.WebView_baseAD_A;
import com.fx678.finance.forex.m131.ui.MainNewsA;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.m138.ui.NewsFeatureA;
import com.fx678.finance.forex.standin.StandIn;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    /**
     * Records put into the rule feed the screens, and server.requests keeps the request text that
     * later assertions search for query strings.
     */
    @Rule
    public final StandIn server = new StandIn();

    /**
     * A ViewPager child's index need not match its page position, so a page is found by a text it
     * shows. An AssertionError is thrown when no child shows the text.
     */
    private static View page(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains(text)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void columnRowsInTheirStylesWithReadMarksFeatureStripAndPaging() throws Exception {
        // This seeds nids 200 to 231 with ages of 900 down to 869 seconds, so 231 is the newest
        // gold row. Only i == 30 (nid 230) gets style "2".
        for (int i = 0; i < 32; i++) {
            server.put("news", news(String.valueOf(200 + i), "FX06", "黄金" + i, i == 30 ? "2" : "1", 900 - i));
        }
        // Record 300 has style 11 and a nested feature ZT01 holding one card, 301. Its age of 60
        // seconds makes it newer than every gold row, so it heads the list as "专题：非农".
        server.put("news", "{nid:'300',nc:'FX06',style:'11',publish:'" + (System.currentTimeMillis() / 1000 - 60)
                + "',feature:{nc:'ZT01',title:'非农',data:[{nid:'301',title:'卡片一',publish:'1500000000'}]}}");
        server.put("news", news("400", "FX0500", "外汇最新", "1", 100));
        MainNewsA a = newsTab();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        waitFor("gold", shows(pager, "黄金31"));
        final RecyclerView list = (RecyclerView) page(pager, "黄金31").findViewById(R.id.recyclerview);
        assertEquals("专题：非农", texts(list).get(0));
        assertTrue(texts(list).contains("卡片一"));
        // Child 0 is the feature row and child 1 is 黄金31, so child 2 is 黄金30, whose style-2 layout
        // has no newsLine view.
        assertTrue(list.getChildAt(2).findViewById(R.id.newsLine) == null); // 黄金30 in the big-image style
        // NewsFixture.news copies the nid into clickcount, so row 231 shows "231浏览".
        assertEquals("231浏览", ((TextView) list.getChildAt(1).findViewById(R.id.newsInfo)).getText().toString());

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailA.class.getName(), detail.getComponent().getClassName());
        assertEquals("231", detail.getStringExtra("news_id"));
        assertEquals("FX06", detail.getStringExtra("news_column"));
        // After the looper runs, the opened row's head switches to the m131news_time colour, which
        // marks the article as read.
        idle(500);
        TextView read = (TextView) list.getChildAt(1).findViewById(R.id.newsHead);
        assertEquals(a.getResources().getColor(R.color.m131news_time), read.getCurrentTextColor());

        list.getChildAt(0).findViewById(R.id.newsHead).performClick();
        Intent feature = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsFeatureA.class.getName(), feature.getComponent().getClassName());
        assertEquals("ZT01", feature.getStringExtra("feature_nc"));

        // The paging request carries nid=203, the last nid of the first page. That page therefore
        // holds 30 records: 300, then 231 down to 203.
        list.smoothScrollToPosition(30);
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 34;
            }
        });
        assertTrue(server.requests.toString().contains("nc=FX06&nid=203"));

        // 外汇 holds its sub-columns, the first loaded at once
        pager.setCurrentItem(1);
        waitFor("forex", shows(pager, "外汇最新"));
        assertTrue(texts(page(pager, "外汇最新")).containsAll(java.util.Arrays.asList("最新", "美元", "人民币", "瑞郎")));
    }

    @Test
    public void offlinePageOffersARetryAndAdvertRowsOpenTheirPage() throws Exception {
        server.put("news", news("201", "FX06", "黄金新闻", "1", 300));
        server.put("news", "{nid:'0',nc:'FX06',style:'1',title:'开户送礼',flag:'推广',key:'AD1',url:'https://ad.example/x',publish:'"
                + (System.currentTimeMillis() / 1000) + "'}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current network info is saved here so it can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        MainNewsA a = newsTab();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        idle(500);
        View retry = null;
        // This walks the child fragments of the activity's first fragment and keeps the reload_re
        // view of the NewsFragment whose news_column argument is FX06. If several match, the last
        // one wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            retry = f instanceof NewsFragment && "FX06".equals(f.getArguments().getString("news_column")) ? f.getView().findViewById(R.id.reload_re) : retry;
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The network is restored before the click; otherwise the retry would still find no
        // connection.
        network.setActiveNetworkInfo(online);
        retry.performClick();
        waitFor("gold", shows(pager, "开户送礼"));
        View advert = row((ViewGroup) page(pager, "开户送礼").findViewById(R.id.recyclerview), "开户送礼");
        // An advert row shows its flag text in newsTime, where a news row shows its time.
        assertEquals("推广", ((TextView) advert.findViewById(R.id.newsTime)).getText().toString());
        advert.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebView_baseAD_A.class.getName(), page.getComponent().getClassName());
        assertEquals("https://ad.example/x", page.getStringExtra("web_url"));
        // Opening an advert leaves read_news_idFX06 empty, whereas opening a news row marks it
        // read.
        assertEquals("", a.getSharedPreferences("prefs_read_news", 0).getString("read_news_idFX06", ""));
    }
}
