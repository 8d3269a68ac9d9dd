/*
 * Checks the quotes tab (tab 0) from first load to a detail screen. Prices first come from the
 * market records the StandIn rule holds. They change when a quote is pushed after the app has
 * subscribed. A tapped row then leads through a dialog and TPriceInfoDrawMiddleA to
 * PriceInfoDrawA. The heartbeat service starts once the tab exists and is destroyed in tearDown.
 */
package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.heartbeat;
import static com.fx678.finance.forex.trading.TradingFixture.market;
import static com.fx678.finance.forex.trading.TradingFixture.quote;
import static com.fx678.finance.forex.trading.TradingFixture.row;
import static com.fx678.finance.forex.trading.TradingFixture.session;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.started;
import static com.fx678.finance.forex.trading.TradingFixture.tab;
import static com.fx678.finance.forex.trading.TradingFixture.text;
import static com.fx678.finance.forex.trading.TradingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m122.ui.PriceInfoDrawA;
import com.fx678.finance.forex.standin.StandIn;
import com.fx678.finance.forex.trading.TradingFixture;
import com.fx678.finance.forex.trading.tservice.TLoginHeartBeatS;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TabTBuySellATest {
    @Rule
    public final StandIn server = new StandIn();
    private ServiceController<TLoginHeartBeatS> heartbeat;

    @Before
    public void setUp() throws Exception {
        TradingFixture.reset();
        market(server, "1.1000", "1268.50");
        // Only an account is set up here; this test places no orders.
        session(server, "10000.00");
    }

    @After
    public void tearDown() throws Exception {
        heartbeat.destroy();
        TradingFixture.reset();
    }

    @Test
    public void tradePricesComeFromTheFeedThenUdpAndRowsOpenTheChart() throws Exception {
        TabTBuySellA quotes = (TabTBuySellA) tab(startMain(), 0);
        heartbeat = heartbeat();
        final RecyclerView list = (RecyclerView) quotes.findViewById(R.id.priceListView);
        waitFor("the trade price list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two rows, EURUSD and XAUUSD, both laid out before they are read.
                return list.getAdapter().getItemCount() == 2 && row(list, 1) != null;
            }
        });
        assertEquals("欧元美元", text(row(list, 0), R.id.price_name));
        assertEquals("EURUSD", text(row(list, 0), R.id.price_code));
        // Sell shows the 1.1000 market price to five places and buy sits 0.00020 above it. XAUUSD
        // buy, 1269.00, is 0.50 over the 1268.50 given to market().
        assertEquals("1.10000", text(row(list, 0), R.id.price_sell));
        assertEquals("1.10020", text(row(list, 0), R.id.price_buy));
        assertEquals("XAUUSD", text(row(list, 1), R.id.price_code));
        assertEquals("1269.00", text(row(list, 1), R.id.price_buy));

        waitFor("the UDP subscription", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The push below waits until the subscription request has been made, so the app is
                // already listening when it arrives.
                return server.requests.toString().contains("udp:26001:101,EURUSD|");
            }
        });
        // Pushes a new EURUSD price under exchange code WH.
        quote(server, "WH", "EURUSD", "1.1050");
        waitFor("the pushed price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1.10500".equals(text(row(list, 0), R.id.price_sell));
            }
        });
        // The buy side follows the pushed 1.10500 with the same 0.00020 gap.
        assertEquals("1.10520", text(row(list, 0), R.id.price_buy));

        row(list, 0).performClick();
        // The row tap shows a dialog, and its item 1 starts TPriceInfoDrawMiddleA.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        started(TPriceInfoDrawMiddleA.class);
        waitFor("the price detail screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // TPriceInfoDrawMiddleA in turn starts another activity. Peeking leaves it queued
                // for the read below.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PriceInfoDrawA.class.getName(), detail.getComponent().getClassName());
        // checkPosition 0 is the EURUSD row; the -1 default would only show up if the extra were
        // absent.
        assertEquals(0, detail.getIntExtra("checkPosition", -1));
        // The selected extra joins exchange|code pairs with commas.
        assertEquals("WH|EURUSD,WH|AUDUSD,WH|GBPUSD,WH|USDJPY,WGJS|XAU,WGJS|XAG", detail.getStringExtra("selected"));
    }
}
