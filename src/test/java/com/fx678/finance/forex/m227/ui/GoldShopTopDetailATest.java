/*
 * Checks the ranking screen for one product type, built from the extras selectedtype and
 * selectedname. Only the three type 1 prices appear and the type 2 record is left out. The rows
 * first show newest first, then re-sort on taps of the price and time headers. order strips the
 * time cells so the assertions compare shop-and-price sequences, and icon reads which drawable the
 * price header's arrow was created from.
 */
package com.fx678.finance.forex.m227.ui;

import static com.fx678.finance.forex.m225.ui.RatesFixture.context;
import static com.fx678.finance.forex.m225.ui.RatesFixture.texts;
import static com.fx678.finance.forex.m225.ui.RatesFixture.waitForText;
import static com.fx678.finance.forex.m227.ui.GoldShopATest.price;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m225.ui.RatesFixture;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A product's ranking (extras selectedtype, selectedname from a shop's product row), sorted on the header taps. */
@RunWith(RobolectricTestRunner.class)
public class GoldShopTopDetailATest {
    @Rule public final StandIn server = new StandIn();

    /**
     * Idles first so a sort posted by the last click has run. Texts come only from the
     * recyclerView, leaving out the header. The pattern removes every cell that ends in hh:mm
     * together with one bar, so "|shop|1026.00|… 10:00|" becomes "|shop|1026.00|".
     */
    private static String order(View screen) throws Exception {
        RatesFixture.idle();
        return texts(screen.findViewById(R.id.recyclerView)).replaceAll("\\|[^|]*(\\d\\d:\\d\\d)\\|", "|");
    }

    /**
     * The arrow is the image view's background rather than its drawable; this returns the resource
     * id that background came from.
     */
    private static int icon(View screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void rankingSortsByTimeThenByPriceAsNumbers() throws Exception {
        // The prices are chosen so numeric and text order differ. Ascending as numbers gives 519,
        // 980.5, 1026, while ascending as text gives "1026", "519", "980.5". The expected orders
        // therefore prove a numeric sort.
        price(server, "周大福", "1", "黄金", "980.5", "2017-07-14 09:30");
        price(server, "老凤祥", "1", "黄金", "1026", "2017-07-14 10:00");
        price(server, "中国黄金", "1", "黄金", "519", "2017-07-13 16:00");
        price(server, "中国黄金", "2", "铂金", "343", "2017-07-14 11:00");
        Intent intent = new Intent(context(), GoldShopTopDetailA.class).putExtra("selectedtype", "1").putExtra("selectedname", "黄金");
        GoldShopTopDetailA ranking = Robolectric.buildActivity(GoldShopTopDetailA.class, intent).setup().get();
        View screen = ranking.getWindow().getDecorView();
        waitForText(screen, "519.00");
        assertTrue(texts(screen).startsWith("|黄金|"));
        // The first order is by time, newest first: 10:00, then 09:30, then the previous day's
        // 16:00. This also happens to be descending price.
        assertEquals("|老凤祥 黄金|1026.00|周大福 黄金|980.50|中国黄金 黄金|519.00|", order(screen));

        // The first price tap sorts ascending and shows the up arrow; the second tap reverses to
        // descending.
        screen.findViewById(R.id.price).performClick();
        assertEquals("|中国黄金 黄金|519.00|周大福 黄金|980.50|老凤祥 黄金|1026.00|", order(screen));
        assertEquals(R.drawable.m227_detail_order_up, icon(screen, R.id.img_price));
        screen.findViewById(R.id.price).performClick();
        assertEquals("|老凤祥 黄金|1026.00|周大福 黄金|980.50|中国黄金 黄金|519.00|", order(screen));
        screen.findViewById(R.id.time).performClick();
        // Lets the first time sort finish before the second tap, so each tap acts on a settled
        // order.
        RatesFixture.idle();
        screen.findViewById(R.id.time).performClick();
        assertEquals("|中国黄金 黄金|519.00|周大福 黄金|980.50|老凤祥 黄金|1026.00|", order(screen));
        // After two time taps the rows run oldest first, and the price arrow is back to its
        // default drawable.
        assertEquals(R.drawable.m227_detail_order_default, icon(screen, R.id.img_price));
    }
}
