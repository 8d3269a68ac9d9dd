/*
 * Checks the trade-records tab (tab 3), which lists every trader's orders newest first, ten to a
 * page. Twelve orders for one trader are written into the StandIn rule and the first page is
 * checked. Scrolling past its end must then load the rest with a request carrying the last id
 * shown.
 */
package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.order;
import static com.fx678.finance.forex.trading.TradingFixture.page;
import static com.fx678.finance.forex.trading.TradingFixture.row;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.tab;
import static com.fx678.finance.forex.trading.TradingFixture.text;
import static com.fx678.finance.forex.trading.TradingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.standin.StandIn;
import com.fx678.finance.forex.trading.TradingFixture;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TabTTradeOperateATest {
    @Rule
    public final StandIn server = new StandIn();

    /** The quote pushes that the first tab subscribed to end with the test. */
    @After
    public void tearDown() throws Exception {
        TradingFixture.reset();
    }

    @Test
    public void tradeRecordsOfAllTradersArePagedByLastId() throws Exception {
        TradingFixture.reset();
        server.put("trade_accounts", "{Id:'3',Account:'80000003',OpenId:'wx-3',NickName:'甲',HeadImg:'',Status:'1',"
                + "AddTime:'1500000000000',balance:'10000.00',token:''}");
        // Even i gives EURUSD bought at 1.1000 and closed at 1.1010; odd i gives XAUUSD at 1268.00
        // closed at 1270.00. Only order 1011 (i = 11) stays open, with no close price.
        for (int i = 0; i < 12; i++) {
            order(server, String.valueOf(1000 + i), "80000003", i % 2 == 0 ? "EURUSD" : "XAUUSD", "0", "0.10",
                    i % 2 == 0 ? "1.1000" : "1268.00", i < 11 ? "closed" : "open", i < 11 ? (i % 2 == 0 ? "1.1010" : "1270.00") : "",
                    "10.00", 3600);
        }

        TabTTradeOperateA operate = (TabTTradeOperateA) tab(startMain(), 3);
        final RecyclerView list = (RecyclerView) page((ViewPager) operate.findViewById(R.id.trank_slid_viewpager))
                .findViewById(R.id.recyclerView);
        waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ten of the twelve orders, 1011 down to 1002.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 10 && row(list, 0) != null;
            }
        });
        // Row 0 is the newest order, 1011, still open, so no profit is shown.
        assertEquals("开仓", text(row(list, 0), R.id.type));
        assertEquals("XAUUSD", text(row(list, 0), R.id.code));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.profit).getVisibility());
        assertEquals("平仓", text(row(list, 1), R.id.type));
        // Row 1 is order 1010, the closed EURUSD one.
        assertEquals("1.10000 —> 1.10100", text(row(list, 1), R.id.price));

        // Scroll to the last row and let layout settle, then scroll far past it so the list
        // reaches its end.
        list.scrollToPosition(9);
        TradingFixture.idle();
        list.scrollBy(0, 10000);
        waitFor("the next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 12;
            }
        });
        // 1002, the oldest id on the first page, is the paging key. The next page adds 1001 and
        // 1000, making twelve.
        assertTrue(server.requests.toString().contains("lastid=1002"));
    }
}
