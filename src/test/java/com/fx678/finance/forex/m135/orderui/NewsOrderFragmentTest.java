/*
 * Tests the magazine subscription screen from start to finish. Two magazine records are queued on
 * the server rule, and magazine 31 is stored as already ordered in the prefs_rss_order preferences
 * before the activity is built. The test then clicks each row's order button and reads the stored
 * id list back after every click. Finally it clicks a row and checks the magazine carried by the
 * started intent. Each label check finds the row again through row() rather than reusing a view
 * held from earlier.
 */
package com.fx678.finance.forex.m135.orderui;

import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m135.data.NewsMagazineOrderItem;
import com.fx678.finance.forex.m135.ui.NewsMagazineOrderA;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsOrderFragmentTest {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void everyMagazineWithItsButtonSubscribesAndOpens() throws Exception {
        server.put("papers", "{pid:'31',oid:'31',name:'金融周刊',default:'1',rss:'10',read:'99',logo:''}");
        server.put("papers", "{pid:'32',oid:'32',name:'能源月报',default:'0',rss:'5',read:'7',logo:''}");
        // Seeding order_rss_id with "31" before the activity is built is what makes the 31 row
        // start with the subscribed label and the 32 row with the other one. commit writes
        // synchronously, so the value is in place when setup reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs_rss_order", 0).edit().putString("order_rss_id", "31").commit();
        NewsMagazineOrderA a = Robolectric.buildActivity(NewsMagazineOrderA.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.newslistview);
        waitFor("magazines", shows(list, "能源月报"));
        TextView subscribed = (TextView) row(list, "金融周刊").findViewById(R.id.btn_order);
        final TextView other = (TextView) row(list, "能源月报").findViewById(R.id.btn_order);
        assertEquals("已订阅", subscribed.getText().toString());
        assertEquals("订阅", other.getText().toString());

        // Ordering 32 puts its id in front of the stored one, so the list goes from "31" to
        // "32,31".
        other.performClick();
        idle(100);
        assertEquals("已订阅", ((TextView) row(list, "能源月报").findViewById(R.id.btn_order)).getText().toString());
        assertEquals("32,31", a.getSharedPreferences("prefs_rss_order", 0).getString("order_rss_id", ""));
        // `subscribed` is the view found before the first click. Clicking it un-orders 31, which
        // takes its id out of "32,31" and leaves "32".
        subscribed.performClick();
        idle(100);
        assertEquals("订阅", ((TextView) row(list, "金融周刊").findViewById(R.id.btn_order)).getText().toString());
        assertEquals("32", a.getSharedPreferences("prefs_rss_order", 0).getString("order_rss_id", ""));

        View magazine = row(list, "能源月报");
        // The item click passes the clicked magazine on as the serializable rss_news extra, so its
        // pid must be the 32 of the clicked row.
        list.performItemClick(magazine, list.indexOfChild(magazine), 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("32", ((NewsMagazineOrderItem) detail.getSerializableExtra("rss_news")).pid);
    }
}
