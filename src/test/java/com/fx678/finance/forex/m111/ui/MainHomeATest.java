/*
 * Tests MainHomeA, the home tab inside MainA. It covers a news and advert feed from StandIn that
 * pages on scroll and opens articles; feature and large-style rows; a price row with four slots;
 * the shortcut entries; and a refresh that fails offline. The tall screen qualifier keeps many
 * rows laid out, so findViewHolderForAdapterPosition returns them. Row 0 holds the entries, row 1
 * the prices, and news start at row 2.
 */
package com.fx678.finance.forex.m111.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.m225.ui.HuiLvA;
import com.fx678.finance.forex.m225.ui.PaiJiaA;
import com.fx678.finance.forex.m227.ui.GoldShopA;
import com.fx678.finance.forex.standin.StandIn;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home tab of MainA, fed by the server stand-in's home.php and custom.php. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainHomeATest {
    @Rule public final StandIn server = new StandIn();

    private MainA main;
    private RecyclerView list;

    /**
     * The home list belongs to the current tab's child activity, not to MainA's own views.
     */
    private void startHome() throws Exception {
        main = Robolectric.buildActivity(MainA.class, new Intent(RuntimeEnvironment.getApplication(), MainA.class)).setup().get();
        list = (RecyclerView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.recyclerview);
    }

    /**
     * Polls for up to 20 seconds, sleeping and advancing the main looper 20 ms at a time, then
     * fails with "timed out".
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Only works for a row that is laid out; otherwise the view holder is null.
     */
    private String text(int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Publish times 300 seconds back show as "5分钟前". The FX02 row must never appear in the FX01
     * feed.
     */
    private void putNews(int count) throws Exception {
        String publish = String.valueOf(System.currentTimeMillis() / 1000 - 300);
        for (int i = 1; i <= count; i++) {
            server.put("news", "{nc:FX01,nid:'" + i + "',title:'新闻" + i + "',publish:'" + publish + "',clickcount:'12',picture:''}");
        }
        server.put("news", "{nc:FX02,nid:'99',title:'其他栏目',publish:'" + publish + "'}");
    }

    @Test
    public void feedShowsNewsAndAdvertsPagesOnScrollAndOpensTheArticle() throws Exception {
        putNews(31);
        // An advert row, type 2, shows its advert and flag texts in the info and time slots.
        server.put("news", "{nc:FX01,nid:'0',type:'2',title:'开户有礼',advert:'广告',flag:'推广',publish:'"
                + System.currentTimeMillis() / 1000 + "',url:'https://www.example.com/ad'}");
        startHome();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 33;
            }
        });
        assertEquals("开户有礼", text(2, R.id.newsHead));
        assertEquals("广告", text(2, R.id.newsInfo));
        assertEquals("推广", text(2, R.id.newsTime));
        assertEquals("新闻31", text(3, R.id.newsHead));
        assertEquals("12浏览", text(3, R.id.newsInfo));
        assertEquals("5分钟前", text(3, R.id.newsTime));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.newsImage).getVisibility());

        // Tapping the advert starts a screen with its url as web_url. Tapping a news row opens
        // NewsDetailA with news_id and news_column.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("https://www.example.com/ad", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("web_url"));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailA.class.getName(), article.getComponent().getClassName());
        assertEquals("31", article.getStringExtra("news_id"));
        assertEquals("FX01", article.getStringExtra("news_column"));

        // Scrolling near the end loads the next page: 35 rows put 新闻1 at 33 and the footer at 34.
        list.smoothScrollToPosition(32);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 35;
            }
        });
        // Jumps to the end and idles so rows 33 and 34 are laid out before they are read.
        list.scrollToPosition(34);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("新闻1", text(33, R.id.newsHead));
        assertEquals("已全部加载完！", text(34, R.id.newsmore));
    }

    @Test
    public void featureAndLargeStyleNewsGetTheirOwnRows() throws Exception {
        // Three news, a type-3 feature and a style-2 item give 8 rows. The expected order follows
        // publish time: feature (now), large item (now − 60), then 新闻3 (now − 300).
        putNews(3);
        long now = System.currentTimeMillis() / 1000;
        server.put("news", "{nc:FX01,nid:'10',type:'3',title:'专题',publish:'" + now + "',feature:{nc:FX09,title:'黄金专题',data:[{nid:'21',title:'金价走势',picture:''}]}}");
        server.put("news", "{nc:FX01,nid:'11',style:'2',title:'大图新闻',clickcount:'5',publish:'" + (now - 60) + "'}");
        startHome();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 8;
            }
        });
        assertEquals("黄金专题", text(2, R.id.newsHead));
        // The feature row holds a nested list with one card per data entry.
        RecyclerView cards = (RecyclerView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recyclerView);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("大图新闻", text(3, R.id.newsHead));
        assertNull(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.newsLine)); // style 2 has no divider
        assertEquals("新闻3", text(4, R.id.newsHead));
    }

    @Test
    public void answerFeatureShowsItsAnswerOnAPage() throws Exception {
        putNews(2);
        // A type-4 feature shows its answers in a pager. Page 0 holds the first answer.
        server.put("news", "{nc:FX01,nid:'12',type:'4',title:'问答',publish:'" + System.currentTimeMillis() / 1000
                + "',feature:{title:'名师问答',data:[{real_name:'张老师',question:'金价会涨吗',answer:'短线看涨',anal_id:'7'}]}}");
        startHome();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 6;
            }
        });
        assertEquals("名师问答", text(2, R.id.newsHead));
        ViewGroup pager = (ViewGroup) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.viewpager);
        assertEquals("短线看涨", ((TextView) pager.getChildAt(0).findViewById(R.id.answer_content)).getText().toString());
    }

    @Test
    public void priceRowShowsChangesAndOpensTheQuotesTab() throws Exception {
        // Slot 1 shows 95.50 − 95.00 = 0.50 and 0.50 / 95.00 ≈ 0.526% → 0.53%. Slot 2 shows 1990 −
        // 2000 = −10.00 and −10 / 2000 = −0.50%.
        server.put("quotes", "{e:WH,d:USD,name:'美元指数',decimal:2,c:'95.50',p:'95.00',o:'95',h:'96',l:'94'}");
        server.put("quotes", "{e:WGJS,d:XAU,name:'现货黄金',decimal:2,c:'1990.00',p:'2000.00',o:'2000',h:'2001',l:'1980'}");
        startHome();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Slot 1 shows "--" until its quote arrives.
                return list.findViewHolderForAdapterPosition(1) != null && !"--".equals(text(1, R.id.last_01));
            }
        });
        assertEquals("95.50", text(1, R.id.last_01));
        assertEquals("0.50", text(1, R.id.updown_01));
        assertEquals("0.53%", text(1, R.id.updownrate_01));
        assertEquals("-10.00", text(1, R.id.updown_02));
        assertEquals("-0.50%", text(1, R.id.updownrate_02));

        // The check-all link switches MainA to tab 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_all_price).performClick();
        assertEquals(1, main.getTabHost().getCurrentTab());
    }

    @Test
    public void priceSlotsShowTheirOwnCodesAndDashesForAMissingOne() throws Exception {
        server.put("quotes", "{e:WH,d:USD,name:'美元指数',decimal:2,c:'95.50',p:'95.00'}");
        server.put("quotes", "{e:WGJS,d:XAG,name:'现货白银',decimal:3,c:'24.500',p:'24.000'}");
        server.put("quotes", "{e:FX,d:EURUSD,name:'欧元美元',decimal:4,c:'1.0850',p:'1.0800'}");
        startHome();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(1) != null && !"--".equals(text(1, R.id.last_01));
            }
        });
        assertEquals("--", text(1, R.id.last_02));
        assertEquals("24.500", text(1, R.id.last_03));
        assertEquals("1.0850", text(1, R.id.last_04));
    }

    @Test
    public void dataEntriesOpenRatesPricesAndGoldShops() throws Exception {
        startHome();
        // A short idle lets row 0 lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 0's three entries each start their own screen.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        int[] ids = {R.id.data_rate, R.id.data_exchange, R.id.data_goldshop};
        Class[] screens = {HuiLvA.class, PaiJiaA.class, GoldShopA.class};
        for (int i = 0; i < 3; i++) {
            row.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void failedRefreshKeepsTheListAndSaysSo() throws Exception {
        putNews(3);
        startHome();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 6;
            }
        });
        // A newer item that would show if the refresh succeeded.
        server.put("news", "{nc:FX01,nid:'4',title:'新闻4',publish:'" + (System.currentTimeMillis() / 1000) + "'}");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the refresh fails. The list keeps its 6 rows with 新闻3 at row 2,
        // and the last row offers a retry.
        shadowOf(network).setActiveNetworkInfo(null);
        ((MainHomeA) main.getLocalActivityManager().getCurrentActivity()).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // back online: the shared HTTP client may hold this test's context (HttpClientProvider keeps the first one)
        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("新闻3", text(2, R.id.newsHead));
        assertEquals("加载失败，点击重试！", text(5, R.id.newsmore));
    }
}
