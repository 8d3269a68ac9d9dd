/*
 * Answers per-instrument questions (price format, tick size, lot limits, display and market codes)
 * by reading one column of the tradeprice store for a trade code. Each lookup goes through open or
 * one of the store's list queries, and each opens and closes a fresh TradePriceStore. getDecimal
 * turns the decimal column into the count that the format and tick methods share.
 */
package com.fx678.finance.forex.trading.util;

import android.content.Context;

import com.fx678.finance.forex.base.format.NumberFormats;
import com.fx678.finance.forex.trading.tradeprice.TradePrice;
import com.fx678.finance.forex.trading.tradeprice.TradePriceStore;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 交易品种配置（trade.db 中的 tradeprice 表），按交易代码查询
 */
public class TradeConfigManager {

    private static TradeConfigManager instance;
    /**
     * Index i holds the format with i decimal places, so a decimal count from 0 to 5 picks its
     * format directly.
     */
    private DecimalFormat[] formats = {NumberFormats.noDecimals, NumberFormats.oneDecimal, NumberFormats.twoDecimals,
            NumberFormats.threeDecimals, NumberFormats.fourDecimals, NumberFormats.fiveDecimals};

    public static TradeConfigManager getInstance() {
        if (instance == null) {
            instance = new TradeConfigManager();
        }
        return instance;
    }

    /**
     * 价格格式，按品种的小数位数
     */
    public DecimalFormat getDecimalFormat(Context context, String tcode) {
        int decimal = getDecimal(context, tcode);
        // Counts outside 0 to 5 fall back to four places: decimal "2" gives twoDecimals, while "7"
        // or a missing row (-1) gives fourDecimals.
        return decimal >= 0 && decimal < formats.length ? formats[decimal] : NumberFormats.fourDecimals;
    }

    /**
     * 价格最小变动单位
     */
    public double getMinUnit(Context context, String tcode) {
        int decimal = getDecimal(context, tcode);
        // Tick size is 10 to the power of minus the decimal count: "2" gives 0.01, a missing row
        // gives 0.0001, and a count of 7 gives 0.0000001.
        return Math.pow(10, -(decimal >= 0 ? decimal : 4));
    }

    /**
     * 最小手数
     */
    public double getMinLot(Context context, String tcode) {
        double unit = toDouble(open(context, "unit", tcode));
        // An empty, unparseable, zero or negative unit falls back to 0.01 lots.
        return unit > 0 ? unit : 0.01;
    }

    /**
     * 最大手数
     */
    public double getLotSize(Context context, String tcode) {
        // Uses the same fallback rule as getMinLot, with 100 lots as the default.
        double max = toDouble(open(context, "max", tcode));
        return max > 0 ? max : 100;
    }

    public ArrayList<String> getSymbolCodes(Context context) {
        TradePriceStore store = new TradePriceStore(context);
        ArrayList<String> codes = store.getPrimaryTcodes();
        store.close();
        return codes;
    }

    public ArrayList<TradePrice> getSymbolList(Context context) {
        TradePriceStore store = new TradePriceStore(context);
        ArrayList<TradePrice> prices = store.getPrimaryPrices();
        store.close();
        return prices;
    }

    public String getSymbolDisplayCode(Context context, String tcode) {
        return open(context, "name", tcode);
    }

    /**
     * 行情代码，如 EURUSD、XAU
     */
    public String getSymbolExCode(Context context, String tcode) {
        return open(context, "code", tcode);
    }

    /**
     * 行情所属市场，如 WH、WGJS
     */
    public String getSymbolName(Context context, String tcode) {
        // Returns the excode column, which PriceParser stores as each price's market code.
        return open(context, "excode", tcode);
    }

    /**
     * 自选行情格式的品种列表 "市场|代码,..."
     */
    public String getCurrentServer(Context context) {
        TradePriceStore store = new TradePriceStore(context);
        String codes = store.getPrimaryExchangeCodes();
        store.close();
        return codes;
    }

    private int getDecimal(Context context, String tcode) {
        String decimal = open(context, "decimal", tcode);
        // An empty value (no row) gives -1 so that callers apply their defaults. A non-numeric
        // value parses as 0, meaning zero decimal places, and "3.0" truncates to 3.
        return decimal.length() > 0 ? (int) toDouble(decimal) : -1;
    }

    /**
     * Any unparseable string, the empty one included, becomes 0, which the lot methods then treat
     * as missing.
     */
    private double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Any field name other than name, code, excode, decimal and unit reads the unitMax column,
     * which is how "max" reaches it. A null column value comes back as an empty string, so callers
     * never see null.
     */
    private String open(Context context, String field, String tcode) {
        TradePriceStore store = new TradePriceStore(context);
        String value;
        if ("name".equals(field)) {
            value = store.getName(tcode);
        } else if ("code".equals(field)) {
            value = store.getCode(tcode);
        } else if ("excode".equals(field)) {
            value = store.getExcode(tcode);
        } else if ("decimal".equals(field)) {
            value = store.getDecimal(tcode);
        } else if ("unit".equals(field)) {
            value = store.getUnit(tcode);
        } else {
            value = store.getUnitMax(tcode);
        }
        store.close();
        return value == null ? "" : value;
    }
}
