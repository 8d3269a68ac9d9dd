/*
 * Drives the position-close screen end to end under Robolectric. Each test seeds a quote and one
 * open EURUSD buy of 0.10 at 1.0950 in the StandIn rule, then opens the user-center tab. It taps
 * the position row and one popup button, then works on the TOrderCloseA pages. open() is the only
 * path to that screen, and it also starts the heartbeat service that tearDown destroys, so each
 * test goes through it. Results are checked on screen and in the trade_orders and trade_accounts
 * records the rule holds, polled with waitFor until the app's requests have landed.
 */
package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.heartbeat;
import static com.fx678.finance.forex.trading.TradingFixture.market;
import static com.fx678.finance.forex.trading.TradingFixture.order;
import static com.fx678.finance.forex.trading.TradingFixture.row;
import static com.fx678.finance.forex.trading.TradingFixture.session;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.started;
import static com.fx678.finance.forex.trading.TradingFixture.tab;
import static com.fx678.finance.forex.trading.TradingFixture.text;
import static com.fx678.finance.forex.trading.TradingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.standin.StandIn;
import com.fx678.finance.forex.trading.TradingFixture;
import com.fx678.finance.forex.trading.api.PriceListCache;
import com.fx678.finance.forex.trading.tservice.TLoginHeartBeatS;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
// The tab below the trading screen's tab bar: tall enough for the account row and the positions under it.
@Config(qualifiers = "h640dp")
public class TOrderCloseATest {
    @Rule
    public final StandIn server = new StandIn();
    /**
     * Set by open(). Every test here calls open(), which tearDown relies on when it destroys the
     * service.
     */
    private ServiceController<TLoginHeartBeatS> heartbeat;

    @Before
    public void setUp() throws Exception {
        // Clears fixture state left by any earlier test before the records below are written.
        TradingFixture.reset();
        market(server, "1.1000", "1268.50");
        // session() creates the account with a 10000.00 balance and returns it for the order. The
        // empty close price and profit fields go with the "open" status.
        order(server, "1000", session(server, "10000.00"), "EURUSD", "0", "0.10", "1.0950", "open", "", "", 0);
    }

    @After
    public void tearDown() throws Exception {
        heartbeat.destroy();
        TradingFixture.reset();
    }

