/*
 * Inserts one IndexUer, one Uer and one Paijia through a greenDAO session, then reads each back by
 * a different route: load by key, loadAll and refresh. Each check joins the read fields with bars
 * and compares them against the inserted values.
 */
package com.fx678.finance.forex.m225.gen;

import static org.junit.Assert.assertEquals;

import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.data.Uer;
import com.fx678.finance.forex.rate.sync.QuoteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rate entities stored and read back through their greenDAO DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    @Test
    public void entitiesRoundTripThroughTheirDaos() {
        // The session sits on a writable database opened through QuoteDbHelper, so the DAOs work
        // on that helper's tables.
        DaoSession session = new DaoMaster(new QuoteDbHelper(RuntimeEnvironment.getApplication(), "t.db", null)
                .getWritableDatabase()).newSession();
        session.getIndexUerDao().insert(new IndexUer("美元", "USD", "100", "688.50", "14.52", "1500000000", "美国", "美金"));
        session.getUerDao().insert(new Uer("欧元", "EUR", "100", "776.20", null, "1500000000", "欧元区"));
        session.getPaijiaDao().insert(new Paijia("JPY", "日元", "100", "6.1030", "1500000000", "日本", "5.90", "6.15", "6.07", "6.12"));
        // clear empties the session's identity scope, so the reads below come from the database
        // rather than returning the inserted objects.
        session.clear();

        // load takes the primary key, which for this entity is the code string.
        IndexUer i = session.getIndexUerDao().load("USD");
        assertEquals("美元|USD|100|688.50|14.52|1500000000|美国|美金", i.getName() + "|" + i.getCode() + "|" + i.getTradeUnit()
                + "|" + i.getLast() + "|" + i.getScaler() + "|" + i.getQuoteTime() + "|" + i.getCountry() + "|" + i.getKeywords());
        Uer u = session.getUerDao().loadAll().get(0);
        // The null scaler comes back as null, which the string concatenation prints as the text
        // null.
        assertEquals("欧元|EUR|100|776.20|null|1500000000|欧元区", u.getName() + "|" + u.getCode() + "|" + u.getTradeUnit()
                + "|" + u.getLast() + "|" + u.getScaler() + "|" + u.getQuoteTime() + "|" + u.getCountry());

        Paijia p = new Paijia();
        p.setCode("JPY");
        // refresh fills an object that holds only its key from the stored row.
        session.getPaijiaDao().refresh(p);
        assertEquals("日元|100|6.1030|1500000000|日本|5.90|6.15|6.07|6.12", p.getName() + "|" + p.getTradeUnit() + "|"
                + p.getLast() + "|" + p.getQuoteTime() + "|" + p.getCountry() + "|" + p.getCbuy() + "|" + p.getCsell()
                + "|" + p.getHbuy() + "|" + p.getHsell());
    }
}
