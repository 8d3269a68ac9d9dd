/*
 * Checks NewsKeepedA against articles stored through NewsStore. Articles kept under store ids "1"
 * and "101" appear on separate pager pages, and a tapped row opens NewsDetailA. Swiping a row left
 * reveals a button that deletes the article from the store; once the store is empty, the page
 * shows its tv_no_data view.
 */
package com.fx678.finance.forex.news.fragment;

import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.data.NewsModel;
import com.fx678.finance.forex.m131.ui.NewsDetailA;
import com.fx678.finance.forex.m131.ui.NewsKeepedA;
import com.fx678.finance.forex.news.cache.NewsStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    /**
     * Opens, writes and closes a NewsStore for one store id, so the records are in place before
     * the activity is built.
     */
    private static void keep(String store, String id, String title, String column) {
        NewsModel news = new NewsModel();
        news.setNews_id(id);
        news.setNews_title(title);
        news.setNews_time("1500000000");
        news.setNews_column(column);
        NewsStore db = new NewsStore(RuntimeEnvironment.getApplication(), store);
        db.insertKeepedNews(news);
        db.close();
    }

    @Test
    public void keptArticlesPerStoreOpenAndSwipeAway() {
        keep("1", "11", "黄金走高", "FX06");
        keep("1", "12", "美元回落", "FX05");
        keep("101", "21", "行业新闻", "OBT0");
        NewsKeepedA a = Robolectric.buildActivity(NewsKeepedA.class).setup().get();
        idle(100);
        assertTrue(texts(a.findViewById(R.id.sliding_tabs)).containsAll(Arrays.asList("资讯", "行业动态", "报刊杂志")));
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewpager);
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.newslistview);
        // Each row gives its title and then its time. The kept-last article, 美元回落, comes first,
        // and both rows show the same time because they share one news_time.
        assertEquals(Arrays.asList("美元回落", "07/14 10:40", "黄金走高", "07/14 10:40"), texts(list));
        assertTrue(texts(pager.getChildAt(1)).contains("行业新闻"));

        // Position 1 is 黄金走高, id 11. Its intent also carries come4 FXT3.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailA.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("news_id"));
        assertEquals("FX06", detail.getStringExtra("news_column"));
        assertEquals("FXT3", detail.getStringExtra("come4"));

        // a row swiped left shows its delete button, which removes the article
        for (int i = 0; i < 2; i++) {
            // Row 0 is taken on both passes because each deletion moves the next row up; two
            // passes empty store "1".
            View row = list.getChildAt(0);
            // Touching at the row's vertical middle keeps every event on that row.
            float y = row.getTop() + row.getHeight() / 2;
            touch(list, MotionEvent.ACTION_DOWN, 250, y);
            touch(list, MotionEvent.ACTION_MOVE, 150, y);
            touch(list, MotionEvent.ACTION_MOVE, 50, y);
            touch(list, MotionEvent.ACTION_UP, 50, y);
            idle(100);
            // The row's second child (the front) has slid left, and the first child of its first
            // child is the delete button clicked next.
            assertTrue(((ViewGroup) row).getChildAt(1).getTranslationX() < 0);
            ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0).performClick();
            idle(100);
        }
        assertTrue(new NewsStore(a, "1").getKeepedNewsIds().isEmpty());
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.tv_no_data).getVisibility());
    }
}
