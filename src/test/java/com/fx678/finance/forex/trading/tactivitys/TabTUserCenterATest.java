/*
 * Checks the user-center tab (tab 1) with one open EURUSD buy and one pending XAUUSD sell. It
 * covers the account row's derived figures, the position and pending rows, and cancelling the
 * pending order through its popup and a confirm dialog. Every expected figure follows from the
 * 10000.00 balance, the 1.1000 quote and the two orders written in setUp.
 */
package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.heartbeat;
import static com.fx678.finance.forex.trading.TradingFixture.market;
import static com.fx678.finance.forex.trading.TradingFixture.order;
import static com.fx678.finance.forex.trading.TradingFixture.row;
import static com.fx678.finance.forex.trading.TradingFixture.session;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.tab;
import static com.fx678.finance.forex.trading.TradingFixture.text;
import static com.fx678.finance.forex.trading.TradingFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.fx678.finance.forex.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
// The tab below the trading screen's tab bar: tall enough for the account row and the positions under it.
@Config(qualifiers = "h640dp")
public class TabTUserCenterATest {
    @Rule
    public final StandIn server = new StandIn();
    private ServiceController<TLoginHeartBeatS> heartbeat;

    @Before
    public void setUp() throws Exception {
        TradingFixture.reset();
        market(server, "1.1000", "1268.50");
        String account = session(server, "10000.00");
        order(server, "1000", account, "EURUSD", "0", "0.10", "1.0950", "open", "", "", 0);
        // A pending sell (buysell '1') of 0.10 XAUUSD at 1300.00, with 130.00 margin and 1.00
        // commission on record.
        server.put("trade_orders", "{id:'1001',account:'" + account + "',code:XAUUSD,buysell:'1',units:'0.10',price:'1300.00',"
                + "sl:'0',tp:'0',status:pending,ordertype:'1',trigger:up,opentime:'1500000000',margin:'130.00',commission:'1.00'}");
    }

    @After
    public void tearDown() throws Exception {
        heartbeat.destroy();
        TradingFixture.reset();
    }

    @Test
    public void accountPositionsAndPendingOrdersAreShownAndAPendingOrderIsCancelled() throws Exception {
        final TabTUserCenterA center = (TabTUserCenterA) tab(startMain(), 1);
        heartbeat = heartbeat();
        final RecyclerView list = (RecyclerView) center.findViewById(R.id.recyclerview);
        waitFor("account, position and pending order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Five items: the account in row 0, the position in row 2 and the pending order in
                // row 4. Row 2 must be laid out to be read.
                return list.getAdapter().getItemCount() == 5 && row(list, 2) != null;
            }
        });
        assertEquals("50.00", text(center, R.id.floatValue));
        assertEquals("80000007", text(row(list, 0), R.id.name));
        // Equity is balance plus floating profit: 10000.00 + 50.00 = 10050.00.
        assertEquals("10050.00", text(row(list, 0), R.id.currentequity));
        // Available margin is equity less used and frozen margin: 10050.00 − 100.00 − 130.00 =
        // 9820.00. The 1.00 frozen commission is not taken off.
        assertEquals("9820.00", text(row(list, 0), R.id.availablemargin));
        assertEquals("100.00", text(row(list, 0), R.id.usedmargin));
        assertEquals("130.00", text(row(list, 0), R.id.frozenmargin));
        assertEquals("1.00", text(row(list, 0), R.id.frozencommission));
        // Risk rate is equity over used margin as a percentage: 10050.00 / 100.00 × 100 =
        // 10050.00%.
        assertEquals("10050.00%", text(row(list, 0), R.id.riskrate));
        assertEquals("EURUSD, ", text(row(list, 2), R.id.code_tv));
        assertEquals("买 ", text(row(list, 2), R.id.buysell_tv));
        assertEquals("1.09500", text(row(list, 2), R.id.textView1));
        assertEquals("1.10000", text(row(list, 2), R.id.textView2));
        assertEquals("50.00", text(row(list, 2), R.id.textView3));
        // Row 4 is not laid out until the list scrolls to it and settles.
        list.scrollToPosition(4);
        TradingFixture.idle();
        assertEquals("XAUUSD, ", text(row(list, 4), R.id.code_tv));
        // buysell '1' shows 卖, where the position's '0' shows 买.
        assertEquals("卖 ", text(row(list, 4), R.id.buysell_tv));
        assertEquals("1300.00", text(row(list, 4), R.id.textView2));

        row(list, 4).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.priceDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming sends the cancel. The list drops to three items and the record's status
        // becomes cancelled.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancelled order gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("cancelled", StandIn.str(server.find("trade_orders", "id", "1001"), "status"));
    }
}
