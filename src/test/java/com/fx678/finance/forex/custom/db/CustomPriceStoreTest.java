/*
 * Tests CustomPriceStore, a watchlist store opened on the application context under a name. It
 * checks the saved order, the summaries built from it, deletion by code, and that a store opened
 * under another name sees none of the rows.
 */
package com.fx678.finance.forex.custom.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fx678.finance.forex.custom.bean.CustomPrice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomPriceStoreTest {

    /**
     * Builds a CustomPrice with only code, display name and exchange set.
     */
    private static CustomPrice price(String code, String name, String ex) {
        CustomPrice p = new CustomPrice();
        p.setCode(code);
        p.setCodename(name);
        p.setEx(ex);
        return p;
    }

    @Test
    public void savedWatchlistKeepsItsOrderAndDeletes() {
        CustomPriceStore store = new CustomPriceStore(RuntimeEnvironment.getApplication(), "hq");
        List<CustomPrice> list = new ArrayList<CustomPrice>(Arrays.asList(
                price("EURUSD", "欧元美元", "WH"), price("XAU", "黄金", "WGJS"), price("USDJPY", "美元日元", "WH")));
        store.saveAll(list);

        assertEquals(3, store.getCount());
        // the watchlist page and the edit screen show the saved order; UDP subscribes the codes
        assertEquals("WH|EURUSD,WGJS|XAU,WH|USDJPY", store.getPriceSummary());
        // getAllPricesReversed returns the saved order: EURUSD first and USDJPY third.
        // getLatestSummary instead lists the codes last-saved first, joined by '|'.
        assertEquals("EURUSD", store.getAllPricesReversed().get(0).getCode());
        assertEquals("USDJPY", store.getAllPricesReversed().get(2).getCode());
        assertEquals("USDJPY|XAU|EURUSD", store.getLatestSummary());
        // A store opened as "flag_yb" shares no rows with "hq".
        CustomPriceStore other = new CustomPriceStore(RuntimeEnvironment.getApplication(), "flag_yb");
        assertEquals(0, other.getCount());
        other.close();
        assertTrue(store.containsCode("XAU"));
        // Deleting by code removes only that row, so the count drops from 3 to 2.
        store.deleteByCode("XAU");
        assertFalse(store.containsCode("XAU"));
        assertEquals(2, store.getCount());
        store.close();
    }
}
