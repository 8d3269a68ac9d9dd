/*
 * Seeds 21 stock flashes and opens NewsLiveAMarketA to check its first page, the time shown on the
 * first row, and loading of the next page by id. Scrolling then reaches the footer, which must
 * report that everything is loaded.
 */
package com.fx678.finance.forex.m133.ui;

import static com.fx678.finance.forex.m141.Screens.shows;
import static com.fx678.finance.forex.m141.Screens.texts;
import static com.fx678.finance.forex.m141.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsLiveAMarketATest {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void stockFlashesArePagedById() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 21; i++) {
            // Flash i has id 500+i and is published 60·i seconds before now, so id 500 is the
            // newest and 520 the oldest.
            server.put("stock_flashes", "{id:'" + (500 + i) + "',title:'股市快讯" + i + "',level:'1',publish:'" + (now - 60 * i) + "'}");
        }
        NewsLiveAMarketA a = Robolectric.buildActivity(NewsLiveAMarketA.class).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        waitFor("first page", shows(list, "股市快讯0"));
        assertEquals(21, list.getAdapter().getItemCount()); // 20 and the footer
        // The first row must show the current time formatted as HH:mm:ss.
        assertTrue(texts(list.getChildAt(0)).contains(com.fx678.finance.forex.common.util.TimeUtil.formatTimestampString(String.valueOf(now), "HH:mm:ss")));

        list.smoothScrollToPosition(20);
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 22;
            }
        });
        // The second request must carry id=519, the last id on the first page of 500..519.
        assertTrue(server.requests.toString().contains("id=519"));
        list.scrollToPosition(21);
        // Once the 21st flash has arrived, the footer must show the end-of-list text.
        waitFor("end of list", shows(list, "已全部加载完！"));
    }
}
