/*
 * Tests NewsFlashLiveA's flash pages against StandIn, using the Screens helpers instead of
 * NewsFixture. flash_config maps NF03 to NF05 to keywords, and each flash carries a keyword and an
 * importance level, so each tab shows only its own feed. The tests check the importance colour,
 * the load-more footer and paging by the last nid, and that the play button is hidden while
 * reading and shown again after stopping.
 */
package com.fx678.finance.forex.news.fragment2;

import static com.fx678.finance.forex.m141.Screens.shows;
import static com.fx678.finance.forex.m141.Screens.texts;
import static com.fx678.finance.forex.m141.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m132.ui.NewsFlashLiveA;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsFlashLiveFTest {
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Finds the page fragment whose sliding_position argument matches, among the child fragments
     * of every fragment in the activity, and returns its view. Throws when no page matches.
     */
    private static View tab(NewsFlashLiveA a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page.getArguments().getInt("sliding_position") == position) {
                    return page.getView();
                }
            }
        }
        throw new AssertionError("tab " + position);
    }

    /**
     * Builds a flash record whose content repeats its title, with a publish time age seconds
     * before now.
     */
    private static String flash(String nid, String title, String level, String keyword, long age) {
        return "{nid:'" + nid + "',title:'" + title + "',content:'" + title + "',actiontype:'1',newstype:'1',imptlevel:'" + level
                + "',Keyword:'" + keyword + "',country:'美国',publish:'" + (System.currentTimeMillis() / 1000 - age) + "'}";
    }

    @Test
    public void eachTabLoadsItsOwnFeedAndPagesByNid() throws Exception {
        // Keywords K3, K4 and K5 tie the flashes below to NF03, NF04 and NF05.
        server.put("flash_config", "{NF03:'K3',NF04:'K4',NF05:'K5',nfpstart:'0',nfpend:'0'}");
        server.put("flashes", flash("901", "要闻外汇", "3", "K5", 100));
        server.put("flashes", flash("902", "黄金快讯", "1", "K4", 200));
        server.put("flashes", flash("903", "原油快讯", "1", "K3", 300));
        // Adds nids 800 to 829, aged 1000 to 1029 seconds, with no keyword. These come after the
        // three keyed flashes, and 829 is the oldest.
        for (int i = 0; i < 30; i++) {
            server.put("flashes", flash(String.valueOf(800 + i), "旧快讯" + i, "1", "", 1000 + i));
        }

        NewsFlashLiveA a = Robolectric.buildActivity(NewsFlashLiveA.class).setup().get();
        final View all = tab(a, 0);
        waitFor("全部", shows(all, "要闻外汇"));
        final RecyclerView list = (RecyclerView) all.findViewById(R.id.recyclerview);
        TextView important = (TextView) list.getChildAt(0).findViewById(R.id.title_tv);
        // Level 3 flash 901 shows its title in text_color_red_dark.
        assertEquals(a.getResources().getColor(R.color.text_color_red_dark), important.getCurrentTextColor());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("footer of the first page", shows(list, "加载更多..."));
        list.scrollToPosition(0);

        ViewPager pager = (ViewPager) tab(a, 0).getRootView().findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // The important tab shows only level-3 flash 901, not the level-1 flash 902.
        waitFor("重要", shows(tab(a, 1), "要闻外汇"));
        assertFalse(texts(tab(a, 1)).contains("黄金快讯"));
        pager.setCurrentItem(3);
        // Flash 902 carries K4, and the request log must contain nf=NF04, which ties that tab's
        // feed to its keyword.
        waitFor("贵金属", shows(tab(a, 3), "黄金快讯"));
        assertFalse(texts(tab(a, 3)).contains("要闻外汇"));
        assertTrue(server.requests.toString(), server.requests.toString().contains("nf=NF04"));

        // the last page row of 全部 asks for the flashes after its nid
        pager.setCurrentItem(0);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 34;
            }
        });
        // The first page is 901, 902, 903 and then 800 to 826, which is 30 records, so the next
        // request asks after nid 826.
        assertTrue(server.requests.toString().contains("nid=826"));
    }

    @Test
    public void stoppingTheReadingBringsBackThePlayButton() throws Exception {
        server.put("flashes", flash("901", "要闻外汇", "3", "", 100));
        NewsFlashLiveA a = Robolectric.buildActivity(NewsFlashLiveA.class).setup().get();
        View all = tab(a, 0);
        waitFor("全部", shows(all, "要闻外汇"));
        // The play button opens a popup, which is read from Robolectric's latest popup window.
        // Choosing tts_play_history starts the reading and hides the button.
        all.findViewById(R.id.iv_play_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tts_play_history).performClick();
        assertEquals(View.GONE, all.findViewById(R.id.iv_play_btn).getVisibility());
        all.findViewById(R.id.iv_playing_gif).performClick(); // stops the reading
        assertEquals(View.VISIBLE, all.findViewById(R.id.iv_play_btn).getVisibility());
    }
}
