/*
 * Creates and versions the SQLite file trade.db with a single table, tradeprice, and exposes its
 * column names as package-visible FIELD_ constants for TradePriceStore.
 */
package com.fx678.finance.forex.trading.tradeprice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TradePriceDbHelper extends SQLiteOpenHelper {
    private final static String DATABASE_NAME = "trade.db";
    private final static int DATABASE_VERSION = 1;
    private final static String TABLE_NAME = "tradeprice";

    /**
     * Column names shared with TradePriceStore; trade_decimal has no constant, so code that reads
     * it spells the name out.
     */
    final static String FIELD_ID = "_id";
    final static String FIELD_TCODE = "tcode";
    final static String FIELD_CODE = "code";
    final static String FIELD_NAME = "name";
    final static String FIELD_EXCODE = "excode";
    final static String FIELD_EXNAME = "exname";
    final static String FIELD_FLAG = "trade_flag";
    final static String FIELD_UNIT = "trade_unit";
    final static String FIELD_UNIT_MAX = "trade_unit_max";
    final static String FIELD_POSITION = "trade_position";

    /**
     * tcode is UNIQUE, so each trade code has at most one row. All text columns except
     * trade_unit_max are NOT NULL, so a model with a null name, flag, unit or similar field cannot
     * be stored.
     */
    private final static String CREATE_TABLE_SQL =
            "create table " + TABLE_NAME + " (_id integer primary key AUTOINCREMENT, tcode text not null UNIQUE," +
                    "code text not null,name text not null,excode text not null,exname text not null," +
                    "trade_flag text not null,trade_decimal text not null,trade_unit text not null," +
                    "trade_unit_max text," +
                    "trade_position integer)";

    public TradePriceDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);

    }

    /**
     * Runs when DATABASE_VERSION is raised. It drops the table and rebuilds it empty through
     * onCreate, so every stored row is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);

    }

}
