/*
 * On a schema version change, creates any missing tables and adds to the three rate tables each
 * column that the current schema lists and the stored table lacks. Existing rows and columns are
 * left untouched. The old and new version numbers are not read, so every upgrade runs the same
 * check.
 */
package com.fx678.finance.forex.rate.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finance.forex.m225.gen.DaoMaster;
import com.fx678.finance.forex.m225.gen.IndexUerDao;
import com.fx678.finance.forex.m225.gen.PaijiaDao;
import com.fx678.finance.forex.m225.gen.UerDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the rate database (UerDB). An upgrade keeps the stored rows: it adds the tables and the
 * columns that the current schema has and the old database lacks.
 */
public class QuoteDbHelper extends DaoMaster.OpenHelper {

    public QuoteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // true means IF NOT EXISTS, so tables that are already present keep their rows.
        DaoMaster.createAllTables(db, true);
        Class[] daoClasses = {IndexUerDao.class, PaijiaDao.class, UerDao.class};
        for (Class daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            List<String> columns = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
            cursor.close();
            for (String column : config.allColumns) {
                if (!columns.contains(column)) {
                    // Each added column is typed TEXT whatever the entity field's type, and it is
                    // null in existing rows.
                    db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \"" + column + "\" TEXT");
                }
            }
        }
    }
}
