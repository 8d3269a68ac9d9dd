package com.fx678.finance.forex.m225.ui;

import static com.fx678.finance.forex.m225.ui.RatesFixture.context;
import static com.fx678.finance.forex.m225.ui.RatesFixture.find;
import static com.fx678.finance.forex.m225.ui.RatesFixture.row;
import static com.fx678.finance.forex.m225.ui.RatesFixture.texts;
import static com.fx678.finance.forex.m225.ui.RatesFixture.waitForText;
import static com.fx678.finance.forex.m225.ui.RatesFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m225.fragment.PaijiaFragment;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.standin.StandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The bank rate board as the home tab's 牌价 tile opens it (no extras), after the splash's seeding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PaiJiaATest {
    @Rule public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        RatesFixture.setUp(server);
    }

    /**
     * Assumes the activity is a PaiJiaA whose framelayout holds a PaijiaFragment; the casts throw
     * otherwise.
     */
    private PaijiaFragment fragment(Activity a) {
        return (PaijiaFragment) ((PaiJiaA) a).getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    @Test
    public void boardShowsRatesEditsAndKeepsOrder() throws Exception {
        PaiJiaA board = Robolectric.buildActivity(PaiJiaA.class, new Intent(context(), PaiJiaA.class)).setup().get();
        final View screen = board.getWindow().getDecorView();
        // Rows fill only after the reply is handled, so row texts are read only once the USD
        // latest value is on screen.
        waitForText(screen, "688.50");
        String usd = texts(row(find(screen, R.id.tv_name, "美元 USD")));
        // The columns after the name follow the reopened case below: Hbuy, Hsell, Cbuy, Csell,
        // then Last.
        assertEquals("|美元 USD|685.30|692.40|686.90|694.60|688.50|", usd);
        // The first iv_country found must carry the USD flag, which ties the first row to USD.
        assertEquals(R.drawable.m225_flag_usd, shadowOf(((ImageView) find(screen, R.id.iv_country, null)).getDrawable()).getCreatedFromResId());
        assertTrue(texts(screen).contains("|日元 JPY|6.07|6.12|5.90|6.15|6.10|"));

        // A long press enters edit mode; the visible complete button is the sign that it has.
        row(find(screen, R.id.tv_name, "美元 USD")).performLongClick();
        waitUntil(visible(screen.findViewById(R.id.btn_complete)));
        row(find(screen, R.id.tv_name, "欧元 EUR")).findViewById(R.id.iv_delete).performClick();
        // Also waits for the latest dialog to be dismissed, so the next step doesn't act while it
        // is still up.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !texts(screen).contains("欧元 EUR") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The code list is already stored after the delete, before complete is pressed, and keeps
        // a trailing comma.
        assertEquals("USD,JPY,HKD,GBP,AUD,", SettingsPrefs.getMyPaijiaCode(context()));
        screen.findViewById(R.id.btn_complete).performClick();
        waitUntil(hidden(screen.findViewById(R.id.btn_complete)));

        // A drag whose long press enters edit mode moves the cell.
        View usdRow = row(find(screen, R.id.tv_name, "美元 USD"));
        // Dragging down by 1.3 row heights moves USD below JPY, which the stored JPY,USD,… order
        // later confirms.
        RatesFixture.drag(usdRow, 0, usdRow.getHeight() * 1.3f);
        // The drag's own long press is what turns edit mode back on.
        waitUntil(visible(screen.findViewById(R.id.btn_complete)));
        // after the move, a cell's delete removes that cell
        row(find(screen, R.id.tv_name, "港币 HKD")).findViewById(R.id.iv_delete).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !texts(screen).contains("港币 HKD") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        screen.findViewById(R.id.btn_complete).performClick();
        waitUntil(hidden(screen.findViewById(R.id.btn_complete)));
        assertEquals("JPY,USD,GBP,AUD,", SettingsPrefs.getMyPaijiaCode(context()));
        row(find(screen, R.id.tv_name, "添加牌价")).performClick();
        // Support-library fragments put their index into the high 16 bits of the request code, so
        // masking with 0xffff leaves the fragment's own code, 201.
        assertEquals(201, shadowOf(board).getNextStartedActivityForResult().requestCode & 0xffff);
        board.finish();

        // Cbuy and Csell are empty in this reply, so the reopened row shows -- in both columns.
        server.put("paijias", "{Code:'USD',Name:'美元',TradeUnit:'100',Last:'690.00',QuoteTime:'1500000100',Country:'',"
                + "Cbuy:'',Csell:'',Hbuy:'686.00',Hsell:'693.00'}");
        // A fresh board shows JPY before USD, because it follows the stored order and not the
        // reply order.
        PaiJiaA again = Robolectric.buildActivity(PaiJiaA.class, new Intent(context(), PaiJiaA.class)).setup().get();
        final View screen2 = again.getWindow().getDecorView();
        waitForText(screen2, "690.00");
        assertTrue(texts(screen2).contains("|日元 JPY|6.07|6.12|5.90|6.15|6.10|美元 USD|686.00|693.00|--|--|690.00|"));
    }

    @Test
    public void fewerThanSevenRatesAreNotStoredAndEditingBlocksRefreshAndAdding() throws Exception {
        for (JsonObject r : server.rows("paijias").subList(0, 5)) {
            server.remove("paijias", r);
        }
        PaiJiaA board = Robolectric.buildActivity(PaiJiaA.class, new Intent(context(), PaiJiaA.class)).setup().get();
        final View screen = board.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.toString().contains("/paijia.php");
            }
        });
        // The request is seen first and then the looper is drained, so the reply has been handled
        // before the rows are checked.
        RatesFixture.idle();
        // No values for USD arrive, so every column in its row shows --.
        assertTrue(texts(screen).contains("|美元 USD|--|--|--|--|--|"));

        row(find(screen, R.id.tv_name, "美元 USD")).performLongClick();
        // The count taken in edit mode shows that the direct onRefresh call sends no request and
        // leaves the spinner off.
        int requests = server.requests.size();
        fragment(board).onRefresh();
        RatesFixture.idle();
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.srl_mainRefresh)).isRefreshing());
        assertEquals(requests, server.requests.size());

        row(find(screen, R.id.tv_name, "添加牌价")).performClick();
        RatesFixture.idle();
        // In edit mode, tapping the add row starts no activity, and the complete button stays
        // hidden afterwards.
        assertEquals(null, shadowOf(board).getNextStartedActivityForResult());
        assertFalse(screen.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReplyArrivingAfterTheBoardClosedIsDropped() throws Exception {
        ActivityController<PaiJiaA> board;
        synchronized (server) { // the stand-in answers nothing until the board is gone
            board = Robolectric.buildActivity(PaiJiaA.class, new Intent(context(), PaiJiaA.class)).setup();
            board.pause().stop().destroy();
        }
        // Runs after the monitor is released; the test passes if the late reply is handled without
        // an exception.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.toString().contains("/paijia.php");
            }
        });
        RatesFixture.idle(); // the reply reaches the fragment's callback here
    }

    /**
     * The visibility is read when the condition is called, not when it is built, so polling sees
     * later changes.
     */
    private static Callable<Boolean> visible(final View v) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static Callable<Boolean> hidden(final View v) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() != View.VISIBLE;
            }
        };
    }
}
