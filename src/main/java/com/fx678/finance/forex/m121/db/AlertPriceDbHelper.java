package com.fx678.finance.forex.m121.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens pricealert.db; the table schema must match the ContentValues keys used in AlertPriceDao.
 */
public class AlertPriceDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this version runs onUpgrade, which erases all stored alerts.
     */
    private static final int dbVersion = 2;

    /**
     * dbName is the name of the database.
     */
    private static final String dbName = "pricealert.db";

    public AlertPriceDbHelper(Context context) {
        super(context, dbName, null, dbVersion);

    }


    /**
     * Creates the alertprice table when the database is created. The
     * execSQL() method on an SQLiteDatabase object can be used to execute SQL
     * queries.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        /**
         * create table alertprice
         */
        String tableSql = "create table alertprice (_id integer primary key AUTOINCREMENT, key text not null, code text not null UNIQUE, name text not null, df text not null, alertabove text not null, alertabove_state boolean, alertbelow text not null, alertbelow_state boolean, alertchange100 text not null, alertchange100_state boolean );";
        // code is UNIQUE, so one alert row per instrument; a duplicate insert fails.
        db.execSQL(tableSql);


    }

    /**
     * Drops the alertprice table and creates it again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops the table, so existing alert data is lost instead of migrated.
        db.execSQL("DROP TABLE IF EXISTS " + "alertprice");
        onCreate(db);
    }

}
