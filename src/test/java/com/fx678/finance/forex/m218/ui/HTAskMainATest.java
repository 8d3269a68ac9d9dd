/*
 * Tests the analyst Q&A hub as opened with an empty intent. AnalystFixture.setUp seeds the StandIn
 * server before each case. open builds the hub, selects a top tab and idles, and every case must
 * call it because tearDown destroys the controller it sets. pageWith and waitRows poll until a
 * page of a given fragment type shows some text or a server table reaches a row count, so each
 * action is checked both by what the UI shows and by the rows the server recorded. The tabs used
 * are 0 for answers, 1 for teachers, 2 for strategy guidance, and 3 for the user's own questions
 * or, for analysts, the manage pages.
 */
package com.fx678.finance.forex.m218.ui;

import static com.fx678.finance.forex.m218.ui.AnalystFixture.click;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.clickParent;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.context;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.idle;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.login;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.page;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.question;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.started;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.texts;
import static com.fx678.finance.forex.m218.ui.AnalystFixture.waitUntil;
import static com.fx678.finance.forex.standin.StandIn.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.analyst.fragment.notice.AnalystNoticeF;
import com.fx678.finance.forex.analyst.tools.CommunityDataCache;
import com.fx678.finance.forex.m000.ui.WebView_baseC;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.m218.callback.StrategyTypeCallback;
import com.fx678.finance.forex.m218.data_1706.StrategyTypeResponse_1706;
import com.fx678.finance.forex.m218.fragment.analyst.CollectAnswerListF;
import com.fx678.finance.forex.m218.fragment.answer.NotReplyAnswerListF;
import com.fx678.finance.forex.m218.fragment.answer.RepliedAnswerListF;
import com.fx678.finance.forex.m218.fragment.manage.AnalystSendMessageF;
import com.fx678.finance.forex.m218.fragment.manage.AnalystSendNotReplyF;
import com.fx678.finance.forex.m218.fragment.manage.AnalystSendRepliedF;
import com.fx678.finance.forex.m218.fragment.strategy.AnswerAnalystItemF;
import com.fx678.finance.forex.m218.fragment.strategy.AnswerRecomendF;
import com.fx678.finance.forex.m218.fragment.strategy.StrategyAnalystItemF;
import com.fx678.finance.forex.m218.fragment.strategy.TeacherAnalystItemF;
import com.fx678.finance.forex.push.PushTokenHelper;
import com.fx678.finance.forex.standin.StandIn;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** The analyst Q&A hub as its drawer item opens it (no extras), with the test's analyst and questions. */
@RunWith(RobolectricTestRunner.class)
public class HTAskMainATest {
    @Rule public final StandIn server = new StandIn();
    private ActivityController<HTAskMainA> controller;
    private HTAskMainA hub;

    @Before
    public void setUp() throws Exception {
        AnalystFixture.setUp(server);
    }

    @After
    public void tearDown() {
        // Assumes open has run; the hub it last built is torn down after every case.
        controller.pause().stop().destroy();
    }

    private void open(int tab) throws Exception {
        controller = Robolectric.buildActivity(HTAskMainA.class, new Intent()).setup();
        hub = controller.get();
        // Idling before and after the tab select lets the hub's pages attach and start their loads
        // around the selection.
        idle();
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(tab).select();
        idle();
    }

