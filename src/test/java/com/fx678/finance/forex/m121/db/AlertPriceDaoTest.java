/*
 * Exercises AlertPriceDao on the local alert table under Robolectric: insert, uniqueness of code,
 * update by code, delete by key and code, count and deleteAll. The alert helper builds one row and
 * marks each of its three thresholds active when the value is not "0".
 */
package com.fx678.finance.forex.m121.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fx678.finance.forex.m121.data.AlertPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertPriceDaoTest {

    private static AlertPrice alert(String key, String code, String up, String down, String rate) {
        AlertPrice a = new AlertPrice();
        a.setKey(key);
        a.setCode(code);
        a.setName(key + "-" + code);
        a.setDf("2");
        a.setAlertabove(up);
        a.setAlertabove_state(!"0".equals(up));
        a.setAlertbelow(down);
        a.setAlertbelow_state(!"0".equals(down));
        a.setAlertchange100(rate);
        a.setAlertchange100_state(!"0".equals(rate));
        return a;
    }

    @Test
    public void alertsAreKeptOnePerCodeAndDeletedByKeyAndCode() {
        AlertPriceDao dao = new AlertPriceDao(RuntimeEnvironment.getApplication());
        // A successful insert returns a positive id.
        assertTrue(dao.insert(alert("WH", "EURUSD", "1.2", "0", "0")) > 0);
        assertTrue(dao.insert(alert("WGJS", "XAU", "0", "1200", "2")) > 0);
        // code is unique: a second row for it is refused
        assertEquals(-1, dao.insert(alert("WH", "EURUSD", "1.3", "0", "0")));
        assertEquals(2, dao.count());

        // update replaces the thresholds and state flags of the row found by code, so once up is
        // "0" the up state reads false.
        dao.update("EURUSD", alert("WH", "EURUSD", "0", "1.05", "1.5"));
        AlertPrice stored = dao.findByCode("EURUSD");
        assertEquals("0", stored.getAlertabove());
        assertFalse(stored.isAlertabove_state());
        assertEquals("1.05", stored.getAlertbelow());
        assertTrue(stored.isAlertbelow_state());
        assertTrue(stored.isAlertchange100_state());
        assertEquals("WH-EURUSD", stored.getName());

        // Key and code must both match: WGJS with EURUSD deletes nothing, and the WH row stays.
        dao.deleteByKeyAndCode("WGJS", "EURUSD");
        assertTrue(dao.exists("EURUSD"));
        dao.deleteByKeyAndCode("WH", "EURUSD");
        assertFalse(dao.exists("EURUSD"));
        assertEquals(1, dao.count());

        // deleteAll empties the table, including the XAU row that is still left.
        dao.deleteAll();
        assertEquals(0, dao.count());
        dao.close();
    }
}
