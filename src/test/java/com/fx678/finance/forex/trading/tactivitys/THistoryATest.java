package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.market;
import static com.fx678.finance.forex.trading.TradingFixture.order;
import static com.fx678.finance.forex.trading.TradingFixture.session;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.started;
import static com.fx678.finance.forex.trading.TradingFixture.tab;
import static com.fx678.finance.forex.trading.TradingFixture.text;
import static com.fx678.finance.forex.trading.TradingFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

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
public class THistoryATest {
    @Rule
    public final StandIn server = new StandIn();

    /** The quote pushes that the first tab subscribed to end with the test. */
    @After
    public void tearDown() throws Exception {
        TradingFixture.reset();
    }

    @Test
    public void closedTradesAreListedWithTheirCommission() throws Exception {
        TradingFixture.reset();
        market(server, "1.1000", "1268.50");
        String account = session(server, "10000.00");
        // A buy (buysell 0) closed an hour ago with a profit of 50.00.
        order(server, "1000", account, "EURUSD", "0", "0.10", "1.0950", "closed", "1.1000", "50.00", 3600);
        // An open order has no close price or close time and must stay out of the history.
        order(server, "1001", account, "EURUSD", "1", "0.20", "1.1000", "open", "", "", 0);

        tab(startMain(), 1).findViewById(R.id.history).performClick();
        THistoryA history = started(THistoryA.class);
        final ListView list = (ListView) history.findViewById(R.id.callistview);
        // The history loads in the background, so the list is polled until it holds exactly one
        // row, which also shows the open order was left out.
        waitFor("the closed trade", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        View row = list.getChildAt(0);
        // The code gets a trailing comma and space, and a buy is shown as 买 with a trailing space.
        assertEquals("EURUSD, ", text(row, R.id.code_tv));
        assertEquals("买 ", text(row, R.id.buysell_tv));
        assertEquals("0.10", text(row, R.id.units_tv));
        // Prices are widened to 5 decimals: 1.0950 becomes 1.09500 and 1.1000 becomes 1.10000.
        assertEquals("1.09500", text(row, R.id.limitprice_tv));
        assertEquals("1.10000", text(row, R.id.closeprice_tv));
        assertEquals("50.00", text(row, R.id.profitloss_tv));
        assertEquals("1000", text(row, R.id.ticketid_tv));
        // The commission comes from the 0.50 that every fixture order carries.
        assertEquals("0.50", text(row, R.id.commission_tv));
        // With a row present the empty-state image stays gone.
        assertEquals(View.GONE, history.findViewById(R.id.no_data_history).getVisibility());
    }

    @Test
    public void aRefreshWithNoTradesLeftEmptiesTheList() throws Exception {
        TradingFixture.reset();
        market(server, "1.1000", "1268.50");
        String account = session(server, "10000.00");
        order(server, "1000", account, "EURUSD", "0", "0.10", "1.0950", "closed", "1.1000", "50.00", 3600);

        tab(startMain(), 1).findViewById(R.id.history).performClick();
        final THistoryA history = started(THistoryA.class);
        final ListView list = (ListView) history.findViewById(R.id.callistview);
        waitFor("the closed trade", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        // Removing the only closed trade on the server makes the next refresh return nothing.
        server.remove("trade_orders", server.find("trade_orders", "id", "1000"));
        history.onRefresh();
        waitFor("the empty image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.findViewById(R.id.no_data_history).getVisibility() == View.VISIBLE;
            }
        });
        // One more idle lets any pending main-looper work run before the children are counted.
        TradingFixture.idle();
        assertEquals(0, list.getChildCount());
    }
}
