/*
 * Tests the floating price window. It shows while the quotes tab is in front and the app is
 * visible, needing overlay permission and a watchlist, and it refreshes as quotes change. It hides
 * on another tab, in the background, or once the setting is off. Quotes come through the
 * QuotesFixture helpers and StandIn, and waitFor polls until the expected text shows.
 */
package com.fx678.finance.forex.m110.tools;

import static com.fx678.finance.forex.m121.QuotesFixture.main;
import static com.fx678.finance.forex.m121.QuotesFixture.openQuotesTab;
import static com.fx678.finance.forex.m121.QuotesFixture.quote;
import static com.fx678.finance.forex.m121.QuotesFixture.waitFor;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m121.QuotesFixture;
import com.fx678.finance.forex.market.tools.WatchlistDefaults;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.standin.StandIn;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowHelperTest {
    @Rule
    public final StandIn server = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stops the UDP feed and closes the window after each test so neither carries into the next.
     */
    @After
    public void stopUdp() throws InterruptedException {
        QuotesFixture.stopUdp();
        FloatWindowHelper.closeWindow(app);
    }

    /** The texts of the floating window, null when none shows. */
    private String floatWindow() {
        // Takes the first window view whose class is exactly LinearLayout as the floating window.
        // Each of its children is a TextView line, and the lines are joined by newlines.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (window.getClass() == LinearLayout.class) {
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < ((LinearLayout) window).getChildCount(); i++) {
                    s.append(((TextView) ((LinearLayout) window).getChildAt(i)).getText()).append('\n');
                }
                return s.toString().trim();
            }
        }
        return null;
    }

    /**
     * Builds a condition for waitFor that holds once the window text equals text exactly.
     */
    private Callable<Boolean> showing(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(floatWindow());
            }
        };
    }

    @Test
    public void floatsTheWatchlistsLatestPricesWhileTheQuotesTabIsInFrontAndTheAppIsShown() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        WatchlistDefaults.addWatchlistItem(app, "WH", "欧元美元", "EURUSD", 0);
        WatchlistDefaults.addWatchlistItem(app, "WGJS", "现货黄金", "XAU", 1);
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));
        server.put("quotes", quote("WGJS", "XAU", "现货黄金", 2, 1279, 1280));
        // Each line shows name, price at the quote's decimals, and change against the previous
        // price. EURUSD: (1.1432 − 1.1420) / 1.1420 ≈ 0.105% → 0.11%. XAU: (1279 − 1280) / 1280 ≈
        // −0.078% → −0.08%. Gold is listed above the euro.
        String prices = "现货黄金  1279.00  -0.08%\n欧元美元  1.1432  0.11%";
        openQuotesTab();
        waitFor("float window on the quotes tab", showing(prices));
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1450, 1.1420));
        // With 1.1450: 0.0030 / 1.1420 ≈ 0.263% → 0.26%.
        waitFor("the price refreshed", showing("现货黄金  1279.00  -0.08%\n欧元美元  1.1450  0.26%"));
        // Restores EURUSD to 1.1432 so later checks can reuse the prices text.
        server.put("quotes", quote("WH", "EURUSD", "欧元美元", 4, 1.1432, 1.1420));

        // Moving to tab index 0 removes the window at once. changeToTab2 brings back the quotes
        // tab and the window.
        MainA.changeToTab1();
        assertNull(floatWindow());
        MainA.changeToTab2();
        waitFor("back on the quotes tab", showing(prices));

        main.pause().stop(); // the app goes to the background
        assertNull(floatWindow());
        main.start().resume();
        waitFor("app in front again", showing(prices));

        // A setting of 0 turns the window off. After a restart and 1.5 seconds of idling, none
        // shows.
        SettingsPrefs.setPriceFloatingWindow(app, 0);
        main.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(floatWindow());
    }
}
