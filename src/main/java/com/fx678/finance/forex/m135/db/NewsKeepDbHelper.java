/*
 * Opens the SQLite database newsdbmagzine.db at version 1 and creates table newskeeped. NewsID is
 * UNIQUE, so inserting a second row with the same NewsID fails, and NewsTitle must not be null.
 */
package com.fx678.finance.forex.m135.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsKeepDbHelper extends SQLiteOpenHelper {

	public NewsKeepDbHelper(Context context) {
		super(context, "newsdbmagzine.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String strsql = "create table newskeeped (_id integer primary key AUTOINCREMENT, "
				+ "NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, "
				+ "NewsTime text, COLUMN text, FirstColImage text); ";
		db.execSQL(strsql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// Any version increase drops the table and rebuilds it empty, so saved rows are lost
			// on upgrade.
			db.execSQL("DROP TABLE IF EXISTS newskeeped");
			onCreate(db);
		}
	}
}
