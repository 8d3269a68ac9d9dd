/*
 * Checks the default data seeding. The first call fills the rate tables and preferences. A second
 * call after the user emptied them adds nothing back. Flag lookup maps a currency code to a
 * drawable, with a fallback for unknown codes.
 */
package com.fx678.finance.forex.rate.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.settings.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash's seeding: once, so a user's emptied lists stay empty; flags by currency code. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDataSeederTest {

    @Test
    public void seedsOnceAndFindsFlags() {
        Context context = RuntimeEnvironment.getApplication();
        QuoteRepository repository = QuoteRepository.getInstance(context);
        DefaultDataSeeder.seedDefaultData(context);
        assertEquals(25, repository.loadIndexUers().size());
        assertEquals("USD", repository.loadUers().get(0).getCode());
        // The base currency and its middle price live in the datumDataConfig preferences; both are
        // joined with | so one assert checks them together.
        assertEquals("CNY|100", context.getSharedPreferences("datumDataConfig", Context.MODE_PRIVATE).getString("code", "")
                + "|" + context.getSharedPreferences("datumDataConfig", Context.MODE_PRIVATE).getString("middleprice", ""));
        assertEquals("USD,EUR,JPY,HKD,GBP,AUD,", SettingsPrefs.getMyPaijiaCode(context));

        repository.clearUers();
        SettingsPrefs.setMyPaijiaCode(context, "");
        // Seeding again after the table and preference were cleared must leave both empty.
        DefaultDataSeeder.seedDefaultData(context);
        assertEquals(0, repository.loadUers().size());
        assertEquals("", SettingsPrefs.getMyPaijiaCode(context));

        // Lookup is given the code in lower case here; an unknown code falls back to
        // price_flag_defult.
        assertEquals(R.drawable.m225_flag_usd, DefaultDataSeeder.getFlagResId(context, "usd"));
        assertEquals(R.drawable.price_flag_defult, DefaultDataSeeder.getFlagResId(context, "xyz"));
    }
}
