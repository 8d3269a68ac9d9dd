/*
 * Helpers that size and format price text for display.
 */
package com.fx678.finance.forex.trading.api;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.fx678.finance.forex.trading.tdata.TConst;

public class TextFormat {

    /**
     * Text longer than three characters has its last two characters drawn at twice the size, so
     * "1.2345" enlarges "45". Shorter text is returned without styling.
     */
    public static Spannable enlargeLastTwo(String text) {
        Spannable span = new SpannableString(text);
        if(text.length()>3)
            span.setSpan(new RelativeSizeSpan(2f), text.length()-2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
    public static String formatPrice(String price){
        return formatAmount(TradeUtil.toDoubleOrZero(price));
    }
    public static String formatAmount(double price){
        return TConst.tdf2.format(price);
    }
}
