/*
 * Tests the list of subscribed magazines. Two magazines and one news record for each are queued,
 * with no order list stored beforehand. The screen lists only magazine 31 with its latest news,
 * and it stores "31" as the order list. The test then opens that news item and checks the article
 * URL the detail screen loads. It reloads the list through pause and resume and expects the item's
 * title in the read colour. Last, it checks the activities started by the magazine header and by
 * the order-centre button.
 */
package com.fx678.finance.forex.m135.ui;

import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static com.fx678.finance.forex.news.NewsFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.m135.data.NewsMagazineOrderItem;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsMagazineListATest {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void subscribedMagazinesShowTheirLatestNewsThatOpenAndTurnRead() throws Exception {
        server.put("papers", "{pid:'31',oid:'31',name:'金融周刊',default:'1',rss:'10',read:'99',logo:''}");
        server.put("papers", "{pid:'32',oid:'32',name:'能源月报',default:'0',rss:'5',read:'7',logo:''}");
        // Each news record is tied to its magazine by oid, so the fixture's nc key is renamed to
        // oid. Record 3101 then belongs to magazine 31 and 3201 to magazine 32.
        server.put("paper_news", news("3101", "31", "周刊头条", "1", 100).replace("nc:", "oid:"));
        server.put("paper_news", news("3201", "32", "月报头条", "1", 100).replace("nc:", "oid:"));
        ActivityController<NewsMagazineListA> controller = Robolectric.buildActivity(NewsMagazineListA.class).setup();
        NewsMagazineListA a = controller.get();
        final ListView list = (ListView) a.findViewById(R.id.newslistview);
        waitFor("magazines", shows(list, "周刊头条"));
        assertTrue(texts(list).contains("金融周刊"));
        // Nothing was stored in prefs_rss_order for this test. Reading back "31" shows that the
        // screen builds the list from the magazine whose default is '1', which is why 32 stays
        // hidden.
        assertFalse(texts(list).contains("能源月报"));
        assertEquals("31", a.getSharedPreferences("prefs_rss_order", 0).getString("order_rss_id", ""));

        // Each magazine row holds its own nested ListView of news. Child 0 is the only listed
        // magazine, 31, so its first child is the 3101 item.
        ListView news = (ListView) list.getChildAt(0).findViewById(R.id.item_listview);
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailA.class.getName(), article.getComponent().getClassName());
        // The article intent carries the magazine's pid as well as the news item.
        assertEquals("31", article.getStringExtra("pid"));
        // Building the detail activity from the captured intent lets the test read the URL its
        // WebView loaded. For a magazine article this is the paper detail page.
        NewsDetailA detail = Robolectric.buildActivity(NewsDetailA.class, article).setup().get();
        idle(100);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().contains("/portal/17/paper/detail.php?"));

        // Pause then resume runs the screen's resume path again. The list is awaited again, then
        // idled, before the title colour is read.
        controller.pause().resume();
        waitFor("magazines again", shows(list, "周刊头条"));
        idle(100);
        TextView title = (TextView) row((ListView) list.getChildAt(0).findViewById(R.id.item_listview), "周刊头条").findViewById(R.id.newsHead);
        // Having opened 3101 above, its title must now use text_color_readed.
        assertEquals(a.getResources().getColor(R.color.text_color_readed), title.getCurrentTextColor());

        // ll_relative is the header area of the magazine row. Clicking it starts
        // NewsMagazineDetailA with the whole magazine item as rss_news, not just its id.
        list.getChildAt(0).findViewById(R.id.ll_relative).performClick();
        Intent magazine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsMagazineDetailA.class.getName(), magazine.getComponent().getClassName());
        assertEquals("金融周刊", ((NewsMagazineOrderItem) magazine.getSerializableExtra("rss_news")).name);
        a.findViewById(R.id.btn_order_center).performClick();
        assertEquals(NewsMagazineOrderA.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
