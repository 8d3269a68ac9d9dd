/*
 * Tests the channel editor opened by channelpick on the news tab. Drags in userGridView keep, move
 * or drop channels, and a tap in otherGridView brings one back. Closing the editor with
 * channelpick or back rebuilds the tabs and the pager, and the new order and checked state are
 * saved to NewsStore "1".
 */
package com.fx678.finance.forex.news.fragment;

import static com.fx678.finance.forex.news.NewsFixture.texts;
import static com.fx678.finance.forex.news.NewsFixture.idle;
import static com.fx678.finance.forex.news.NewsFixture.newsTab;
import static com.fx678.finance.forex.news.NewsFixture.touch;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m131.ui.MainNewsA;
import com.fx678.finance.forex.news.cache.NewsStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsSlidingFTest {

    /** Long-presses item from of the grid and lets it go at (x, y) of the grid. */
    private static void drag(GridView grid, int from, float x, float y) {
        // Presses the centre of the item, idles 1000 ms so the press becomes a long press, then
        // makes one move and releases. The x and y values are relative to the grid.
        View item = grid.getChildAt(from);
        touch(grid, MotionEvent.ACTION_DOWN, item.getLeft() + item.getWidth() / 2, item.getTop() + item.getHeight() / 2);
        idle(1000);
        touch(grid, MotionEvent.ACTION_MOVE, x, y);
        idle(500);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    @Test
    public void channelEditorRemovesMovesAndAddsChannelsAndThePagerFollows() {
        MainNewsA a = newsTab();
        View tabs = a.findViewById(R.id.sliding_tabs);
        assertEquals(Arrays.asList("头条", "外汇", "黄金", "交易", "原油", "央行", "商品", "股市", "美国"), texts(tabs));

        a.findViewById(R.id.channelpick).performClick();
        idle(500);
        GridView grid = (GridView) a.findViewById(R.id.userGridView);
        // Dropping 300 px below the grid leaves 头条 first, as asserted next.
        drag(grid, 0, grid.getWidth() / 2, grid.getHeight() + 300); // 头条 stays first
        assertEquals("头条", texts(grid).get(0));
        drag(grid, 8, grid.getWidth() / 2, grid.getHeight() + 300); // 美国 dragged out of the grid
        View gold = grid.getChildAt(1);
        // 黄金, at index 2, is dropped on the centre of 外汇 at index 1, so the two swap in the tab
        // order asserted below.
        drag(grid, 2, gold.getLeft() + gold.getWidth() / 2, gold.getTop() + gold.getHeight() / 2); // 黄金 onto 外汇
        assertEquals(Arrays.asList("美国"), texts(a.findViewById(R.id.otherGridView)));
        a.findViewById(R.id.channelpick).performClick();
        // Closing the editor is given 3000 ms before the tabs and the store are read.
        idle(3000);
        assertEquals(Arrays.asList("头条", "黄金", "外汇", "交易", "原油", "央行", "商品", "股市"), texts(tabs));
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals("黄金", pager.getAdapter().getPageTitle(1));
        NewsStore store = new NewsStore(a, "1");
        assertEquals("FX06", store.getCheckedConfigs().get(1).getNews_type());
        assertEquals("FX12", store.getUncheckedConfigs().get(0).getNews_type());
        store.close();

        // back closes the open editor; 美国 tapped in the other grid comes back as the last tab
        a.findViewById(R.id.channelpick).performClick();
        idle(500);
        GridView other = (GridView) a.findViewById(R.id.otherGridView);
        // Tapping 美国 in the other grid and then pressing back both closes the editor and appends
        // 美国 as the ninth tab (index 8), so the pager count returns to 9.
        other.performItemClick(other.getChildAt(0), 0, 0);
        idle(1000);
        a.onBackPressed();
        idle(3000);
        assertEquals("美国", texts(tabs).get(8));
        assertEquals(9, pager.getAdapter().getCount());

        // a channel tapped in the editor is shown
        a.findViewById(R.id.channelpick).performClick();
        idle(500);
        // Tapping the channel at index 4 in the editor moves the pager to page 4.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        idle(1000);
        assertEquals(4, pager.getCurrentItem());
    }
}
