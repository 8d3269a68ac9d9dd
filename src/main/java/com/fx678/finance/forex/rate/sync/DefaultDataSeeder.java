/*
 * Seeds the rate tables and preferences from one bundled JSON asset when a group of tables is
 * empty, and maps a currency code to its flag drawable. INDEX_UER and UER are filled together when
 * INDEX_UER has no rows. PAIJIA and the my_paijia_code setting are filled when PAIJIA has no rows.
 * The UER rows follow the order of the comma-separated uers string, not the order of the currency
 * list.
 */
package com.fx678.finance.forex.rate.sync;

import android.content.Context;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.settings.util.SettingsPrefs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The rate screens' first data, from assets/rate_defaults.json: every currency, the converter's
 * base currency and list, the bank rates and the board's currencies; and the currency flags.
 */
public class DefaultDataSeeder {

    /**
     * Gson fills these fields from JSON keys of the same names; uers and paijias are
     * comma-separated code lists, and base is a single currency code.
     */
    private static class Defaults {
        String base;
        String uers;
        String paijias;
        List<IndexUer> currencies;
        List<Paijia> banks;
    }

    /**
     * Flag drawable m225_flag_(code), the default flag when there is none.
     */
    public static int getFlagResId(Context context, String code) {
        // getIdentifier returns 0 when no drawable has that name, and 0 selects the fallback.
        int resId = context.getResources().getIdentifier("m225_flag_" + code, "drawable", context.getPackageName());
        return resId != 0 ? resId : R.drawable.price_flag_defult;
    }

    /**
     * Fills each group of tables once, on the first start.
     */
    public static void seedDefaultData(Context context) {
        QuoteRepository repository = QuoteRepository.getInstance(context);
        // The asset is read and parsed on every call, even when both groups are already seeded.
        Defaults defaults = new Gson().fromJson(LocalJsonLoader.readAssetText(context, "rate_defaults.json"), Defaults.class);
        if (repository.loadIndexUers().isEmpty()) {
            repository.updateIndexUers(defaults.currencies);
            List<Uer> uers = new ArrayList<>();
            for (IndexUer c : defaults.currencies) {
                // Only the base currency is written to datumDataConfig, with scaler fixed at 100
                // rather than taken from the currency; if base matches no code, nothing is
                // written.
                if (c.getCode().equals(defaults.base)) {
                    context.getSharedPreferences("datumDataConfig", Context.MODE_PRIVATE).edit()
                            .putString("name", c.getName()).putString("code", c.getCode())
                            .putString("tradeunit", c.getTradeUnit()).putString("middleprice", c.getLast())
                            .putString("scaler", "100").putString("updatetime", c.getQuoteTime())
                            .putString("country", c.getCountry()).commit();
                }
            }
            // A code that is missing from the currency list is skipped, and a code listed twice is
            // added to the list twice.
            for (String code : defaults.uers.split(",")) {
                for (IndexUer c : defaults.currencies) {
                    if (c.getCode().equals(code)) {
                        uers.add(new Uer(c.getName(), c.getCode(), c.getTradeUnit(), c.getLast(), c.getScaler(), c.getQuoteTime(), c.getCountry()));
                    }
                }
            }
            repository.saveUers(uers);
        }
        if (repository.loadPaijias().isEmpty()) {
            repository.savePaijias(defaults.banks);
            SettingsPrefs.setMyPaijiaCode(context, defaults.paijias);
        }
    }
}