    /** The shown page of the type once its text holds text. */
    private View pageWith(final Class<? extends Fragment> type, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = page(hub.getSupportFragmentManager(), type);
                return f != null && texts(f.getView()).contains(text);
            }
        });
        // The fragment is looked up again because the poll only proved that one existed with the
        // text.
        return page(hub.getSupportFragmentManager(), type).getView();
    }

    private void waitRows(final String table, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.rows(table).size() == count;
            }
        });
    }

    @Test
    public void latestAnswersCollectAndAsk() throws Exception {
        // Seeds one question by u9 with an answer, so the answers page has a row to show.
        question(server, "1", "u9", "金价会涨吗", "会涨");
        open(0);
        View answers = pageWith(AnswerAnalystItemF.class, "会涨");
        assertTrue(texts(answers).contains("金价会涨吗"));

        // Before login, asking must send the user to the login screen.
        click(answers, R.id.ask, null);
        assertNotNull(started(UserLoginA.class));

        login("u1");
        click(answers, R.id.collect, null);
        // The collect click must add exactly one server row and store the logged-in id as openid.
        waitRows("question_collects", 1);
        assertEquals("u1", str(server.rows("question_collects").get(0), "openid"));

        click(answers, R.id.ask, null);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.grayBg).getVisibility());
        // Sending with an empty input must add no question, so the row count stays at the one
        // seeded above.
        hub.findViewById(R.id.send).performClick();
        idle();
        assertEquals(1, server.rows("questions").size());
        ((EditText) hub.findViewById(R.id.input)).setText("白银呢");
        hub.findViewById(R.id.send).performClick();
        waitRows("questions", 2);
        JsonObject asked = server.rows("questions").get(1);
        // The new question carries the typed text, analyst id 11, type 5 and the user id, joined
        // with bars so one assert shows all four.
        assertEquals("白银呢|11|5|u1", str(asked, "question") + "|" + str(asked, "anal_id") + "|" + str(asked, "type") + "|" + str(asked, "openid"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "提交成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A successful send also hides the gray overlay.
        assertEquals(View.GONE, hub.findViewById(R.id.grayBg).getVisibility());
    }

    @Test
    public void recommendedAnswerers() throws Exception {
        question(server, "1", "u9", "金价会涨吗", "会涨");
        question(server, "2", "u9", "油价呢", "");
        open(0);
        ((TabLayout) hub.findViewById(R.id.tablayout_answer)).getTabAt(1).select();
        View list = pageWith(AnswerRecomendF.class, "张老师");
        assertTrue(texts(list).contains("|50|"));
        click(list, R.id.ask, null);
        // Asking from a recommended answerer opens the analyst detail in answer mode.
        assertEquals("answer", started(AnalystDetailA.class).getStringExtra("type"));
    }

    @Test
    public void teachersUpvoteCollectAskBuy() throws Exception {
        login("u1");
        open(1);
        View teachers = pageWith(TeacherAnalystItemF.class, "张老师");
        final TextView upvote = (TextView) teachers.findViewById(R.id.upvote);
        // Starts at 0, so the later 1 comes from this upvote and not from seeded data.
        assertEquals("0", upvote.getText().toString());
        click(teachers, R.id.upvoteLayout, null);
        waitRows("upvotes", 1);
        // The label is polled separately because it may update after the server row appears.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return upvote.getText().toString().equals("1");
            }
        });
        click(teachers, R.id.collectLayout, null);
        waitRows("strategy_collects", 1);

        click(teachers, R.id.ask, null);
        Intent ask = started(AnalystDetailA.class);
        // Ask and buy open the same detail screen, told apart by the type extra: answer or
        // strategy.
        assertEquals("11|answer", ask.getStringExtra("anal_id") + "|" + ask.getStringExtra("type"));
        click(teachers, R.id.buy, null);
        assertEquals("strategy", started(AnalystDetailA.class).getStringExtra("type"));
    }

    @Test
    public void guidanceRankingAndReports() throws Exception {
        // Two reports with types 1 and 2; the daily list must hold only the type 1 report.
        server.put("strategy_reports", "{type:'1',NewsID:'r1',NEWS_TITLE:'黄金日报',NEWS_SUMMARY:'日报摘要',newsUrl:'https://data.example/app/report.php'}");
        server.put("strategy_reports", "{type:'2',NewsID:'r2',NEWS_TITLE:'黄金月报',NEWS_SUMMARY:'月报摘要',newsUrl:'https://data.example/app/report.php'}");
        open(2);
        View ranking = pageWith(StrategyAnalystItemF.class, "张老师");
        assertTrue(texts(ranking).contains("|3.5|"));

        ((TabLayout) hub.findViewById(R.id.tablayout_strategy)).getTabAt(1).select();
        View daily = pageWith(AnalystNoticeF.class, "黄金日报");
        assertFalse(texts(daily).contains("黄金月报"));
        clickParent(daily, "黄金日报");
        String url = started(WebView_baseC.class).getStringExtra("news_url");
        // The opened URL is the report's newsUrl with a query of the app key, news id r1 and a
        // time value appended.
        assertTrue(url, url.startsWith("https://data.example/app/report.php?s=YOUR_API_KEY&nid=r1&time="));
        // The type 2 report must show up elsewhere in the window later.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(hub.getWindow().getDecorView()).contains("黄金月报");
            }
        });
    }

    @Test
    public void upvotesSyncedBetweenListsAndDetail() throws Exception {
        login("u1");
        open(2);
        // The label is captured before switching tabs, so the later check reads the same view that
        // was left off-screen.
        final TextView ranked = (TextView) pageWith(StrategyAnalystItemF.class, "张老师").findViewById(R.id.upVote);
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(1).select();
        View teachers = pageWith(TeacherAnalystItemF.class, "张老师");
        click(teachers, R.id.upvoteLayout, null);
        waitRows("upvotes", 1);
        idle();
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(2).select();
        idle();
        // The ranking label shows 1 without being reopened, so an upvote in the teacher list
        // reaches the ranking list.
        assertEquals("1", ranked.getText().toString());

        // withdrawn in the detail screen: the teacher list shows it on return
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Pausing and stopping the hub stands for leaving it for the detail screen.
        controller.pause().stop();
        Intent intent = new Intent(context(), AnalystDetailA.class).putExtra("anal_id", "11").putExtra("type", "answer")
                .putExtra("select", 0).putExtra("selectType", "");
        ActivityController<AnalystDetailA> detail = Robolectric.buildActivity(AnalystDetailA.class, intent).setup();
        final TextView detailUpvote = (TextView) detail.get().findViewById(R.id.upVote);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detailUpvote.getText().toString().equals("1");
            }
        });
        detailUpvote.performClick();
        // Clicking the detail's upvote label again withdraws the upvote, leaving no server rows.
        waitRows("upvotes", 0);
        idle();
        detail.pause().stop().destroy();
        controller.restart().start().resume();
        idle();
        // The teacher view captured earlier must show 0 once the hub is back in the foreground.
        assertEquals("0", ((TextView) teachers.findViewById(R.id.upvote)).getText().toString());
    }

    @Test
    public void productTypesAndStarsFromServer() throws Exception {
        server.put("strategy_types", "{type_id:'0',name:'全部'}");
        server.put("strategy_types", "{type_id:'5',name:'黄金现货'}");
        server.put("strategy_stars", "{star:'0',name:'全部'}");
        server.put("strategy_stars", "{star:'5',name:'五星级'}");
        open(0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                final StringBuilder names = new StringBuilder();
                // The cache is queried inside the poll because its callback may not run at once;
                // until it does, names stays empty and the poll retries.
                CommunityDataCache.getInstance().getStrategyTypes(context(), new StrategyTypeCallback() {
                    public void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> types, List<StrategyTypeResponse_1706.StarsBean> stars) {
                        names.append(types.get(types.size() - 1).getName()).append(stars.get(stars.size() - 1).getName());
                    }
                });
                return names.toString().equals("黄金现货五星级");
            }
        });
        // The first hub is destroyed here so that the reopened one is the only one tearDown
        // closes.
        controller.pause().stop().destroy();
        open(1);
        // The teacher page must show the star name served above, and the window must show the
        // served type name.
        pageWith(TeacherAnalystItemF.class, "五星级");
        assertTrue(texts(hub.getWindow().getDecorView()).contains("黄金现货"));
    }

    @Test
    public void hubRecreatedBeforeItsPagesBuiltTheirTabs() throws Exception {
        // the old hub's pages are gone before their queued fetches and tab builds run
        open(2);
        ((TabLayout) hub.findViewById(R.id.tablayout_strategy)).getTabAt(1).select();
        // The recreated activity replaces hub, so later lookups use the new fragment manager.
        hub = controller.recreate().get();
        idle();
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(1).select();
        pageWith(TeacherAnalystItemF.class, "张老师");
    }

    @Test
    public void userManageAfterLogin() throws Exception {
        question(server, "1", "u1", "金价会涨吗", "会涨");
        question(server, "2", "u1", "油价呢", "");
        server.put("ask_collects", "{openid:'u1',anal_id:'11'}");
        open(3);
        // Opening tab 3 without a login starts the login screen at once.
        Intent loginIntent = started(UserLoginA.class);
        assertNotNull(loginIntent);
        idle();
        login("u1");
        // Result code 1 is handed to the hub as if the login screen had finished, after which the
        // user's pages are expected.
        shadowOf(hub).receiveResult(loginIntent, 1, null);
        idle();
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(3).select();
        View replied = pageWith(RepliedAnswerListF.class, "会涨");
        idle();
        // Splitting on the question gives 2 pieces when it appears once with text after it; a
        // doubled row would give 3.
        assertEquals("shown once", 2, texts(replied).split("金价会涨吗").length);
        assertFalse(texts(replied).contains("油价呢"));

        // Switching 未回复, 已回复 and back in quick succession checks that the page swap neither shows
        // rows twice nor mixes the two lists.
        clickParent(hub.getWindow().getDecorView(), "未回复");
        clickParent(hub.getWindow().getDecorView(), "已回复"); // and back before its first answer lands
        clickParent(hub.getWindow().getDecorView(), "未回复");
        View pending = pageWith(NotReplyAnswerListF.class, "油价呢");
        idle();
        assertEquals("shown once", 2, texts(pending).split("油价呢").length);
        assertFalse(texts(pending).contains("会涨"));
        clickParent(hub.getWindow().getDecorView(), "收藏");
        View collected = pageWith(CollectAnswerListF.class, "张老师");
        // Removing the collect must delete the server row.
        click(collected, R.id.btn_disCollect, null);
        waitRows("ask_collects", 0);
        // the other tabs keep working after page 3 was swapped
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(0).select();
        pageWith(AnswerAnalystItemF.class, "会涨");
    }

    @Test
    public void twoCollectedAnswerersRemovedBeforeEitherReply() throws Exception {
        // Adds a second analyst, 12, so that two collected answerers can be removed together.
        AnalystFixture.analyst(server, "12", "李老师", "1");
        server.put("ask_collects", "{openid:'u1',anal_id:'11'}");
        server.put("ask_collects", "{openid:'u1',anal_id:'12'}");
        open(3);
        Intent loginIntent = started(UserLoginA.class);
        idle();
        login("u1");
        shadowOf(hub).receiveResult(loginIntent, 1, null);
        idle();
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(3).select();
        idle();
        clickParent(hub.getWindow().getDecorView(), "收藏");
        View collected = pageWith(CollectAnswerListF.class, "李老师");
        RecyclerView rows = (RecyclerView) collected.findViewById(R.id.recyclerView);
        // Both rows are removed before either server reply lands, and the list must then show
        // neither analyst.
        rows.getChildAt(0).findViewById(R.id.btn_disCollect).performClick();
        rows.getChildAt(1).findViewById(R.id.btn_disCollect).performClick();
        waitRows("ask_collects", 0);
        idle();
        assertFalse(texts(collected).contains("张老师") || texts(collected).contains("李老师"));
    }

    @Test
    public void analystLoginShowsTheAnalystManagePages() throws Exception {
        question(server, "1", "u9", "金价会涨吗", "");
        server.put("users", "{mobile:'13800000011',password:'pw',nickname:'张老师',openid:'oa11',unionid:'uoa11',user_img:''}");
        open(3);
        Intent loginIntent = started(UserLoginA.class);
        // The login screen runs for real with the seeded analyst account, so the hub gets the
        // result code the login actually set.
        final UserLoginA login = Robolectric.buildActivity(UserLoginA.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000011");
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        shadowOf(hub).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        idle();
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(3).select();
        // An analyst login must switch tab 3 to the manage pages, showing the pending question.
        pageWith(AnalystSendNotReplyF.class, "金价会涨吗");
    }

    @Test
    public void analystAnswersIgnoresAndPosts() throws Exception {
        question(server, "1", "u9", "金价会涨吗", "");
        question(server, "2", "u9", "油价呢", "");
        question(server, "3", "u9", "银价呢", "已答");
        login("oa11");
        // Analyst type 1 and anal_id 11 in the tlogin_config preferences make the hub treat the
        // user as analyst 11 without a login screen.
        LoginPrefs.saveAnalystType(context(), "1");
        context().getSharedPreferences("tlogin_config", 0).edit().putString("anal_id", "11").apply();
        open(3);
        View pending = pageWith(AnalystSendNotReplyF.class, "金价会涨吗");
        click(pending, R.id.answer, null);
        ((EditText) hub.findViewById(R.id.input)).setText("会涨");
        hub.findViewById(R.id.send).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The answer reaches question 2 on the server, and that question must then leave
                // the pending list.
                return str(server.find("questions", "id", "2"), "answer").equals("会涨");
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !texts(page(hub.getSupportFragmentManager(), AnalystSendNotReplyF.class).getView()).contains("油价呢");
            }
        });
        click(pending, R.id.ignore, null);
        // Ignoring asks for confirmation in a popup; clicking its ignore item marks question 1 as
        // ignored on the server.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.ignore, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return str(server.find("questions", "id", "1"), "ignored").equals("1");
            }
        });

        clickParent(hub.getWindow().getDecorView(), "已回复");
        // The replied page shows question 3 and also the answer just sent.
        assertTrue(texts(pageWith(AnalystSendRepliedF.class, "银价呢")).contains("会涨"));
        clickParent(hub.getWindow().getDecorView(), "发表消息");
        View post = pageWith(AnalystSendMessageF.class, "全部");
        ((EditText) post.findViewById(R.id.content)).setText("今晚关注非农");
        click(post, R.id.submit, null);
        waitRows("notices", 1);
        JsonObject notice = server.rows("notices").get(0);
        // The notice stores the analyst id, type 2 and the typed text as its title.
        assertEquals("11|2|今晚关注非农", str(notice, "anal_id") + "|" + str(notice, "type") + "|" + str(notice, "title"));
    }

    @Test
    public void pushTokenRegisteredForLoggedInUser() throws Exception {
        login("u1");
        // Registering with the push agent first gives the app a token before the hub opens.
        PushAgent.getInstance(context()).register(null);
        open(0);
        waitRows("device_tokens", 1);
        assertEquals(PushTokenHelper.getPushToken(context()), str(server.rows("device_tokens").get(0), "device_token"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // After the server row appears, the helper must also record that the token is
                // registered.
                return PushTokenHelper.isPushTokenRegistered(context());
            }
        });
    }
}
