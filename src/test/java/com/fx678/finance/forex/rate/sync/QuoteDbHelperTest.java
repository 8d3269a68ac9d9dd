/*
 * Builds a version-1 database by hand, then opens the same file through QuoteDbHelper and checks a
 * greenDAO session on top of it. The old schema has UER and INDEX_UER without a KEYWORDS column,
 * no PAIJIA table, and one USD row. After opening, that row must still load, and writes to the new
 * column and the new table must round-trip.
 */
package com.fx678.finance.forex.rate.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.gen.DaoMaster;
import com.fx678.finance.forex.m225.gen.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a database of an older schema (no KEYWORDS column, no PAIJIA table) keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDbHelperTest {

    @Test
    public void upgradeKeepsRowsAndAddsMissingColumnsAndTables() {
        Context context = RuntimeEnvironment.getApplication();
        // At version 1 on a fresh file SQLiteOpenHelper calls onCreate, so onUpgrade is never
        // reached here.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "old.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE \"UER\" (\"NAME\" TEXT,\"CODE\" TEXT PRIMARY KEY NOT NULL ,\"TRADE_UNIT\" TEXT,"
                        + "\"LAST\" TEXT,\"SCALER\" TEXT,\"QUOTE_TIME\" TEXT,\"COUNTRY\" TEXT)");
                db.execSQL("CREATE TABLE \"INDEX_UER\" (\"NAME\" TEXT,\"CODE\" TEXT PRIMARY KEY NOT NULL ,\"TRADE_UNIT\" TEXT,"
                        + "\"LAST\" TEXT,\"SCALER\" TEXT,\"QUOTE_TIME\" TEXT,\"COUNTRY\" TEXT)");
                db.execSQL("INSERT INTO UER (NAME, CODE, LAST) VALUES (?, ?, ?)", new Object[]{"美元", "USD", "688.50"});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening and closing writes the old schema to old.db before the helper under test sees
        // the file.
        old.getWritableDatabase().close();

        DaoSession session = new DaoMaster(new QuoteDbHelper(context, "old.db", null).getWritableDatabase()).newSession();
        assertEquals("688.50", session.getUerDao().load("USD").getLast());
        // The last IndexUer argument is the keywords, read back at the end.
        session.getIndexUerDao().insert(new IndexUer("欧元", "EUR", "100", "776.20", null, null, null, "欧罗"));
        session.getPaijiaDao().insert(new Paijia("JPY", "日元", "100", "6.10", "", "", "", "", "", ""));
        // Clearing the session drops its cached entities, so the loads below read the rows back
        // from SQLite instead of returning the inserted objects.
        session.clear();
        assertEquals("欧罗", session.getIndexUerDao().load("EUR").getKeywords());
        assertEquals("日元", session.getPaijiaDao().load("JPY").getName());
    }
}
