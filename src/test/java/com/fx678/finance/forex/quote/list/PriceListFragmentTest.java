package com.fx678.finance.forex.quote.list;

import static com.fx678.finance.forex.m121.QuotesFixture.openQuotesTab;
import static com.fx678.finance.forex.m121.QuotesFixture.page;
import static com.fx678.finance.forex.m121.QuotesFixture.quote;
import static com.fx678.finance.forex.m121.QuotesFixture.text;
import static com.fx678.finance.forex.m121.QuotesFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m121.QuotesFixture;
import com.fx678.finance.forex.m121.ui.MainPriceListA;
import com.fx678.finance.forex.market.tools.WatchlistDefaults;
import com.fx678.finance.forex.standin.StandIn;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PriceListFragmentTest {
    @Rule
    public final StandIn server = new StandIn();

    @After
    public void stopUdp() throws InterruptedException {
        QuotesFixture.stopUdp();
    }

    private int count(String datagram) {
        // Counts exact matches only: each datagram is recorded as "udp:26001:" plus its payload,
        // so "101,WH" and "101,EURUSD|XAU" are separate entries.
        return Collections.frequency(server.requests, "udp:26001:" + datagram);
    }

    /** One more datagram than now, sent in the end. */
    private Callable<Boolean> sent(final String datagram) {
        // The count is taken when sent is called, not when the condition is polled. The Callable
        // must therefore be built before the action that should send the datagram; built after it,
        // it would wait for a second send.
        final int before = count(datagram);
        return new Callable<Boolean>() {
            public Boolean call() {
                return count(datagram) > before;
            }
        };
    }

    private void network(MainPriceListA screen, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected and disconnected are each built as one consistent mobile NetworkInfo, so the
        // detailed state, the state and the connected flag agree.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // With no network the active info is null, which is how a lost connection reads through
        // getActiveNetworkInfo.
        shadowOf(cm).setActiveNetworkInfo(connected ? mobile : null);
        // Broadcasting the connectivity change and then idling the main looper lets any registered
        // receiver run before the method returns.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedQuotesUpdateAndFlashTheirRowWhileTheListIsShown() throws Exception {
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1290.5, 1280));
        final MainPriceListA screen = openQuotesTab();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        final RecyclerView wh = page(screen, 1);
        // Selecting page 1 is what makes the WH list subscribe; the first load is then awaited so
        // later pushes have a row to update.
        waitFor("subscribed to WH", sent("101,WH"));
        waitFor("WH list loaded", new Callable<Boolean>() {
            public Boolean call() {
                return "1.1432".equals(text(wh, 0, R.id.price_last));
            }
        });

        // The XAU push comes from WGJS and must not reach the WH page. The timestamp is moved 60
        // seconds later so each push is a newer tick than the one loaded.
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1291, 1280).replace("1500000000", "1500000060"));
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1401, 1.1420).replace("1500000000", "1500000060"));
        waitFor("pushed price shown", new Callable<Boolean>() {
            public Boolean call() {
                return "1.1401".equals(text(wh, 0, R.id.price_last));
            }
        });
        TextView last = (TextView) wh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price_last);
        // Right after the push the price text takes the activity background colour, which is what
        // the flash looks like here.
        assertEquals(screen.getResources().getColor(R.color.activity_bg), last.getCurrentTextColor()); // flashing
        // The change is the new last minus the last quote argument: 1.1401 − 1.1420 = −0.0019 at 4
        // decimals.
        assertEquals("-0.0019", text(wh, 0, R.id.price_other));
        // After 700 ms of main-looper time the flash is over and the colour settles on
        // green_graph; the holder is looked up again because the row may have been rebound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        last = (TextView) wh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price_last);
        assertEquals(screen.getResources().getColor(R.color.green_graph), last.getCurrentTextColor());
        // Still one row: the WGJS push for XAU did not add itself to the WH page.
        assertEquals(1, wh.getAdapter().getItemCount());

        waitFor("heartbeat", sent("201"));
        // Each expectation below is captured before its trigger, as sent requires.
        Callable<Boolean> logout = sent("301");
        network(screen, false);
        waitFor("logged out when the network is lost", logout);
        Callable<Boolean> login = sent("101,WH");
        network(screen, true);
        waitFor("subscribed again when it is back", login);

        logout = sent("301");
        // Leaving the quotes tab must end the push session with a logout datagram.
        MainA.changeToTab1();
        waitFor("logged out on leaving the tab", logout);
    }

    @Test
    public void watchlistPageTakesPushesOnlyForItsOwnMarketAndNewTicks() throws Exception {
        // Both codes go into the watchlist; the assertions below read XAU at row 0 and EURUSD at
        // row 1.
        WatchlistDefaults.addWatchlistItem(RuntimeEnvironment.getApplication(), "WH", "欧元美元", "EURUSD", 0);
        WatchlistDefaults.addWatchlistItem(RuntimeEnvironment.getApplication(), "WGJS", "现货黄金", "XAU", 1);
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1279, 1280));
        final RecyclerView custom = page(openQuotesTab(), 0);
        // The watchlist subscribes once for all its codes, joined by |.
        waitFor("subscribed to the watchlist's codes", sent("101,EURUSD|XAU"));
        waitFor("watchlist loaded", new Callable<Boolean>() {
            public Boolean call() {
                return "1.1432".equals(text(custom, 1, R.id.price_last));
            }
        });

        // EURUSD pushed under WGJS has a newer time but the wrong market; together with the next
        // line's repeat of the shown tick, neither may change row 1.
        server.put("quotes", quote("WGJS", "EURUSD", "欧元美元", 4, 1.2, 1.1420).replace("1500000000", "1500000060"));
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1500, 1.1420)); // the tick already shown
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1281, 1280).replace("1500000000", "1500000060"));
        waitFor("XAU pushed", new Callable<Boolean>() {
            public Boolean call() {
                return "1281.00".equals(text(custom, 0, R.id.price_last));
            }
        });
        // The sleep gives the push thread time to deliver the two ignored rows before the check,
        // and 700 ms of looper time lets the XAU flash end.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("1.1432", text(custom, 1, R.id.price_last));
        // 1281 − 1280 at 2 decimals gives 1.00.
        assertEquals("1.00", text(custom, 0, R.id.price_other));
    }
}
