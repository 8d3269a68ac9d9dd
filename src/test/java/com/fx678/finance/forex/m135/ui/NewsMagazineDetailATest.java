package com.fx678.finance.forex.m135.ui;

import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.m135.data.NewsMagazineOrderItem;
import com.fx678.finance.forex.standin.StandIn;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsMagazineDetailATest {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void magazineNewsPageAndSubscribeButKeepTheLastSubscription() throws Exception {
        server.put("papers", "{pid:'32',oid:'32',name:'能源月报',default:'0',rss:'5',read:'7',logo:''}");
        for (int i = 0; i < 33; i++) {
            // The fixture writes the column under nc; paper news is matched by oid instead.
            server.put("paper_news", news(String.valueOf(3200 + i), "32", "月报" + i, "1", 1000 - i).replace("nc:", "oid:"));
        }
        NewsMagazineOrderItem paper = new NewsMagazineOrderItem();
        paper.pid = "32";
        paper.name = "能源月报";
        paper.rss = "5";
        paper.read = "7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsMagazineDetailA.class).putExtra("rss_news", paper);
        NewsMagazineDetailA a = Robolectric.buildActivity(NewsMagazineDetailA.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        waitFor("news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 31 is the first 30 news plus the footer, and 月报32 must come first.
                return list.getAdapter().getCount() == 31 && "月报32".equals(((RestModel.RssNews) list.getAdapter().getItem(0)).title);
            }
        });
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("能源月报", "订阅量：5", "阅读量：7")));
        // Clicking the footer at position 30 loads the next page without any scrolling.
        list.performItemClick(null, 30, 30); // the footer
        waitFor("more", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 34 is all 33 news plus the footer.
                return list.getAdapter().getCount() == 34;
            }
        });

        a.findViewById(R.id.btn_order).performClick();
        idle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_cancel_order).getVisibility());
        // No order was stored before, so subscribing stores only "32,".
        assertEquals("32,", a.getSharedPreferences("prefs_rss_order", 0).getString("order_rss_id", ""));
        waitFor("counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The subscription count on the server goes from 5 to 6; it is polled because the
                // update is sent in the background.
                return "6".equals(StandIn.str(server.find("papers", "pid", "32"), "rss"));
            }
        });
        a.findViewById(R.id.btn_cancel_order).performClick();
        // 32 is now the only subscription, so unsubscribing is refused with a toast and the cancel
        // button stays visible.
        assertEquals("已是最后一个订阅栏目，无法退订该栏目", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_cancel_order).getVisibility());
    }
}
