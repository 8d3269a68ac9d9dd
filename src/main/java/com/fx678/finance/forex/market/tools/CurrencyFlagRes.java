/*
 * Maps a currency or pair code to a flag drawable id by finding the code's index in one array and
 * returning the drawable at the same index in another, with a default drawable for any code not
 * listed.
 */
package com.fx678.finance.forex.market.tools;

import com.fx678.finance.forex.R;

public class CurrencyFlagRes {
    public static int getFlagRes(String key) {
        // Parallel to flagRes: index i here selects flagRes[i], so both arrays must keep the same
        // order, and an insertion in one needs the same insertion in the other; for example
        // "GBPUSD" is at index 2 and yields price_flag_gbpusd.
        String[] curreStr = {"USD", "EURUSD", "GBPUSD", "USDJPY",
                "AUDUSD", "USDCHF", "USDCAD", "NZDUSD", "USDHKD",
                "USDSGD", "USDSEK", "USDRUB", "USDCNY", "EURGBP",
                "EURJPY", "USDNOK", "USDMXN", "AUDJPY", "GBPJPY",
                "EURCHF", "EURCAD", "GBPCAD", "GBPCHF", "AUDCAD",
                "AUDCHF", "CADJPY", "CHFJPY", "GBPAUD", "EURAUD",
                "EURNZD", "GBPNZD", "AUDNZD", "NZDJPY", "NZDCAD",
                "USDZAR", "NZDCHF", "CADCHF", "USDDKK", "USDTRY",
                "USDCNH", "CNYHKD", "EURCNY", "AUDCNY", "GBPCNY",
                "CNYJPY", "CADCNY", "BTCUSD"};

        int[] flagRes = {
                R.drawable.price_flag_usd, R.drawable.price_flag_eurusd, R.drawable.price_flag_gbpusd, R.drawable.price_flag_usdjpy,
                R.drawable.price_flag_audusd, R.drawable.price_flag_usdchf, R.drawable.price_flag_usdcad, R.drawable.price_flag_nzdusd, R.drawable.price_flag_usdhkd,
                R.drawable.price_flag_usdsgd, R.drawable.price_flag_usdsek, R.drawable.price_flag_usdrub, R.drawable.price_flag_usdcny, R.drawable.price_flag_eurgbp,
                R.drawable.price_flag_eurjpy, R.drawable.price_flag_usdnok, R.drawable.price_flag_usdmxn, R.drawable.price_flag_audjpy, R.drawable.price_flag_gbpjpy,
                R.drawable.price_flag_eurchf, R.drawable.price_flag_eurcad, R.drawable.price_flag_gbpcad, R.drawable.price_flag_gbpchf, R.drawable.price_flag_audcad,
                R.drawable.price_flag_audchf, R.drawable.price_flag_cadjpy, R.drawable.price_flag_chfjpy, R.drawable.price_flag_gbpaud, R.drawable.price_flag_euraud,
                R.drawable.price_flag_eurnzd, R.drawable.price_flag_gbpnzd, R.drawable.price_flag_audnzd, R.drawable.price_flag_nzdjpy, R.drawable.price_flag_nzdcad,
                R.drawable.price_flag_usdzar, R.drawable.price_flag_nzdchf, R.drawable.price_flag_cadchf, R.drawable.price_flag_usddkk, R.drawable.price_flag_usdtry,
                R.drawable.price_flag_usdcny, R.drawable.price_flag_cnyhkd, R.drawable.price_flag_eurcny, R.drawable.price_flag_audcny, R.drawable.price_flag_gbpcny,
                R.drawable.price_flag_cnyjpy, R.drawable.price_flag_cadcny, R.drawable.price_flag_btcusd};

        // Linear, case-sensitive search that stops at the first match; key must be non-null
        // because equals is called on it. The length check makes a code with no drawable at its
        // index fall through to the default.
        for (int i = 0; i < curreStr.length; i++) {
            if (key.equals(curreStr[i])) {
                if (i < flagRes.length) {
                    return flagRes[i];
                }
            }
        }
        // Also returned for unlisted spellings such as lowercase "gbpusd".
        return R.drawable.price_flag_defult;
    }
}
