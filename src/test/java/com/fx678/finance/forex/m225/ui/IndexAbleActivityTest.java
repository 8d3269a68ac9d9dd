/*
 * Checks the converter's currency picker, opened with RequestCode 201 after the default seeding.
 * The alphabetic list starts under a 汇率 header, and each row's flag image tells whether its code
 * is the base, already listed, or neither. Tapping a row closes the picker. The mark helper reads
 * which drawable resource the flag was created from, so the assertions compare resource ids rather
 * than pixels.
 */
package com.fx678.finance.forex.m225.ui;

import static com.fx678.finance.forex.m225.ui.RatesFixture.context;
import static com.fx678.finance.forex.m225.ui.RatesFixture.find;
import static com.fx678.finance.forex.m225.ui.RatesFixture.row;
import static com.fx678.finance.forex.m225.ui.RatesFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.rate.sync.DefaultDataSeeder;
import com.fx678.finance.forex.rate.sync.QuoteRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The converter's A–Z picker with the seeded currencies (base CNY; list USD EUR JPY HKD GBP AUD). */
@RunWith(RobolectricTestRunner.class)
public class IndexAbleActivityTest {

    /**
     * Returns 0 when the row's flag is hidden, and otherwise the resource id its drawable came
     * from. The row is found through its code text view, so a code that is not on screen makes
     * find return null and row then fails.
     */
    private static int mark(View screen, String code) {
        ImageView flag = (ImageView) row(find(screen, R.id.index_code_tv, code)).findViewById(R.id.index_isFlag);
        return flag.getVisibility() != View.VISIBLE ? 0 : shadowOf(flag.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void lettersMarkBaseAndListedCurrenciesAndAListedPickAddsNothing() throws Exception {
        DefaultDataSeeder.seedDefaultData(context());
        Intent intent = new Intent(context(), IndexAbleActivity.class).putExtra("RequestCode", 201);
        IndexAbleActivity picker = Robolectric.buildActivity(IndexAbleActivity.class, intent).setup().get();
        View screen = picker.getWindow().getDecorView();
        // No text is waited for here, so a fixed ten rounds of looper time let the list load
        // before its texts are read.
        RatesFixture.idle();
        assertTrue(texts(screen).startsWith("|汇率||A|AUD|澳大利亚元|C|CAD|加拿大元|CHF|瑞士法郎|CNY|人民币|D|DKK|"));
        assertEquals(R.drawable.m225_index_exist, mark(screen, "AUD"));
        assertEquals(R.drawable.m225_is_base, mark(screen, "CNY"));
        assertEquals(0, mark(screen, "CAD"));

        // AUD is already one of the six listed codes, so the click finishes the picker but the
        // stored list stays at six, with AUD still last at index 5.
        row(find(screen, R.id.index_code_tv, "AUD")).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(6, QuoteRepository.getInstance(context()).loadUers().size());
        assertEquals("AUD", QuoteRepository.getInstance(context()).loadUers().get(5).getCode());
    }
}
