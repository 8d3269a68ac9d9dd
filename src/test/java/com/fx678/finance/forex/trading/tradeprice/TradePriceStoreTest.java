/*
 * Checks TradePriceStore, which splits trade prices by flag into primary ("1") and secondary ("2")
 * lists and answers lookups by tcode. Each test builds it on the application context and closes it
 * at the end.
 */
package com.fx678.finance.forex.trading.tradeprice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TradePriceStoreTest {

    /**
     * Builds a complete TradePrice. The name is the tcode plus 名, and decimal, unit and unitMax
     * are fixed so the lookups below have known answers.
     */
    private static TradePrice price(String tcode, String code, String excode, String flag) {
        TradePrice p = new TradePrice();
        p.setTcode(tcode);
        p.setCode(code);
        p.setName(tcode + "名");
        p.setExcode(excode);
        p.setExname(excode);
        p.setFlag(flag);
        p.setDecimal("5");
        p.setUnit("0.01");
        p.setUnitMax("10");
        return p;
    }

    @Test
    public void replaceAllKeepsOrderAndSplitsByFlag() {
        TradePriceStore store = new TradePriceStore(RuntimeEnvironment.getApplication());
        store.add(price("OLD", "OLD", "WH", "1"));
        // replaceAll drops the OLD row added before it.
        store.replaceAll(new ArrayList<TradePrice>(Arrays.asList(price("USDJPY", "USDJPY", "WH", "1"),
                price("XAGUSD", "XAG", "WGJS", "2"), price("XAUUSD", "XAU", "WGJS", "1"))));

        assertEquals(3, store.getCount());
        ArrayList<TradePrice> primary = store.getPrimaryPrices();
        assertEquals(2, primary.size());
        assertEquals("USDJPY", primary.get(0).getTcode());
        assertEquals("XAUUSD", primary.get(1).getTcode());
        // Position is the index among all three rows, 2, not the index among the primary ones.
        assertEquals(2, primary.get(1).getPosition());
        assertEquals(Arrays.asList("USDJPY", "XAUUSD"), store.getPrimaryTcodes());
        assertEquals("XAGUSD", store.getSecondaryPrices().get(0).getTcode());
        // Primary rows as excode|code pairs, joined by commas in list order.
        assertEquals("WH|USDJPY,WGJS|XAU", store.getPrimaryExchangeCodes());
        assertEquals("XAU", store.getCode("XAUUSD"));
        assertEquals("WGJS", store.getExcode("XAUUSD"));
        assertEquals("5", store.getDecimal("XAUUSD"));
        assertEquals("0.01", store.getUnit("XAUUSD"));
        assertEquals("10", store.getUnitMax("XAUUSD"));
        // An unknown tcode gives an empty string.
        assertEquals("", store.getName("OLD"));
        store.close();
    }

    @Test
    public void addPrimaryMovesHiddenRowAndIncompleteRowsAreSkipped() {
        TradePriceStore store = new TradePriceStore(RuntimeEnvironment.getApplication());
        store.replaceAll(new ArrayList<TradePrice>(Arrays.asList(price("EURUSD", "EURUSD", "WH", "1"),
                price("XAGUSD", "XAG", "WGJS", "2"))));

        // Moving XAG to primary keeps the count at 2 and appends it after EURUSD.
        store.addPrimary(store.getSecondaryPrices().get(0));
        assertEquals(2, store.getCount());
        assertEquals(0, store.getSecondaryPrices().size());
        assertEquals(Arrays.asList("EURUSD", "XAGUSD"), store.getPrimaryTcodes());

        TradePrice noName = price("OIL", "CONC", "NYMEX", "1");
        noName.setName(null);
        // A row with no name is not stored: the count stays at 2 and its code lookup comes back
        // empty.
        store.add(noName);
        assertEquals(2, store.getCount());
        assertEquals("", store.getCode("OIL"));
        store.close();
    }
}
