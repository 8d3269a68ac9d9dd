package com.fx678.finance.forex.m121.ui;

import static com.fx678.finance.forex.m121.QuotesFixture.openQuotesTab;
import static com.fx678.finance.forex.m121.QuotesFixture.page;
import static com.fx678.finance.forex.m121.QuotesFixture.quote;
import static com.fx678.finance.forex.m121.QuotesFixture.text;
import static com.fx678.finance.forex.m121.QuotesFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m121.data.PriceData;
import com.fx678.finance.forex.m121.QuotesFixture;
import com.fx678.finance.forex.m122.ChartFixture;
import com.fx678.finance.forex.m122.ui.PriceInfoDrawA;
import com.fx678.finance.forex.standin.StandIn;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainPriceListATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Runs after every test, failed ones included, and stops the UDP quote pushes the screens
     * started.
     */
    @After
    public void stopUdp() throws InterruptedException {
        QuotesFixture.stopUdp();
    }

    @Test
    public void quotesTabListsAMarketColoursPricesCyclesTheColumnAndOpensTheDetail() throws Exception {
        // Two WH products and one WGJS product are seeded, so the item count of 2 awaited below
        // also shows that the WH page holds only its own market.
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));
        server.put("quotes", quote("WH", "USDJPY", "美元日元", 2, 112.00, 112.10));
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1290.5, 1280));
        MainPriceListA screen = openQuotesTab();

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager is the WH market; the wait needs both rows and a filled last price
        // in the second row before anything is read.
        final RecyclerView wh = page(screen, 1);
        waitFor("WH list loaded", new Callable<Boolean>() {
            public Boolean call() {
                return wh.getAdapter().getItemCount() == 2 && !text(wh, 1, R.id.price_last).isEmpty();
            }
        });
        assertEquals("外汇", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("欧元美元", text(wh, 0, R.id.price_name));
        // price_other starts as the change against the second quote value: 1.1432 - 1.1420 =
        // 0.0012, and for USDJPY 112.00 - 112.10 = -0.10.
        assertEquals("1.1432", text(wh, 0, R.id.price_last));
        assertEquals("0.0012", text(wh, 0, R.id.price_other));
        assertEquals("112.00", text(wh, 1, R.id.price_last));
        assertEquals("-0.10", text(wh, 1, R.id.price_other));
        // A rise is drawn in red_graph and a fall in green_graph: EURUSD is up 0.0012, USDJPY down
        // 0.10.
        int red = screen.getResources().getColor(R.color.red_graph);
        int green = screen.getResources().getColor(R.color.green_graph);
        assertEquals(red, ((TextView) wh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price_last)).getCurrentTextColor());
        assertEquals(green, ((TextView) wh.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.price_last)).getCurrentTextColor());

        // a tap on the value column shows the next one: 涨跌幅%
        wh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price_other).performClick();
        // One tap on row 0 switches the column for every row, so row 1 follows; 0.0012 / 1.1420 =
        // 0.105% rounds to 0.11%, and -0.10 / 112.10 = -0.089% rounds to -0.09%.
        waitFor("rate column", new Callable<Boolean>() {
            public Boolean call() {
                return "0.11%".equals(text(wh, 0, R.id.price_other));
            }
        });
        assertEquals("-0.09%", text(wh, 1, R.id.price_other));

        // The tapped row's intent carries the market code and name, the tapped position and the
        // whole price list, in which index 1 is USDJPY.
        wh.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Reads the intent Robolectric recorded for the started activity; the detail itself is not
        // launched here.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fx678.finance.forex.m122.ui.PriceInfoDrawA", detail.getComponent().getClassName());
        assertEquals("WH", detail.getStringExtra("exCode"));
        assertEquals("外汇", detail.getStringExtra("exName"));
        assertEquals(1, detail.getIntExtra("checkPosition", -1));
        assertEquals("USDJPY", detail.<PriceData>getParcelableArrayListExtra("priceInfoListData").get(1).getPrice_code());
    }

    /**
     * Pushes quotes while the detail is in front, then returns to the list; every quote must show
     * first on the detail and later on the list, so the subscription has to follow the screen in
     * front.
     */
    @Test
    public void everyQuotePushedAfterAScreenChangeReachesTheDetailThenTheListAgain() throws Exception {
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));
        server.put("quotes", quote("WH", "USDJPY", "美元日元", 2, 112.00, 112.10));
        MainPriceListA screen = openQuotesTab();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        final RecyclerView wh = page(screen, 1);
        waitFor("WH list subscribed", new Callable<Boolean>() {
            public Boolean call() {
                // The recorded WH subscription shows the list is listening before its row is
                // tapped.
                return !text(wh, 0, R.id.price_last).isEmpty() && server.requests.contains("udp:26001:101,WH");
            }
        });
        wh.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The list is paused by hand before the detail is built, in the order Android would use
        // when the detail comes to the front.
        QuotesFixture.main.pause();
        // setup takes the detail through create, start and resume with the intent recorded from
        // the row tap.
        ActivityController<PriceInfoDrawA> opened = Robolectric.buildActivity(PriceInfoDrawA.class, detail).setup();
        final PriceInfoDrawA activity = opened.get();
        waitFor("detail subscribed", new Callable<Boolean>() {
            public Boolean call() {
                // The detail subscribes by product code, not by market.
                return server.requests.contains("udp:26001:101,EURUSD");
            }
        });
        long now = System.currentTimeMillis() / 1000; // a quote time each, as the list takes only a new one
        for (int i = 1; i <= 6; i++) {
            // Each push gets its own last price, 1.1451 to 1.1456, so each wait can tell which
            // quote arrived.
            final String last = "1.14" + (50 + i);
            server.put("quotes", String.format(ChartFixture.QUOTE, now + i, last));
            waitFor("quote " + last + " on the detail", new Callable<Boolean>() {
                public Boolean call() {
                    return last.equals(((TextView) activity.findViewById(R.id.tv_last)).getText().toString());
                }
            });
        }
        // back on the list, which subscribes again
        opened.pause();
        QuotesFixture.main.resume();
        // Counts the WH subscriptions made so far, so the wait passes only on a new one made after
        // the resume.
        final int logins = Collections.frequency(server.requests, "udp:26001:101,WH");
        waitFor("WH list subscribed again", new Callable<Boolean>() {
            public Boolean call() {
                return Collections.frequency(server.requests, "udp:26001:101,WH") > logins;
            }
        });
        for (int i = 1; i <= 4; i++) {
            final String last = "1.14" + (60 + i);
            // Quote times now + 11 to now + 14 are later than the detail's last one at now + 6, so
            // the list takes them as new; last prices run 1.1461 to 1.1464.
            server.put("quotes", String.format(ChartFixture.QUOTE, now + 10 + i, last));
            waitFor("quote " + last + " on the list", new Callable<Boolean>() {
                public Boolean call() {
                    return last.equals(text(wh, 0, R.id.price_last));
                }
            });
        }
    }

    /**
     * Climbs two parents from a page's RecyclerView to the view that holds its column button; this
     * depends on how the page layout is nested.
     */
    private static Button columnButton(RecyclerView page) {
        return (Button) ((View) page.getParent().getParent()).findViewById(R.id.btn_price_param);
    }

    /**
     * Opens the column popup, clicks one option in the latest popup window and drains the main
     * looper so the posted work runs before the caller asserts.
     */
    private static void pick(Button columnButton, int option) {
        columnButton.performClick();
        RadioButton choice = (RadioButton) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(option);
        // The option is marked pressed before the click, as a real touch leaves it.
        choice.setPressed(true);
        choice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The column picked on one market's page must still be selected on another market's page, and
     * the detail option must swap the code for the open, high, low and last-close fields.
     */
    @Test
    public void columnPickedInThePopupStaysForOtherMarketsAndDetailShowsOpenHighLowClose() throws Exception {
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1290.5, 1280));
        MainPriceListA screen = openQuotesTab();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        final RecyclerView wh = page(screen, 1);
        waitFor("WH list loaded", new Callable<Boolean>() {
            public Boolean call() {
                return !text(wh, 0, R.id.price_last).isEmpty();
            }
        });
        // The button starts on the change column; picking high sets its label, and row 0 then
        // shows EURUSD's high, 1.1432.
        assertEquals("涨跌", columnButton(wh).getText().toString());
        pick(columnButton(wh), R.id.price_high);
        assertEquals("最高", columnButton(wh).getText().toString());
        assertEquals("1.1432", text(wh, 0, R.id.price_other));

        // Page 2 is the WGJS market; its row shows the high 1290.50, with the two decimals of the
        // gold quote.
        pager.setCurrentItem(2);
        final RecyclerView gold = page(screen, 2);
        waitFor("gold list with the same column", new Callable<Boolean>() {
            public Boolean call() {
                return "1290.50".equals(text(gold, 0, R.id.price_other));
            }
        });
        assertEquals("最高", columnButton(gold).getText().toString());

        // With the detail option, price_code is hidden and the detail block is shown; open, low
        // and last close read 1280.00 and high reads 1290.50.
        pick(columnButton(gold), R.id.price_detail);
        View row = gold.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.price_code).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_price_details).getVisibility());
        assertEquals("1280.00 1290.50 1280.00 1280.00", text(gold, 0, R.id.detail_price_open) + " "
                + text(gold, 0, R.id.detail_price_high) + " " + text(gold, 0, R.id.detail_price_low) + " "
                + text(gold, 0, R.id.detail_price_lastclose));
        // price_other now holds the change, 1290.50 - 1280.00 = 10.50.
        assertEquals("10.50", text(gold, 0, R.id.price_other));
    }
}
