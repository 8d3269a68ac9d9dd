/*
 * Tests NewsExpertCommentA and NewsAuthorColumnA with records seeded into the StandIn server. The
 * first test checks the three tab titles, drags the pager slowly to the second tab, and opens a
 * comment from that tab. The opened NewsDetailA must load a commentary URL and hide its keep
 * button and comment input. The second test checks the author header, paging of 31 articles, and
 * the pid and come4 extras passed when an article is opened.
 */
package com.fx678.finance.forex.m134.ui;

import static com.fx678.finance.forex.news.NewsFixture.shows;
import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.waitFor;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.news;
import static com.fx678.finance.forex.news.NewsFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.standin.StandIn;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsExpertCommentATest {
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void expertTabsListCommentsThatOpenWithoutKeepOrComments() throws Exception {
        // Seeds one comment for column PL01 and one for PL02, which the first two tabs are
        // expected to show.
        server.put("expert_comments", news("801", "PL01", "外汇点评", "1", 100));
        server.put("expert_comments", news("802", "PL02", "黄金点评", "1", 100));
        NewsExpertCommentA a = Robolectric.buildActivity(NewsExpertCommentA.class).setup().get();
        idle(500);
        assertEquals(Arrays.asList("外汇", "黄金", "原油"), texts(a.findViewById(R.id.sliding_tabs)));
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        waitFor("first tab", shows(pager, "外汇点评"));
        pager.beginFakeDrag(); // swiped slowly to 黄金
        // Sixteen negative steps of a sixteenth of the width each add up to one page moved
        // forward, with a 200 ms idle after every step.
        for (int i = 0; i < 16; i++) {
            pager.fakeDragBy(-pager.getWidth() / 16);
            idle(200);
        }
        pager.endFakeDrag();
        idle(500);
        waitFor("second tab", shows(pager, "黄金点评"));
        // The screen title must follow the page that was dragged to.
        assertEquals("黄金", ((TextView) a.findViewById(R.id.title)).getText().toString());

        // The pager can hold several pages as children, so the loop looks for the one whose texts
        // include 黄金点评 and then takes that row from its recyclerview; if none matches, item stays
        // null and the click below throws.
        View item = null;
        for (int i = 0; i < pager.getChildCount() && item == null; i++) {
            item = texts(pager.getChildAt(i)).contains("黄金点评") ? row((ViewGroup) pager.getChildAt(i).findViewById(R.id.recyclerview), "黄金点评") : null;
        }
        item.performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The item's column PL02 is passed through to the article screen.
        assertEquals("PL02", article.getStringExtra("news_column"));
        NewsDetailA detail = Robolectric.buildActivity(NewsDetailA.class, article).setup().get();
        idle(100);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().contains("/portal/17/pinglun/"));
        // An article opened from expert comments must hide the keep button (GONE) and the comment
        // input (INVISIBLE).
        assertEquals(View.GONE, detail.findViewById(R.id.news_collect).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.news_input).getVisibility());
    }

    @Test
    public void authorColumnShowsTheAuthorAndHisArticles() throws Exception {
        // The introduction has a \n escape between its two words, and the brief is expected to
        // show them joined as 黄金分析.
        server.put("authors", "{anal_id:'9',Username:'张三',introduction:'黄金\\n分析',num:'31',image:''}");
        for (int i = 0; i < 31; i++) {
            // Article i has nid 900+i and publish time 1500000000+i, so 张三文章30 is the newest and
            // shows first.
            server.put("expert_comments", "{nid:'" + (900 + i) + "',authorid:'9',title:'张三文章" + i + "',publish:'" + (1500000000 + i) + "'}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsAuthorColumnA.class).putExtra("authorid", "9");
        NewsAuthorColumnA a = Robolectric.buildActivity(NewsAuthorColumnA.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor("articles", shows(list, "张三文章30"));
        assertEquals("张三", ((TextView) a.findViewById(R.id.author_name_tv)).getText().toString());
        assertEquals("黄金分析", ((TextView) a.findViewById(R.id.author_brief_tv)).getText().toString());
        list.smoothScrollToPosition(30);
        // The wait expects the adapter to reach 32 items after the scroll toward position 30.
        waitFor("second page", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 32;
            }
        });
        list.scrollToPosition(0);
        idle(100);
        row(list, "张三文章30").performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opening an article passes the author id 9 as pid and th_pinglun_author as come4.
        assertEquals("9", article.getStringExtra("pid"));
        assertEquals("th_pinglun_author", article.getStringExtra("come4"));
    }
}
