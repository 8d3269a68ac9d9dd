package com.fx678.finance.forex.m131.ui;

import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.account.auth.LoginPrefs;
import com.fx678.finance.forex.common.network.RestModel;
import com.fx678.finance.forex.m151.ui.UserLoginA;
import com.fx678.finance.forex.news.cache.NewsStore;
import com.fx678.finance.forex.standin.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailATest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Passes the column as both news_column and come4, runs setup, then idles 100 ms so loading
     * can settle; it returns the controller so a test can drive the lifecycle afterwards.
     */
    private static ActivityController<NewsDetailA> start(String nid, String column) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailA.class).putExtra("news_id", nid)
                .putExtra("news_title", "黄金走高").putExtra("news_time", "1500000000").putExtra("news_image", "")
                .putExtra("news_column", column).putExtra("come4", column);
        ActivityController<NewsDetailA> controller = Robolectric.buildActivity(NewsDetailA.class, intent).setup();
        idle(100);
        return controller;
    }

    private static NewsDetailA open(String nid, String column) {
        return start(nid, column).get();
    }

    /**
     * Each call takes the next started activity from the application's queue, so consecutive calls
     * check successive launches; if nothing was started, getComponent is called on null.
     */
    private static String startedClass() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void articlePageTextSizeKeepShareAndComment() throws Exception {
        server.put("news", news("231", "FX06", "黄金走高", "1", 60));
        server.put("users", "{mobile:'13800000000',openid:'o1',unionid:'u1',nickname:'小明',user_img:''}");
        NewsDetailA a = open("231", "FX06");
        WebView web = (WebView) a.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://data.newsportal.example/portalsub/1801/news/detail.php?"));
        // Fetches the loaded URL directly; the \A delimiter makes next() return the whole body at
        // once.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h2>黄金走高</h2>"));
        }

        // the largest text size is chosen and kept for the next article
        a.findViewById(R.id.news_setting).performClick();
        RadioGroup sizes = (RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.webviewsetting_textsize_rg);
        // Choosing the largest size must set text zoom to 200, and a second activity opened
        // afterwards must read 200 as well, so the choice outlives the first activity.
        sizes.check(R.id.textsize_largest);
        assertEquals(200, web.getSettings().getTextZoom());
        NewsDetailA next = open("231", "FX06");
        assertEquals(200, ((WebView) next.findViewById(R.id.webview)).getSettings().getTextZoom());

        // keeping and the comment box ask for a login first
        a.findViewById(R.id.news_collect).performClick();
        // Without a saved login, both keep and send must start UserLoginA.
        assertEquals(UserLoginA.class.getName(), startedClass());
        a.findViewById(R.id.news_send).performClick();
        assertEquals(UserLoginA.class.getName(), startedClass());
        RestModel.Login login = new RestModel.Login();
        login.openid = "o1";
        login.unionid = "u1";
        login.nickname = "小明";
        // The saved login carries openid o1, which matches the seeded user.
        LoginPrefs.saveLogin(a, login);

        a.findViewById(R.id.news_collect).performClick();
        // The keep list is read straight from NewsStore; the second tap removes the id again, so
        // the button toggles, and close releases the store.
        NewsStore store = new NewsStore(a, "1");
        assertTrue(store.getKeepedNewsIds().contains("231"));
        a.findViewById(R.id.news_collect).performClick();
        assertFalse(store.getKeepedNewsIds().contains("231"));
        store.close();

        a.findViewById(R.id.news_send).performClick();
        // An empty input is refused with a toast before anything is sent.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        final EditText input = (EditText) a.findViewById(R.id.news_input);
        input.setText("看涨");
        a.findViewById(R.id.news_send).performClick();
        // The input is cleared once sending succeeds, and after that the server must hold the
        // comment for nid 231.
        waitFor("sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.getText().length() == 0;
            }
        });
        assertEquals("看涨", StandIn.str(server.find("comments", "nid", "231"), "comment"));

        // the page reports its comment count; share opens the share dialog
        Object page = shadowOf(web).getJavascriptInterface("jsonlistener");
        // Calls getJson by reflection, the way the page's script would, with a comment count of 1
        // that must appear in the commentList text.
        page.getClass().getMethod("getJson", String.class).invoke(page, "{\"comment_num\":\"1\"}");
        idle(100);
        assertEquals("1", ((TextView) a.findViewById(R.id.commentList)).getText().toString());
        // Both storage permissions are granted before the share tap, which must then show a dialog
        // containing the btn_wx button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.news_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx) != null);
    }

    @Test
    public void articleOpensWithTheCommentBoxUnfocusedAndItsIconsShowing() throws Exception {
        // In touch mode the comment input must not take focus on open, and the keep, share and
        // setting icons must all be shown.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // opened by a tap
        NewsDetailA a = open("231", "FX06");
        assertFalse(a.findViewById(R.id.news_input).isFocused());
        assertTrue(a.findViewById(R.id.news_collect).isShown() && a.findViewById(R.id.news_share).isShown() && a.findViewById(R.id.news_setting).isShown());
    }

    @Test
    public void articleOpenedWithoutAColumnShowsItsCommentEntry() throws Exception {
        // A null column must still leave the comment entry visible.
        NewsDetailA a = open("231", null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentLayout).getVisibility());
    }

    @Test
    public void pageLinksOpenTheImageTheAuthorsColumnAndOtherArticles() throws Exception {
        // Seeds author 7 and one article by that author, 501, published 60 seconds ago, for the
        // column screen reached below.
        server.put("authors", "{WorkerNum:'7',NickName:'老王',Brief:'宏观分析',ArticleNum:'2',images:''}");
        server.put("news", "{nid:'501',authorid:'7',title:'老王的文章',publish:'" + (System.currentTimeMillis() / 1000 - 60) + "'}");
        ActivityController<NewsDetailA> controller = start("231", "FX06");
        NewsDetailA a = controller.get();
        WebView web = (WebView) a.findViewById(R.id.webview);
        controller.pause().resume(); // the page's user agent is marked once, however often it resumes
        String agent = web.getSettings().getUserAgentString();
        // The marker must start the user agent and must not occur again at any later index, even
        // after a pause and resume.
        assertTrue(agent, agent.startsWith("appcomexamplefinanceandroid_") && agent.indexOf("appcomexamplefinanceandroid_", 1) < 0);
        WebViewClient page = shadowOf(web).getWebViewClient();

        // An image link is rewritten to https with the same host and path and passed as
        // image_zoom_url; the zoom screen shows the article title given by start.
        page.shouldOverrideUrlLoading(web, "image://img.example/a.png");
        Intent zoom = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailImgZoomA.class.getName(), zoom.getComponent().getClassName());
        assertEquals("https://img.example/a.png", zoom.getStringExtra("image_zoom_url"));
        NewsDetailImgZoomA image = Robolectric.buildActivity(NewsDetailImgZoomA.class, zoom).setup().get();
        assertEquals("黄金走高", ((TextView) image.findViewById(R.id.image_zoom_title)).getText().toString());

        // A news link loads in the same WebView; the loaded URL carries nid 232 from the link
        // together with column FXT4.
        page.shouldOverrideUrlLoading(web, "news://news.example?oid=1&nid=232&title=%E7%BE%8E%E5%85%83&publish=1500000000");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("nc=FXT4&nid=232"));

        // An author link opens NewsColumnistA, which lists author 7's articles; its first row
        // opens an author-article detail URL with authorid 7 and nid 501.
        page.shouldOverrideUrlLoading(web, "author://authors.example?authorid=7");
        Intent author = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsColumnistA.class.getName(), author.getComponent().getClassName());
        NewsColumnistA column = Robolectric.buildActivity(NewsColumnistA.class, author).setup().get();
        final View list = column.findViewById(R.id.recyclerView);
        waitFor("column", shows(list, "老王的文章"));
        assertEquals("老王", ((TextView) column.findViewById(R.id.author_name_tv)).getText().toString());
        ((ViewGroup) list).getChildAt(0).performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsDetailA detail = Robolectric.buildActivity(NewsDetailA.class, article).setup().get();
        idle(100);
        String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/portal/1706/news/authorarticledetail.php?") && url.contains("authorid=7&nid=501"));
    }
}
