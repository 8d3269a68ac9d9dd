/*
 * Follows the gold-shop screens as opened with no extras. The shop list shows each shop's latest
 * price, and a shop row starts the detail screen with the shop's name. In the detail screen, a
 * product row starts the ranking with its type code and type name. Each next activity is built
 * from the intent recorded by shadowOf. A waitForText on a formatted price marks when the
 * asynchronous load has reached the screen.
 */
package com.fx678.finance.forex.m227.ui;

import static com.fx678.finance.forex.m225.ui.RatesFixture.context;
import static com.fx678.finance.forex.m225.ui.RatesFixture.find;
import static com.fx678.finance.forex.m225.ui.RatesFixture.row;
import static com.fx678.finance.forex.m225.ui.RatesFixture.texts;
import static com.fx678.finance.forex.m225.ui.RatesFixture.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gold shops as the home tab's 金店 tile opens them (no extras): shops, a shop's products, a product's ranking. */
@RunWith(RobolectricTestRunner.class)
public class GoldShopATest {
    @Rule public final StandIn server = new StandIn();

    /**
     * Puts one gold_prices record on the server with every value as a string. Prices come back
     * formatted to two decimals, so "520" shows as 520.00. TYPENAME is the label that rows append
     * after the shop name.
     */
    static void price(StandIn server, String shop, String type, String typeName, String price, String time) throws Exception {
        server.put("gold_prices", "{SHOPNAME:'" + shop + "',TYPE:'" + type + "',TYPENAME:'" + typeName + "',PRICE:'" + price
                + "',CREATETIME:'" + time + "'}");
    }

    @Test
    public void shopsThenAShopsPricesByTypeThenTheRanking() throws Exception {
        // The first shop has two type 1 prices at different times, and the list must show only the
        // later one, 528, with its time. Its type 2 price appears only in the shop's detail
        // screen.
        price(server, "周大福", "1", "黄金", "520", "2017-07-13 09:30");
        price(server, "周大福", "1", "黄金", "528", "2017-07-14 09:30");
        price(server, "周大福", "2", "铂金", "350", "2017-07-14 09:00");
        price(server, "老凤祥", "1", "黄金", "1026", "2017-07-14 10:00");

        GoldShopA shops = Robolectric.buildActivity(GoldShopA.class, new Intent(context(), GoldShopA.class)).setup().get();
        View screen = shops.getWindow().getDecorView();
        // The last record's price shows last, so waiting on it means the whole list has loaded.
        waitForText(screen, "1026.00");
        assertTrue(texts(screen).contains("|金店|周大福 黄金|528.00|2017-07-14 09:30|老凤祥 黄金|1026.00|"));

        // The prefix match finds the shop's "name type" row; the started intent carries only the
        // shop name under shopname.
        row(find(screen, R.id.tv_name, "周大福")).performClick();
        Intent detail = shadowOf(shops).getNextStartedActivity();
        assertEquals("周大福", detail.getStringExtra("shopname"));
        GoldShopDetailA shop = Robolectric.buildActivity(GoldShopDetailA.class, detail).setup().get();
        View shopScreen = shop.getWindow().getDecorView();
        waitForText(shopScreen, "350.00");
        // The detail screen lists one row per type of that shop, each with its latest price and
        // time.
        assertTrue(texts(shopScreen).contains("|周大福|周大福 黄金|528.00|2017-07-14 09:30|周大福 铂金|350.00|2017-07-14 09:00|"));

        row(find(shopScreen, R.id.tv_name, "周大福 黄金")).performClick();
        Intent top = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoldShopTopDetailA.class.getName(), top.getComponent().getClassName());
        // Both extras are joined with a bar, so one assertion checks the type code "1" and its
        // name together.
        assertEquals("1|黄金", top.getStringExtra("selectedtype") + "|" + top.getStringExtra("selectedname"));
    }
}
