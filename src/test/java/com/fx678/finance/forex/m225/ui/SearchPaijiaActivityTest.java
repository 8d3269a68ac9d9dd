/*
 * Drives the bank-rate board, PaiJiaA, to its 添加牌价 row and takes the intent it started for a
 * result. SearchPaijiaActivity is built from that intent by hand, because Robolectric records
 * started activities without launching them. In the search list, a tap on an unmarked code marks
 * it and adds it to the preference, and a tap on a marked one clears it. The board then receives
 * RESULT_CANCELED and must still rebuild its rows from the preference.
 */
package com.fx678.finance.forex.m225.ui;

import static com.fx678.finance.forex.m225.ui.RatesFixture.context;
import static com.fx678.finance.forex.m225.ui.RatesFixture.find;
import static com.fx678.finance.forex.m225.ui.RatesFixture.row;
import static com.fx678.finance.forex.m225.ui.RatesFixture.texts;
import static com.fx678.finance.forex.m225.ui.RatesFixture.waitForText;
import static com.fx678.finance.forex.m225.ui.RatesFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** Adding and removing bank rates from the board's 添加牌价 cell. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SearchPaijiaActivityTest {
    @Rule public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        RatesFixture.setUp(server);
    }

    @Test
    public void footerOpensTheListWhereTapsToggleTheBoardsCurrencies() throws Exception {
        PaiJiaA board = Robolectric.buildActivity(PaiJiaA.class, new Intent(context(), PaiJiaA.class)).setup().get();
        final View screen = board.getWindow().getDecorView();
        // 688.50 is USD's Last from RatesFixture, so once it shows, the board's rows and its
        // footer are in place.
        waitForText(screen, "688.50");
        // The footer cell's label has id tv_name; row climbs to the list child so the click
        // reaches the cell's listener.
        row(find(screen, R.id.tv_name, "添加牌价")).performClick();
        ShadowActivity.IntentForResult started = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(SearchPaijiaActivity.class.getName(), started.intent.getComponent().getClassName());

        // Building from the recorded intent keeps whatever extras the board put on it.
        SearchPaijiaActivity search = Robolectric.buildActivity(SearchPaijiaActivity.class, started.intent).setup().get();
        View list = search.getWindow().getDecorView();
        waitForText(list, "CAD");
        assertTrue(texts(list).contains("|美元|"));
        View cad = row(find(list, R.id.index_code_tv, "CAD"));
        cad.performClick();
        // CAD was not chosen, so its flag turns visible. USD was chosen, so its flag starts
        // visible and its tap sets it to GONE.
        assertEquals(View.VISIBLE, cad.findViewById(R.id.index_isFlag).getVisibility());
        View usd = row(find(list, R.id.index_code_tv, "USD"));
        assertEquals(View.VISIBLE, usd.findViewById(R.id.index_isFlag).getVisibility());
        usd.performClick();
        assertEquals(View.GONE, usd.findViewById(R.id.index_isFlag).getVisibility());
        // USD leaves the front of the string and CAD is appended at the end, each code followed by
        // a comma.
        assertEquals("EUR,JPY,HKD,GBP,AUD,CAD,", SettingsPrefs.getMyPaijiaCode(context()));
        search.finish();

        // A cancelled result with no data: the board's refresh must not depend on the result code
        // or any returned intent.
        shadowOf(board).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Board rows put name and code in one text view, as in "加拿大元 CAD", so the removal
                // check matches "美元 USD" without surrounding bars.
                return texts(screen).contains("|加拿大元 CAD|") && !texts(screen).contains("美元 USD");
            }
        });
    }
}