    /** The position's row in the 交易 tab, tapped, and the popup's button. */
    private TOrderCloseA open(int button) throws Exception {
        // Tab index 1 is the user center, whose list shows the account and its positions.
        TabTUserCenterA center = (TabTUserCenterA) tab(startMain(), 1);
        // Kept in the field so tearDown can destroy the service after the test.
        heartbeat = heartbeat();
        final RecyclerView list = (RecyclerView) center.findViewById(R.id.recyclerview);
        waitFor("the position", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With one open order there are three items and the position sits in row 2. row()
                // must also find it laid out before it can be clicked, which the h640dp height
                // allows.
                return list.getAdapter().getItemCount() == 3 && row(list, 2) != null;
            }
        });
        row(list, 2).performClick();
        // The row tap opens a popup. Clicking the given button there (priceClose or priceModify)
        // starts TOrderCloseA.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        TOrderCloseA close = started(TOrderCloseA.class);
        // Returns only after PriceListCache holds prices, so callers start from a screen that has
        // quotes to work with.
        waitFor("trade prices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PriceListCache.getInstance().getPrices() != null;
            }
        });
        return close;
    }

    /**
     * Finds the pager child holding the given view id instead of indexing by position, because
     * ViewPager keeps only some pages as children. Returns null when no attached page has that
     * view.
     */
    private static View page(TOrderCloseA close, int id) {
        ViewPager pager = (ViewPager) close.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Polls order 1000's record until the named field reads the value. Calling equals on value
     * keeps a missing field from throwing.
     */
    private void waitForStatus(final String field, final String value) throws Exception {
        waitFor(field + " " + value, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(StandIn.str(server.find("trade_orders", "id", "1000"), field));
            }
        });
    }

    @Test
    public void positionIsClosedAtTheMarket() throws Exception {
        final TOrderCloseA close = open(R.id.priceClose);
        // Header line: order number 1000, 买 for buysell "0", and the 0.10 units.
        assertEquals("单号:1000 买 0.10", text(close, R.id.message));
        View market = page(close, R.id.units_et);
        // Submit turns clickable only once a close price is there, so its label is read after this
        // wait.
        waitFor("the close price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return market.findViewById(R.id.submit).isClickable();
            }
        });
        // Profit at the 1.1000 quote: the 0.0050 gain over the 1.0950 entry on 0.10 units shows as
        // 50.00.
        assertEquals("平仓 盈亏 50.00", text(market, R.id.submit));
        market.findViewById(R.id.submit).performClick();
        waitFor("the success bubble", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return close.findViewById(R.id.messageSuccess).getVisibility() == View.VISIBLE;
            }
        });
        // The whole 0.10 was closed, so record 1000 itself turns closed and takes the full 50.00.
        assertEquals("closed", StandIn.str(server.find("trade_orders", "id", "1000"), "status"));
        assertEquals("50.00", StandIn.str(server.find("trade_orders", "id", "1000"), "profitloss"));
    }

    /** Closing 0.04 of 0.10: the closed record and the rest each carry their own share of commission and margin. */
    @Test
    public void partOfAPositionIsClosedWithItsShareOfCommissionAndMargin() throws Exception {
        final TOrderCloseA close = open(R.id.priceClose);
        View market = page(close, R.id.units_et);
        ((EditText) market.findViewById(R.id.units_et)).setText("0.04");
        // The units typed stay below the order's 0.10, which makes this a part close.
        waitFor("the close price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return market.findViewById(R.id.submit).isClickable();
            }
        });
        market.findViewById(R.id.submit).performClick();
        // Record 1000 keeps the 0.06 still open. The closed 0.04 becomes a separate record, the
        // only one with status closed, which is how it is found next.
        waitForStatus("units", "0.06");
        JsonObject rest = server.find("trade_orders", "id", "1000"), closed = server.find("trade_orders", "status", "closed");
        // Shares go by units out of 0.10: commission 0.50 splits into 0.30 and 0.20, margin 100.00
        // into 60.00 and 40.00, and the closed part keeps 0.04/0.10 of the 50.00 profit, which is
        // 20.00.
        assertEquals("0.30 60.00", StandIn.str(rest, "commission") + " " + StandIn.str(rest, "margin"));
        assertEquals("0.04 0.20 40.00 20.00", StandIn.str(closed, "units") + " " + StandIn.str(closed, "commission") + " "
                + StandIn.str(closed, "margin") + " " + StandIn.str(closed, "profitloss"));
        // The balance takes the closed part's profit less its commission: 10000.00 + 20.00 − 0.20
        // = 10019.80. Id 7 is the account session() set up.
        assertEquals("10019.80", StandIn.str(server.find("trade_accounts", "Id", "7"), "balance"));
    }

    @Test
    public void stopLossAndTakeProfitAreChangedWithinTheLimitDistance() throws Exception {
        final TOrderCloseA close = open(R.id.priceModify);
        View modify = page(close, R.id.sl_et);
        // The modify page shows the current quote, 1.1000.
        assertEquals("1.1000", text(modify, R.id.price_tv));
        ((EditText) modify.findViewById(R.id.sl_et)).setText("1.0995");
        // A stop loss of 1.0995 sits only 0.0005 below the 1.1000 quote and is refused with a
        // toast.
        modify.findViewById(R.id.submit).performClick();
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());

        ((EditText) modify.findViewById(R.id.sl_et)).setText("1.0900");
        ((EditText) modify.findViewById(R.id.tp_et)).setText("1.1200");
        // 1.0900 is 0.0100 below the quote and 1.1200 is 0.0200 above it, so both are accepted.
        modify.findViewById(R.id.submit).performClick();
        // sl is read once tp has changed, since both come from the one submit.
        waitForStatus("tp", "1.1200");
        assertEquals("1.0900", StandIn.str(server.find("trade_orders", "id", "1000"), "sl"));
        waitFor("the success bubble", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The success bubble starts with the modify heading, then the order number, side
                // and units.
                return text(close, R.id.messageSuccess).startsWith("修改订单\n#1000 买 0.10");
            }
        });
    }
}
