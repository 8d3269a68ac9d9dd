/*
 * Drives the currency converter against rates seeded by RatesFixture, starting from base CNY 100.
 * The tests type amounts on the popup keypad, change the base, delete a row by swiping, add a
 * currency and replace the base through the picker. They also check that rates refresh on resume
 * only once they are stale. Results are read from the shown texts and from the code order that
 * QuoteRepository stores.
 */
package com.fx678.finance.forex.m225.ui;

import static com.fx678.finance.forex.m225.ui.RatesFixture.context;
import static com.fx678.finance.forex.m225.ui.RatesFixture.find;
import static com.fx678.finance.forex.m225.ui.RatesFixture.row;
import static com.fx678.finance.forex.m225.ui.RatesFixture.texts;
import static com.fx678.finance.forex.m225.ui.RatesFixture.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.common.util.TimeUtil;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.rate.sync.QuoteRepository;
import com.fx678.finance.forex.standin.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The currency converter as the home tab's 汇率 tile opens it (no extras), after the splash's seeding (base CNY 100). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HuiLvATest {
    @Rule public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        RatesFixture.setUp(server);
    }

    private static View keypad() {
        return shadowOf((Application) context()).getLatestPopupWindow().getContentView();
    }

    /**
     * Clicks each key on the current popup and runs the main looper after each, so every press is
     * handled before the next one.
     */
    private static void keys(int... ids) {
        for (int id : ids) {
            keypad().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String codes() {
        StringBuilder sb = new StringBuilder();
        for (Uer uer : QuoteRepository.getInstance(context()).loadUers()) {
            sb.append(uer.getCode()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void convertsTypedAmountsSwapsBaseAndDeletes() throws Exception {
        HuiLvA converter = Robolectric.buildActivity(HuiLvA.class, new Intent(context(), HuiLvA.class)).setup().get();
        final View screen = converter.getWindow().getDecorView();
        waitForText(screen, "14.52");
        assertTrue(texts(screen).contains("|07/14 10:40|CNY|人民币|100|USD|美元||14.52|EUR|欧元||12.88|JPY|日元||1,638.54|"));

        RecyclerView datum = (RecyclerView) screen.findViewById(R.id.main_datum_rv);
        datum.getChildAt(0).performClick();
        keys(R.id.keyBoard_5, R.id.keyBoard_0);
        // Typing 50 halves the base amount, so USD drops from 14.52 to 7.26.
        waitForText(screen, "7.26");
        assertTrue(texts(datum).contains("|50|"));
        keys(R.id.keyBoard_clean);
        // Eleven presses of 1 are expected to show only ten digits, 1,111,111,111, grouped by
        // thousands.
        for (int i = 0; i < 11; i++) {
            keys(R.id.keyBoard_1);
        }
        waitForText(datum, "1,111,111,111");
        keys(R.id.keyBoard_clean, R.id.keyBoard_2, R.id.keyBoard_point, R.id.keyBoard_5, R.id.keyBoard_close);
        // 2.5 CNY gives 14.52 × 0.025 = 0.363, which is shown as 0.36.
        waitForText(screen, "0.36");

        // Tapping EUR makes it the base with the current amount 2.5: 2.5 / 12.88 × 100 ≈ 19.41
        // CNY, and 19.41 × 0.1452 ≈ 2.82 USD.
        row(find(screen, R.id.menu_code_tv, "EUR")).performClick();
        waitForText(screen, "19.41");
        assertTrue(texts(screen).contains("|EUR|欧元|2.5|USD|美元||2.82|CNY|人民币|中国|19.41|JPY|"));

        View jpy = row(find(screen, R.id.menu_code_tv, "JPY"));
        // A 300 px left swipe uncovers the row's delete button, which is the first child of the
        // row's first child.
        RatesFixture.swipe(jpy, -300);
        ((ViewGroup) ((ViewGroup) jpy).getChildAt(0)).getChildAt(0).performClick();
        RatesFixture.idle();
        assertTrue(!texts(screen).contains("|JPY|"));
        // The stored list omits the current base EUR but includes CNY, which left the base when
        // EUR took over.
        assertEquals("USD,CNY,HKD,GBP,AUD,", codes());
        RatesFixture.tap(row(find(screen, R.id.menu_code_tv, "USD")));
        assertTrue(texts(screen).contains("|USD|美元|2.5|EUR|欧元||"));
    }

    @Test
    public void footerAndBaseRowOpenThePicker() throws Exception {
        HuiLvA converter = Robolectric.buildActivity(HuiLvA.class, new Intent(context(), HuiLvA.class)).setup().get();
        final View screen = converter.getWindow().getDecorView();
        waitForText(screen, "14.52");
        RatesFixture.idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.main_content_rv);
        // The list's last child is the footer, which starts the picker for a result.
        list.getChildAt(list.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult add = shadowOf(converter).getNextStartedActivityForResult();
        assertEquals(201, add.intent.getIntExtra("RequestCode", 0));
        assertArrayEquals(new String[]{"USD", "EUR", "GBP", "JPY", "HKD", "MOP", "CAD", "INR", "THB", "KRW", "XAF", "XOF", "NZD"},
                add.intent.getStringArrayExtra("FlagsName"));

        IndexAbleActivity picker = Robolectric.buildActivity(IndexAbleActivity.class, add.intent).setup().get();
        View pickerScreen = picker.getWindow().getDecorView();
        ((EditText) pickerScreen.findViewById(R.id.et_search)).setText("纽元");
        RatesFixture.idle();
        row(find(pickerScreen, R.id.index_code_tv, "NZD")).performClick();
        assertTrue(picker.isFinishing());
        // The result is cancelled with no data, so the added NZD can only reach the converter
        // through what the picker stored.
        shadowOf(converter).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        waitForText(screen, "20.88");
        assertEquals("USD,EUR,JPY,HKD,GBP,AUD,NZD,", codes());

        // A 600 px right swipe on the base row opens the base picker rather than the keypad.
        RatesFixture.swipe(((RecyclerView) screen.findViewById(R.id.main_datum_rv)).getChildAt(0), 600);
        RatesFixture.idle();
        ShadowActivity.IntentForResult base = shadowOf(converter).getNextStartedActivityForResult();
        // Only the low 16 bits of the request code are compared.
        assertEquals(200, base.requestCode & 0xffff);
        picker = Robolectric.buildActivity(IndexAbleActivity.class, base.intent).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText("usd");
        RatesFixture.idle();
        row(find(picker.getWindow().getDecorView(), R.id.index_code_tv, "USD")).performClick();
        shadowOf(converter).receiveResult(base.intent, Activity.RESULT_CANCELED, null);
        waitForText(screen, "688.50");
        assertTrue(texts(screen).contains("|USD|美元|100|EUR|欧元||88.70|"));
        // USD leaves the stored list as the new base, and CNY is appended at its end.
        assertTrue(codes().startsWith("EUR,JPY,HKD,GBP,AUD,NZD,CNY,"));
    }

    @Test
    public void staleRatesRefreshOnResume() throws Exception {
        ActivityController<HuiLvA> controller = Robolectric.buildActivity(HuiLvA.class, new Intent(context(), HuiLvA.class)).setup();
        View screen = controller.get().getWindow().getDecorView();
        waitForText(screen, "14.52");
        // Puts a newer USD quote on the server: 700.00 per 100, with a quote time 600 s later.
        server.put("uers", "{Name:'美元',Code:'USD',TradeUnit:'100',Last:'700.00',QuoteTime:'1500000600',Country:''}");
        controller.pause().resume();
        RatesFixture.idle();
        assertTrue(texts(screen).contains("|14.52|"));

        // A saved server time two minutes ahead makes the stored rates count as stale, so the next
        // resume reloads them.
        TimeUtil.saveServerTime(context(), String.valueOf(System.currentTimeMillis() / 1000 + 120));
        controller.pause().resume();
        // 100 / 700.00 × 100 ≈ 14.29 USD, and the time label moves from 10:40 to 10:50, matching
        // the 600 s step.
        waitForText(screen, "14.29");
        assertTrue(texts(screen).contains("|07/14 10:50|"));
    }
}
