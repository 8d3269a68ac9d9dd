/*
 * Walks the trading symbol editor from the first trading tab: hiding a symbol, pinning another to
 * the top, leaving, then adding the hidden one back from the add screen. Results are checked in
 * the editor's rows and in TradePriceStore. There the primary codes are the shown list and the
 * secondary prices hold the hidden ones. Fixture state is reset before and after, since quote push
 * threads and caches outlive one test's application.
 */
package com.fx678.finance.forex.trading.tactivitys;

import static com.fx678.finance.forex.trading.TradingFixture.idle;
import static com.fx678.finance.forex.trading.TradingFixture.startMain;
import static com.fx678.finance.forex.trading.TradingFixture.started;
import static com.fx678.finance.forex.trading.TradingFixture.tab;
import static com.fx678.finance.forex.trading.TradingFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.trading.TradingFixture;
import com.fx678.finance.forex.trading.tradeprice.TradePrice;
import com.fx678.finance.forex.trading.tradeprice.TradePriceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TEditDragATest {

    /** The quote pushes that the first tab subscribed to end with the test. */
    @After
    public void tearDown() throws Exception {
        TradingFixture.reset();
    }

    @Test
    public void symbolsAreHiddenPinnedToTopAndAddedBack() throws Exception {
        TradingFixture.reset();
        TabTBuySellA quotes = (TabTBuySellA) tab(startMain(), 0);
        quotes.findViewById(R.id.edit).performClick();
        TEditDragA edit = started(TEditDragA.class);
        ListView list = (ListView) edit.findViewById(R.id.draglistview);
        // The default list has AUDUSD at row 1, the one to hide.
        assertEquals("AUDUSD", text(list.getChildAt(1), R.id.txt_edit_stock));

        list.getChildAt(1).findViewById(R.id.item_check).performClick();
        edit.findViewById(R.id.deleteBtn).performClick();
        // Five seconds of main-looper time let delayed work after the delete finish before the
        // rows are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With AUDUSD gone the rows shift up, putting XAU at row 3.
        assertEquals("XAU", text(list.getChildAt(3), R.id.txt_edit_stock));

        View row = list.getChildAt(3);
        View pin = row.findViewById(R.id.img_edit_top);
        // The pin's left edge is relative to its row and the row's top is relative to the list, so
        // x and y are the pin's centre in list coordinates. A down and an up there act as a tap on
        // the pin.
        float x = pin.getLeft() + pin.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        edit.findViewById(R.id.backbtn).performClick();
        // The back button finishes the editor.
        assertTrue(edit.isFinishing());

        TradePriceStore store = new TradePriceStore(RuntimeEnvironment.getApplication());
        // XAUUSD now leads and the rest keep their order; the row shows XAU while the store holds
        // XAUUSD.
        assertEquals(Arrays.asList("XAUUSD", "EURUSD", "GBPUSD", "USDJPY", "XAGUSD"), store.getPrimaryTcodes());
        boolean hidden = false;
        // AUDUSD must be among the hidden (secondary) prices.
        for (TradePrice p : store.getSecondaryPrices()) {
            hidden |= p.getTcode().equals("AUDUSD");
        }
        assertTrue(hidden);

        quotes.findViewById(R.id.add).performClick();
        THide2ShowA add = started(THide2ShowA.class);
        ListView hiddenList = (ListView) add.findViewById(R.id.callistview);
        // Clicks whichever visible row of the hidden list shows AUDUSD.
        for (int i = 0; i < hiddenList.getChildCount(); i++) {
            if ("AUDUSD".equals(text(hiddenList.getChildAt(i), R.id.tv_code))) {
                hiddenList.getChildAt(i).performClick();
            }
        }
        idle();
        // The symbol added back goes to the end of the shown list.
        assertEquals(Arrays.asList("XAUUSD", "EURUSD", "GBPUSD", "USDJPY", "XAGUSD", "AUDUSD"), store.getPrimaryTcodes());
        store.close();
    }
}
