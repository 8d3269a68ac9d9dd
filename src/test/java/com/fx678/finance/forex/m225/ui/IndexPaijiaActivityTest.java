/*
 * Opens the bank-rate picker with no extras after RatesFixture.setUp has seeded the defaults and
 * put seven rates on the StandIn server. It waits until the server's list has replaced the seeded
 * one, then toggles two rows. The tall screen qualifier gives the list room to lay out every
 * lettered row, so texts and find reach down to NZD. Each toggle writes straight to the preference
 * string read back through SettingsPrefs.getMyPaijiaCode.
 */
package com.fx678.finance.forex.m225.ui;

import static com.fx678.finance.forex.m225.ui.RatesFixture.context;
import static com.fx678.finance.forex.m225.ui.RatesFixture.find;
import static com.fx678.finance.forex.m225.ui.RatesFixture.row;
import static com.fx678.finance.forex.m225.ui.RatesFixture.texts;
import static com.fx678.finance.forex.m225.ui.RatesFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.rate.sync.QuoteRepository;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The A–Z bank-rate picker (opened with no extras): the server's list replaces the stored one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class IndexPaijiaActivityTest {
    /**
     * Holds the records the picker loads; RatesFixture.setUp fills it before each test.
     */
    @Rule public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        RatesFixture.setUp(server);
    }

    @Test
    public void lettersListTheServersRatesAndTapsToggle() throws Exception {
        // The activity is created and resumed synchronously, but its list arrives later, hence the
        // wait below.
        IndexPaijiaActivity picker = Robolectric.buildActivity(IndexPaijiaActivity.class,
                new Intent(context(), IndexPaijiaActivity.class)).setup().get();
        final View screen = picker.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // NZD is among the seeded rates too: the server's list is in once CAD (seeded only) is gone
                return texts(screen).contains("|N|NZD|新西兰元|") && !texts(screen).contains("|CAD|");
            }
        });
        assertTrue(texts(screen).startsWith("|牌价|A|AUD|澳大利亚元|E|EUR|欧元|G|GBP|英镑|H|HKD|港币|J|JPY|日元|N|NZD|"));
        // Seven stored rates match the seven paijias records put by RatesFixture.setUp, which
        // shows the server's list was saved and not merely shown.
        assertEquals(7, QuoteRepository.getInstance(context()).loadPaijias().size());

        View nzd = row(find(screen, R.id.index_code_tv, "NZD"));
        // NZD was not chosen, so this click marks it. EUR was chosen, so the next click removes
        // it. The expected string shows an added code appended at the end and a removed one
        // dropped in place, each followed by a comma.
        nzd.performClick();
        assertEquals(View.VISIBLE, nzd.findViewById(R.id.index_isFlag).getVisibility());
        row(find(screen, R.id.index_code_tv, "EUR")).performClick();
        assertEquals("USD,JPY,HKD,GBP,AUD,NZD,", SettingsPrefs.getMyPaijiaCode(context()));
    }
}
