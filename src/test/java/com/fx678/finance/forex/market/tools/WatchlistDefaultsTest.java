/*
 * Fills the watchlist past its cap. addDefaultWatchlist seeds the defaults, the loop adds codes C9
 * to C49, and a further add is refused with a toast. That leaves 50 entries in the "hq"
 * CustomPriceStore. The loop adds 41 items, so the count of 50 also pins the number of defaults at
 * nine.
 */
package com.fx678.finance.forex.market.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fx678.finance.forex.custom.db.CustomPriceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchlistDefaultsTest {

    @Test
    public void theWatchlistHoldsFiftyAtMost() {
        Application app = RuntimeEnvironment.getApplication();
        WatchlistDefaults.addDefaultWatchlist(app);
        assertTrue(WatchlistDefaults.hasWatchlist(app));
        for (int i = 9; i < 50; i++) {
            WatchlistDefaults.addWatchlistItem(app, "WH", "品种" + i, "C" + i, i);
        }
        // This add would be the 51st, so it is refused and only the toast text records the
        // refusal.
        WatchlistDefaults.addWatchlistItem(app, "WH", "第51个", "C50", 50);
        assertEquals("最多50条自选", ShadowToast.getTextOfLatestToast());
        CustomPriceStore store = new CustomPriceStore(app, "hq");
        assertEquals(50, store.getCount());
        // The summary is the bar-joined list of codes. Its start shows that the defaults BTCUSD
        // and USDCNY still lead after the added items.
        assertTrue(store.getLatestSummary().startsWith("BTCUSD|USDCNY|"));
        // Closes the store opened here only to check the contents.
        store.close();
    }
}
