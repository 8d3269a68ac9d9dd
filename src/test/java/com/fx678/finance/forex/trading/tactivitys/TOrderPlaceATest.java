package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.heartbeat;
import static com.fx678.finance.forex.trading.TradingFixture.market;
import static com.fx678.finance.forex.trading.TradingFixture.quote;
import static com.fx678.finance.forex.trading.TradingFixture.session;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.started;
import static com.fx678.finance.forex.trading.TradingFixture.tab;
import static com.fx678.finance.forex.trading.TradingFixture.text;
import static com.fx678.finance.forex.trading.TradingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TOrderPlaceATest {
    @Rule
    public final StandIn server = new StandIn();
    /**
     * Kept so tearDown can destroy the service that setUp started.
     */
    private ServiceController<TLoginHeartBeatS> heartbeat;
    private TOrderPlaceA place;

    @Before
    public void setUp() throws Exception {
        // Resetting first keeps state left by an earlier test out of this one's seeding.
        TradingFixture.reset();
        // With EURUSD at 1.1000, the order screen shows a buy price of 1.10020, so the shown price
        // is the quote plus 0.0002 at five decimals.
        market(server, "1.1000", "1268.50");
        session(server, "500.00");
        TabTUserCenterA center = (TabTUserCenterA) tab(startMain(), 1);
        heartbeat = heartbeat();
        center.findViewById(R.id.btn_add).performClick();
        // The activity that the add click started; the tests below use it.
        place = started(TOrderPlaceA.class);
        // The prices arrive asynchronously, and pages read them to fill their price fields, so no
        // test may start before the cache is filled.
        waitFor("trade prices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PriceListCache.getInstance().getPrices() != null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed before the reset, so it can't act on state that has already
        // been cleared.
        heartbeat.destroy();
        TradingFixture.reset();
    }

    /**
     * Children of a ViewPager are not ordered by page index, so the page is found by a view id
     * only it holds (submit_buy for market, buysell_rg for limit). Returns null if none matches
     * after idling.
     */
    private View page(int index, int id) {
        ViewPager pager = (ViewPager) place.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        TradingFixture.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private List<JsonObject> orders() {
        return server.rows("trade_orders");
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares only the newest toast, so an older toast with the same text can't
                // satisfy it after a newer one.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void marketOrderOpensAPositionAndRefusalsAreShown() throws Exception {
        assertEquals("EURUSD", text(place, R.id.titleTV));
        View market = page(0, R.id.submit_buy);
        assertEquals("1.10020", text(market, R.id.price_tv_buy));
        EditText units = (EditText) market.findViewById(R.id.units_et);
        // An untouched market order uses the default of 0.01 units.
        assertEquals("0.01", units.getText().toString());

        market.findViewById(R.id.submit_buy).performClick();
        waitFor("the success bubble", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return place.findViewById(R.id.messageSuccess).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(text(place, R.id.messageSuccess).startsWith("市价建仓\n买 0.01 EURUSD"));
        JsonObject order = orders().get(0);
        assertEquals("open", StandIn.str(order, "status"));
        assertEquals("1.1002", StandIn.str(order, "price"));

        units.setText("");
        market.findViewById(R.id.submit_sell).performClick();
        // Empty and zero units are refused at once, without a request, so no wait is needed.
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        units.setText("0");
        market.findViewById(R.id.submit_sell).performClick();
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        units.setText("1");
        market.findViewById(R.id.submit_sell).performClick();
        // One unit exceeds the 500.00 balance; this refusal comes after a round trip, so the test
        // waits for the toast, and the order count stays 1.
        waitForToast("可用保证金不足");
        assertEquals(1, orders().size());

        // the shown prices follow the market while the order screen is open
        final View shown = market;
        // Moving the quote to 1.1050 must show 1.10520 (quote plus 0.0002) without reopening the
        // screen.
        quote(server, "WH", "EURUSD", "1.1050");
        waitFor("the polled price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1.10520".equals(text(shown, R.id.price_tv_buy));
            }
        });
    }

    @Test
    public void anotherSymbolChosenInTheTitleIsTheOneOrdered() throws Exception {
        place.findViewById(R.id.titleTV).performClick();
        // The title tap opens a popup whose radio group lists the symbols; checking the XAUUSD
        // button selects it.
        RadioGroup codes = (RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_rg);
        for (int i = 0; i < codes.getChildCount(); i++) {
            if ("XAUUSD".equals(((RadioButton) codes.getChildAt(i)).getText().toString())) {
                codes.check(codes.getChildAt(i).getId());
            }
        }
        TradingFixture.idle();
        assertEquals("XAUUSD", text(place, R.id.titleTV));
        page(0, R.id.submit_buy).findViewById(R.id.submit_buy).performClick();
        waitFor("the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders().size() == 1;
            }
        });
        // The order carries the chosen symbol and not the EURUSD the screen opened with.
        assertEquals("XAUUSD", StandIn.str(orders().get(0), "code"));
    }

    @Test
    public void limitOrderChecksStopsAgainstTheLimitDistance() throws Exception {
        View limit = page(1, R.id.buysell_rg);
        EditText price = (EditText) limit.findViewById(R.id.price_tv);
        assertEquals("1.10020", price.getText().toString());
        // Relative to the 1.1000 quote, sellcut is 0.0010 below and buyadd is 0.0012 above.
        assertEquals("1.09900", text(limit, R.id.sellcut));
        assertEquals("1.10120", text(limit, R.id.buyadd));

        limit.findViewById(R.id.submit).performClick();
        // The untouched default limit price is refused with the same toast as bad input.
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        price.setText("1.0900");
        ((EditText) limit.findViewById(R.id.sl_et)).setText("1.0895");
        // With a price of 1.0900 the stop label shows 1.08900, 0.0010 under the price; a stop of
        // 1.0895 lies inside that distance and is refused.
        assertEquals("1.08900", text(limit, R.id.price_sl_tv));
        limit.findViewById(R.id.submit).performClick();
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());

        ((EditText) limit.findViewById(R.id.sl_et)).setText("1.0850");
        limit.findViewById(R.id.submit).performClick();
        waitFor("the pending order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders().size() == 1;
            }
        });
        JsonObject order = orders().get(0);
        assertEquals("pending", StandIn.str(order, "status"));
        assertEquals("1.0900", StandIn.str(order, "price"));
        assertEquals("1.0850", StandIn.str(order, "sl"));
    }

    @Test
    public void limitOrderRefusesZeroUnitsAndStopsAtTheLimitDistance() throws Exception {
        View limit = page(1, R.id.buysell_rg);
        ((EditText) limit.findViewById(R.id.price_tv)).setText("1.0900");
        ((EditText) limit.findViewById(R.id.units_et)).setText("0.00");
        limit.findViewById(R.id.submit).performClick();
        // Zero written as 0.00 is refused just like 0.
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts means each later assertion can only pass on a toast from its own
        // submit.
        ShadowToast.reset();
        ((EditText) limit.findViewById(R.id.units_et)).setText("0.01");
        ((EditText) limit.findViewById(R.id.sl_et)).setText("1.0890");
        // A stop exactly on the shown 1.08900 bound is refused, so the bound itself is not
        // allowed.
        assertEquals("1.08900", text(limit, R.id.price_sl_tv));
        limit.findViewById(R.id.submit).performClick();
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ((EditText) limit.findViewById(R.id.sl_et)).setText("");
        ((EditText) limit.findViewById(R.id.tp_et)).setText("1.0910");
        // The take-profit side mirrors it: 1.0910 equals the 1.09100 bound and is refused.
        assertEquals("1.09100", text(limit, R.id.price_tp_tv));
        limit.findViewById(R.id.submit).performClick();
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        // Draining the looper first means that any request sent late would already show up as a
        // recorded order.
        TradingFixture.idle();
        assertEquals(0, orders().size());
    }
}
