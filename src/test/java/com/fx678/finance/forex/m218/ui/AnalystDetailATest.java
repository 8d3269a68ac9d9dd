/*
 * Opens the analyst detail screen in strategy and answer modes and drives it through
 * AnalystFixture's view helpers, checking both what it shows and what it writes to the server.
 * setUp resets the shared cache and stores analyst 11; tests save a login through LoginPrefs where
 * needed and poll the looper until expected text appears before clicking. Upvotes, collects and
 * questions are checked as rows counted on the server, and link clicks through the intents of the
 * activities they start.
 */
package com.fx678.finance.forex.m218.ui;

import static com.fx678.finance.forex.m218.ui.AnalystFixture.NOW;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.click;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.clickParent;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.context;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.idle;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.login;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.question;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.started;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.texts;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.waitUntil;
import static com.fx678.finance.forex.standin.StandIn.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m000.ui.WebView_baseA;
import com.fx678.finance.forex.m000.ui.WebView_baseC;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.standin.StandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The analyst detail screen as the lists open it (extras anal_id, type, select, selectType). */
@RunWith(RobolectricTestRunner.class)
public class AnalystDetailATest {
    @Rule public final StandIn server = new StandIn();
    /**
     * Set by open so that its polling callback can read the activity it just built.
     */
    private AnalystDetailA detail;

    @Before
    public void setUp() throws Exception {
        AnalystFixture.setUp(server);
    }

    /**
     * Builds the activity with the four extras for analyst 11 and waits until text is among the
     * shown texts, which means the screen's data has arrived; the decor view it returns is what
     * the view helpers walk.
     */
    private View open(String type, final String text) throws Exception {
        Intent intent = new Intent(context(), AnalystDetailA.class).putExtra("anal_id", "11").putExtra("type", type)
                .putExtra("select", 0).putExtra("selectType", "");
        detail = Robolectric.buildActivity(AnalystDetailA.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(detail.getWindow().getDecorView()).contains(text);
            }
        });
        return detail.getWindow().getDecorView();
    }

    /**
     * Polls until the table holds exactly count rows; a table that passes count without stopping
     * on it times out.
     */
    private void waitRows(final String table, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.rows(table).size() == count;
            }
        });
    }

    @Test
    public void strategyModeInfoUpvoteCollectNoticesAndBuy() throws Exception {
        server.put("notices", "{notice_id:'7',anal_id:'11',type_id:'5',type:'1',title:'黄金周报',create_time:'" + NOW + "'}");
        login("u1");
        View screen = open("strategy", "黄金周报");
        String shown = texts(screen);
        // texts wraps every text in bars, so each of these matches a whole text rather than part
        // of a longer one.
        assertTrue(shown, shown.contains("|张老师•指导|") && shown.contains("|￥100元/月|") && shown.contains("|我要购买|"));

        click(screen, R.id.upVote, null);
        waitRows("upvotes", 1);
        click(screen, R.id.collect, null);
        waitRows("strategy_collects", 1);

        clickParent(screen, "[报告]黄金周报");
        String url = started(WebView_baseC.class).getStringExtra("news_url");
        // The time parameter is set when the link is built, so it is cut out of the URL and reused
        // to rebuild the expected URL and the key signed over it.
        String time = url.replaceAll(".*&time=(\\d+)&.*", "$1");
        assertEquals("https://data.example/app/1706/analyst/strategy_notice_detail.php?s=YOUR_S_TOKEN&openid=u1&anal_id=11"
                + "&type_id=5&notice_id=7&time=" + time + "&key=" + TimeUtil.buildSignature("u11157" + time) + "&unionid=uu1", url);

        click(screen, R.id.buy, null);
        assertTrue(started(WebView_baseA.class).getStringExtra("web_url").endsWith("/app/analyst/strategy_buy.php"));
    }

    @Test
    public void answerModeAnswersCollectAndAsk() throws Exception {
        question(server, "1", "u9", "金价会涨吗", "会涨");
        View screen = open("answer", "会涨");
        assertTrue(texts(screen).contains("|张老师•答疑|"));

        // No login is stored yet, so asking is expected to open the login screen rather than the
        // input.
        click(screen, R.id.ask, null);
        assertNotNull(started(UserLoginA.class));
        login("u1");
        click(screen, R.id.collect, null);
        waitRows("ask_collects", 1);

        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle();
        click(screen, R.id.ask, null);
        // Sending an empty input must not add a question; the count stays at the single fixture
        // row.
        click(screen, R.id.send, null);
        idle();
        assertEquals(1, server.rows("questions").size());
        ((EditText) screen.findViewById(R.id.input)).setText("白银呢");
        click(screen, R.id.send, null);
        waitRows("questions", 2);
        // Row 0 is the fixture question, so the newly sent one is row 1.
        JsonObject asked = server.rows("questions").get(1);
        // the question goes to the product of the chosen answer tab (黄金, type 5)
        assertEquals("白银呢|5", str(asked, "question") + "|" + str(asked, "type"));
        idle();
        // After sending, the gray backdrop behind the input is expected to be hidden.
        assertFalse(screen.findViewById(R.id.grayBg).isShown());
    }

    @Test
    public void strategyModeAskForAnalystWithoutProducts() throws Exception {
        // Analyst 12 has empty product and product_ask lists, so there is no product tab to take a
        // type from.
        server.put("analysts", "{anal_id:'12',real_name:'李老师',Username:'u12',image:'',anal_type:'1',mon_price:'100',stars:'5',"
                + "rank:'1',recommend:'0',online:'1',introduction:'',type_id:'',typelist:'',login_time:'',end_time:'',product:[],product_ask:[]}");
        login("u1");
        Intent intent = new Intent(context(), AnalystDetailA.class).putExtra("anal_id", "12").putExtra("type", "strategy")
                .putExtra("select", 0).putExtra("selectType", "");
        final View screen = Robolectric.buildActivity(AnalystDetailA.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(screen).contains("|李老师•指导|");
            }
        });
        click(screen, R.id.ask, null);
        ((EditText) screen.findViewById(R.id.input)).setText("白银呢");
        click(screen, R.id.send, null);
        waitRows("questions", 1);
        // With no product to choose, the question is stored under analyst 12 with type 0.
        assertEquals("白银呢|12|0", str(server.rows("questions").get(0), "question") + "|"
                + str(server.rows("questions").get(0), "anal_id") + "|" + str(server.rows("questions").get(0), "type"));
    }
}
