/*
 * Tests the magazine detail screen. Each case serves one paper and a set of its news from StandIn,
 * then opens NewsMagazineDetailA with the paper as the rss_news extra. Paging, subscription and
 * refresh are then driven through the list. A page holds 30 news plus one footer row, and clicking
 * the footer loads the next page.
 */
package com.fx678.finance.forex.m135.ui;

import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static com.fx678.finance.forex.news.NewsFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.m135.data.NewsMagazineOrderItem;
import com.fx678.finance.forex.standin.StandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsMagazineDetailATest {
    @Rule
    public final StandIn server = new StandIn();

    /** Paper 32 with news 3200 to 3200 + count - 1 (the newest last), its page opened; waits for the first page. */
    private ActivityController<NewsMagazineDetailA> open(int count) throws Exception {
        server.put("papers", "{pid:'32',oid:'32',name:'能源月报',default:'0',rss:'5',read:'7',logo:''}");
        for (int i = 0; i < count; i++) {
            // News i gets id 3200 + i and title 月报i; the nc key is rewritten so the row carries
            // the paper's oid.
            server.put("paper_news", news(String.valueOf(3200 + i), "32", "月报" + i, "1", 1000 - i).replace("nc:", "oid:"));
        }
        NewsMagazineOrderItem paper = new NewsMagazineOrderItem();
        paper.pid = "32";
        paper.name = "能源月报";
        paper.rss = "5";
        paper.read = "7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsMagazineDetailA.class).putExtra("rss_news", paper);
        ActivityController<NewsMagazineDetailA> screen = Robolectric.buildActivity(NewsMagazineDetailA.class, intent).setup();
        // With 33 news the first page holds 30 plus the footer, so 31 rows, and row 0 is the last
        // one put, 月报32.
        waitFor("news", rows(screen.get(), Math.min(count, 30) + 1, "月报" + (count - 1)));
        return screen;
    }

    /** The list holds count rows (news and the footer) and the first is the news titled first. */
    private static Callable<Boolean> rows(NewsMagazineDetailA a, final int count, final String first) {
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The footer counts in the adapter total, so count is the news shown plus one.
                return list.getAdapter().getCount() == count && first.equals(((RestModel.RssNews) list.getAdapter().getItem(0)).title);
            }
        };
    }

    @Test
    public void magazineNewsPageAndSubscribeButKeepTheLastSubscription() throws Exception {
        NewsMagazineDetailA a = open(33).get();
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("能源月报", "订阅量：5", "阅读量：7")));
        // Position 30 is the footer on a full first page; the remaining 3 news then give 33 plus
        // the footer, 34.
        list.performItemClick(null, 30, 30); // the footer
        waitFor("more", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 34;
            }
        });

        a.findViewById(R.id.btn_order).performClick();
        idle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_cancel_order).getVisibility());
        // The stored list ends with a comma after the id.
        assertEquals("32,", a.getSharedPreferences("prefs_rss_order", 0).getString("order_rss_id", ""));
        waitFor("counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server's subscription count must rise from 5 to 6.
                return "6".equals(StandIn.str(server.find("papers", "pid", "32"), "rss"));
            }
        });
        a.findViewById(R.id.btn_cancel_order).performClick();
        // Cancelling is refused because this is the only subscription, and the button stays
        // visible.
        assertEquals("已是最后一个订阅栏目，无法退订该栏目", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_cancel_order).getVisibility());
    }

    @Test
    public void aFullPageAfterTheLastPageShowsLoadMoreAgain() throws Exception {
        NewsMagazineDetailA a = open(33).get();
        ListView list = (ListView) a.findViewById(R.id.newslistview);
        list.setSelection(30); // scrolled to the footer
        idle(100);
        list.performItemClick(null, 30, 30); // load more: the last 3
        waitFor("last page", rows(a, 34, "月报32"));
        list.setSelection(33);
        idle(100);

        // Refresh reloads the first page, back to 30 news plus the footer, after the end of the
        // list was reached.
        a.onRefresh(); // a full page again
        waitFor("refreshed", rows(a, 31, "月报32"));
        list.setSelection(30);
        idle(100);
        // A positive height means the footer is shown again and not left collapsed after the last
        // page.
        assertTrue(row(list, "加载更多...").getHeight() > 0);
    }

    @Test
    public void aPageArrivingAfterTheScreenClosedIsDropped() throws Exception {
        ActivityController<NewsMagazineDetailA> screen = open(33);
        final ListView list = (ListView) screen.get().findViewById(R.id.newslistview);
        list.performItemClick(null, 30, 30); // load more, then leave before the main thread handles the reply
        long deadline = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds for the next-page request; the first page shows ids 3232 down
        // to 3203, so a request naming 3203 is the load-more one.
        while (!server.requests.toString().contains("paper/news.php?s=YOUR_APP_KEY&pid=32&nid=3203") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        screen.pause().stop().destroy();
        // the main thread's uncaught exceptions (RxAndroid hands a callback's exception there: the app's crash)
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Uncaught exceptions on the main thread are collected instead of ending the test, and the
        // earlier handler is put back in the finally block.
        main.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            // Twenty-five rounds of sleeping and idling give the late reply time to arrive and be
            // handled.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                idle(20);
            }
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
        // Still 31 rows, so the late page was not added to the closed screen's list.
        assertEquals(31, list.getAdapter().getCount());
    }
}
