/*
 * Checks the full watchlist edit round trip: the default watchlist is seeded and priced through
 * the StandIn server, and the quotes page shows it in seeded order. The page footer opens
 * EditCustomDragA, where synthetic touches pin, drag and delete rows. Submitting and switching
 * tabs must then show the edited order on the same page. The touch and send helpers turn a row
 * handle into a down, move and up gesture on the editor's ListView. They drain the main looper
 * after every event, so each step's effects are visible before the next assertion.
 */
package com.fx678.finance.forex.m123.ui;

import static com.fx678.finance.forex.m121.QuotesFixture.openQuotesTab;
import static com.fx678.finance.forex.m121.QuotesFixture.page;
import static com.fx678.finance.forex.m121.QuotesFixture.quote;
import static com.fx678.finance.forex.m121.QuotesFixture.text;
import static com.fx678.finance.forex.m121.QuotesFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m100.ui.MainA;
import com.fx678.finance.forex.m121.QuotesFixture;
import com.fx678.finance.forex.m121.ui.MainPriceListA;
import com.fx678.finance.forex.market.tools.WatchlistDefaults;
import com.fx678.finance.forex.standin.StandIn;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EditCustomDragATest {
    /**
     * Exchange code, symbol and display name of each default entry, in seeded order; its index i
     * also sets the quoted price 10 + i.
     */
    private static final String[][] DEFAULTS = {{"WH", "USD", "美元指数"}, {"WGJS", "XAU", "现货黄金"},
            {"WGJS", "XAG", "现货白银"}, {"WH", "EURUSD", "欧元美元"}, {"WH", "GBPUSD", "英镑美元"},
            {"WH", "USDJPY", "美元日元"}, {"WH", "AUDUSD", "澳元美元"}, {"WH", "USDCNY", "美元人民币"},
            {"WHXN", "BTCUSD", "比特币美元"}};

    /**
     * A StandIn rule that serves the quotes this test puts under "quotes".
     */
    @Rule
    public final StandIn server = new StandIn();

    /**
     * Stops the UDP feed that the quotes page starts, so it does not outlive the test.
     */
    @After
    public void stopUdp() throws InterruptedException {
        QuotesFixture.stopUdp();
    }

    /**
     * Joins the names of the first count rows with single spaces, so one assertion checks a whole
     * order.
     */
    private static String names(RecyclerView list, int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(text(list, i, R.id.price_name)).append(' ');
        }
        return s.toString().trim();
    }

    /** A finger on handle id of row pos: down, optionally moved by dy in steps, and up. */
    private static void touch(ListView list, int pos, int id, int dy) {
        // ListView children cover only the visible rows, so subtracting getFirstVisiblePosition
        // maps an adapter position to a child; a row not laid out gives null here.
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        View handle = row.findViewById(id);
        // x is the horizontal centre of the handle and y is the vertical middle of the row, so the
        // finger lands on that handle within that row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        send(list, MotionEvent.ACTION_DOWN, x, y);
        // A nonzero dy is split into four moves at a quarter, half, three quarters and all of dy.
        // With dy = 0 there are no moves, only a down and up, which acts as a tap.
        for (int step = 1; step <= 4 && dy != 0; step++) {
            send(list, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f);
        }
        send(list, MotionEvent.ACTION_UP, x, y + dy);
    }

    private static void send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Obtained events come from a shared pool, so each is handed back after dispatch.
        event.recycle();
        // Idling runs whatever the dispatch posted, such as a toast, dialog or reorder, before the
        // next event or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultWatchlistIsEditedByPinDragAndDeleteAndShownSoOnItsPage() throws Exception {
        // The watchlist must start absent, so addDefaultWatchlist is what creates it.
        assertFalse(WatchlistDefaults.hasWatchlist(RuntimeEnvironment.getApplication()));
        WatchlistDefaults.addDefaultWatchlist(RuntimeEnvironment.getApplication()); // the splash's first start
        for (int i = 0; i < DEFAULTS.length; i++) {
            server.put("quotes", quote(DEFAULTS[i][0], DEFAULTS[i][1], DEFAULTS[i][2], 2, 10 + i, 10));
        }
        MainPriceListA screen = openQuotesTab();
        final RecyclerView custom = page(screen, 0);
        waitFor("watchlist page loaded", new Callable<Boolean>() {
            public Boolean call() {
                // Ten items means the nine defaults plus the footer at position 9. Row 8 having a
                // name means the last default is bound.
                return custom.getAdapter().getItemCount() == 10 && !text(custom, 8, R.id.price_name).isEmpty();
            }
        });
        assertEquals("美元指数 现货黄金 现货白银 欧元美元 英镑美元 美元日元 澳元美元 美元人民币 比特币美元", names(custom, 9));
        // The ninth entry, i = 8, is quoted at 10 + 8 = 18 and shown as 18.00.
        assertEquals("18.00", text(custom, 8, R.id.price_last));

        custom.findViewHolderForAdapterPosition(9).itemView.performClick(); // the footer
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("hq", edit.getStringExtra("flag"));
        EditCustomDragA editor = Robolectric.buildActivity(EditCustomDragA.class, edit).setup().get();
        ListView list = (ListView) editor.findViewById(R.id.draglistview);
        shadowOf(Looper.getMainLooper()).idle();

        // Starting from the seeded order, pinning row 3 gives 欧元美元 美元指数 现货黄金 现货白银 英镑美元 and so on.
        touch(list, 3, R.id.img_edit_top, 0); // pin 欧元美元 to the top
        assertEquals("欧元美元已置顶", ShadowToast.getTextOfLatestToast());
        int rowHeight = list.getChildAt(0).getHeight();
        // Dragging row 1 down by two row heights moves 美元指数 below 现货白银, giving 欧元美元 现货黄金 现货白银
        // 美元指数.
        touch(list, 1, R.id.img_edit_drag, 2 * rowHeight); // drag 美元指数 two rows down
        // Deleting row 0 targets the pinned 欧元美元 and only opens a confirmation, which the positive
        // button accepts.
        touch(list, 0, R.id.img_edit_delete, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除 欧元美元 ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.edit_submit).performClick();
        assertTrue(editor.isFinishing());

        // Switching to tab 1 and back to tab 2 makes the quotes page show the saved list.
        MainA.changeToTab1();
        MainA.changeToTab2();
        waitFor("edited watchlist shown", new Callable<Boolean>() {
            public Boolean call() {
                // Nine items is the eight kept entries plus the footer.
                return custom.getAdapter().getItemCount() == 9 && !text(custom, 7, R.id.price_name).isEmpty();
            }
        });
        assertEquals("现货黄金 现货白银 美元指数 英镑美元 美元日元 澳元美元 美元人民币 比特币美元", names(custom, 8));
    }
}
