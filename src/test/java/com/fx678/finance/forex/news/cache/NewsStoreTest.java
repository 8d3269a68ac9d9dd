/*
 * Covers two parts of NewsStore, using the Robolectric application context. One test keeps
 * articles, reads them back, deletes one, and checks that a store opened under another id sees
 * none of them. The other reads the checked channel list, saves a reordered and partly unchecked
 * copy, and reads back both the order and the checked state. Each test opens its own NewsStore and
 * closes it before returning.
 */
package com.fx678.finance.forex.news.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fx678.finance.forex.m131.data.NewsConfig;
import com.fx678.finance.forex.m131.data.NewsItem;
import com.fx678.finance.forex.m131.data.NewsModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsStoreTest {

    /**
     * Builds a minimal NewsModel with a fixed time and the column FX06. Only the id and the title
     * vary between calls, so ordering cannot come from news_time.
     */
    private static NewsModel news(String id, String title) {
        NewsModel m = new NewsModel();
        m.setNews_id(id);
        m.setNews_title(title);
        m.setNews_time("1500000000");
        m.setNews_column("FX06");
        return m;
    }

    @Test
    public void keptNewsAreListedNewestFirstOnceEachAndPerStore() {
        NewsStore store = new NewsStore(RuntimeEnvironment.getApplication(), "1");
        store.insertKeepedNews(news("11", "黄金走高"));
        store.insertKeepedNews(news("12", "美元回落"));
        // This repeats id "11" after "12". The size of 2 asserted below shows that the repeat is
        // stored only once, and "12" staying first shows that the repeat does not move "11" to the
        // front.
        store.insertKeepedNews(news("11", "黄金走高"));

        List<NewsItem> kept = store.getKeepedNews();
        assertEquals(2, kept.size());
        assertEquals("12", kept.get(0).nid);
        // The column and the title survive the round trip from NewsModel setters into the NewsItem
        // fields newsColumn and title.
        assertEquals("FX06", kept.get(1).newsColumn);
        assertEquals("黄金走高", kept.get(1).title);

        store.deleteKeepedNews("12");
        assertFalse(store.getKeepedNewsIds().contains("12"));
        assertTrue(store.getKeepedNewsIds().contains("11"));
        store.close();

        // Store id "101" keeps its own records, so the ids kept under "1" must not appear here.
        NewsStore otc = new NewsStore(RuntimeEnvironment.getApplication(), "101");
        assertTrue(otc.getKeepedNewsIds().isEmpty());
        otc.close();
    }

    @Test
    public void savedChannelOrderAndCheckedStateAreReadBack() {
        NewsStore store = new NewsStore(RuntimeEnvironment.getApplication(), "1");
        List<NewsConfig> checked = store.getCheckedConfigs();
        // A fresh store has nine checked channels by default, led by FX02.
        assertEquals(9, checked.size());
        assertEquals("FX02", checked.get(0).getNews_type());

        // 黄金 moves to the front, 美国 is dropped from the tabs
        List<NewsConfig> edited = new ArrayList<>(checked);
        // remove(2) takes the third channel, FX06 as asserted below, and puts it at index 0, so
        // FX02 moves to index 1.
        NewsConfig gold = edited.remove(2);
        edited.add(0, gold);
        NewsConfig us = edited.get(edited.size() - 1);
        us.setChecked(false);
        // The saved list still holds the unchecked entry. getCheckedConfigs drops it, which takes
        // the count from 9 to 8, and getUncheckedConfigs returns it first as FX12.
        store.saveConfigs(edited);

        List<NewsConfig> after = store.getCheckedConfigs();
        assertEquals(8, after.size());
        assertEquals("FX06", after.get(0).getNews_type());
        assertEquals("FX02", after.get(1).getNews_type());
        assertEquals("FX12", store.getUncheckedConfigs().get(0).getNews_type());
        store.close();
    }
}
