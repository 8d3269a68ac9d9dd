/*
 * Checks the ranking tab (tab 2). Three traders and four closed orders are written into the
 * StandIn rule. The test reads today's ranking, narrows it to EURUSD, moves to the pager's page 3
 * for the ranking of all time, and opens one trader's records in TSingleRecordA. No heartbeat
 * service is started here, so tearDown only resets.
 */
package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.order;
import static com.fx678.finance.forex.trading.TradingFixture.page;
import static com.fx678.finance.forex.trading.TradingFixture.row;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.started;
import static com.fx678.finance.forex.trading.TradingFixture.tab;
import static com.fx678.finance.forex.trading.TradingFixture.text;
import static com.fx678.finance.forex.trading.TradingFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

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
public class TabTRankListATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Writes one trade_accounts record. Account is "8000000" followed by the id, so id "3" gives
     * 80000003, the account the orders below name.
     */
    private void trader(String id, String name) throws Exception {
        server.put("trade_accounts", "{Id:'" + id + "',Account:'8000000" + id + "',OpenId:'wx-" + id + "',NickName:'" + name
                + "',HeadImg:'',Status:'1',AddTime:'1500000000000',balance:'10000.00',token:''}");
    }

    /**
     * Ready when the adapter exists, holds exactly count items, and its last row is laid out.
     */
    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && row(list, count - 1) != null;
            }
        };
    }

    /** The quote pushes that the first tab subscribed to end with the test. */
    @After
    public void tearDown() throws Exception {
        TradingFixture.reset();
    }

    @Test
    public void tradersRankByPeriodAndCodeAndOpenTheirRecords() throws Exception {
        // Reset before any record is written, since this class has no @Before.
        TradingFixture.reset();
        trader("3", "甲");
        trader("4", "乙");
        trader("5", "丙");
        // Order 1000 carries 2 * 86400 as its last argument against 3600 for the others. The
        // rankings below leave it out of today's list yet count it for all time.
        order(server, "1000", "80000003", "EURUSD", "0", "0.10", "1.0900", "closed", "1.1020", "120.00", 2 * 86400);
        order(server, "1001", "80000003", "EURUSD", "0", "0.10", "1.1000", "closed", "1.1002", "20.00", 3600);
        order(server, "1002", "80000004", "XAUUSD", "0", "1", "1265.00", "closed", "1268.00", "300.00", 3600);
        order(server, "1003", "80000005", "EURUSD", "1", "0.10", "1.1000", "closed", "1.1005", "-50.00", 3600);

        TabTRankListA rank = (TabTRankListA) tab(startMain(), 2);
        ViewPager pager = (ViewPager) rank.findViewById(R.id.viewpager);
        RecyclerView list = (RecyclerView) page(pager).findViewById(R.id.recyclerView);
        // Today's profits, highest first: 乙 at 300 on XAUUSD, 甲 at 20 from order 1001 alone, and 丙
        // at -50.
        waitFor("today's ranking", rows(list, 3));
        assertEquals("乙", text(row(list, 0), R.id.name));
        assertEquals("收益：300", text(row(list, 0), R.id.profit));
        assertEquals("XAUUSD", text(row(list, 0), R.id.code1));
        assertEquals("甲", text(row(list, 1), R.id.name));
        assertEquals("收益：-50", text(row(list, 2), R.id.profit));

        // The view with id 2 narrows the list to EURUSD, leaving 甲 at 20 ahead of 丙 at -50.
        rank.findViewById(2).performClick();
        waitFor("the EURUSD ranking", rows(list, 2));
        assertEquals("甲", text(row(list, 0), R.id.name));

        pager.setCurrentItem(3);
        // Lets the page change settle so the new page's list is attached before it is looked up.
        TradingFixture.idle();
        final RecyclerView all = (RecyclerView) page(pager).findViewById(R.id.recyclerView);
        // Two rows again, with 甲 first at 140: the 120.00 of order 1000 plus the 20.00 of 1001.
        // 乙's XAUUSD 300 stays out.
        waitFor("the ranking of all time", rows(all, 2));
        assertEquals("收益：140", text(row(all, 0), R.id.profit));

        row(all, 0).findViewById(R.id.rank_list_layout).performClick();
        TSingleRecordA records = started(TSingleRecordA.class);
        // The records screen has its own pager, and the list is taken from the page page()
        // returns.
        RecyclerView trades = (RecyclerView) page((ViewPager) records.findViewById(R.id.trank_slid_viewpager)).findViewById(R.id.recyclerView);
        waitFor("the trader's records", rows(trades, 2));
        assertEquals("甲", text(row(trades, 0), R.id.name));
        assertEquals("平仓", text(row(trades, 0), R.id.type));
        // Row 0 is order 1001, opened at 1.1000 and closed at 1.1002, shown ahead of the older
        // order 1000.
        assertEquals("1.10000 —> 1.10020", text(row(trades, 0), R.id.price));
    }
}
