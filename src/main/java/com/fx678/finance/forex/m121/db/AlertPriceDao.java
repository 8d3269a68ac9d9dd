/*
 * Data access for the alertprice table of pricealert.db. The constructor opens a writable database
 * through AlertPriceDbHelper, and the methods insert, update, look up, count and delete rows keyed
 * by code. If opening fails, the database field stays null; insert then returns -1 and the query
 * methods return null. queryByCode and queryAll hand back open cursors the caller must close,
 * while count, exists and findByCode close theirs. Each row holds alertabove, alertbelow and
 * alertchange100 as text, each paired with a boolean state column.
 */
package com.fx678.finance.forex.m121.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finance.forex.m121.data.AlertPrice;

import java.util.ArrayList;
import java.util.List;

public class AlertPriceDao {
    private SQLiteDatabase database;
    private AlertPriceDbHelper dbHelper;

    public AlertPriceDao(Context context) {
        dbHelper = new AlertPriceDbHelper(context);
        // open() swallows any error, so construction succeeds even when no database could be
        // opened.
        open();
    }

    public long insert(AlertPrice alertPrice) {
        long flag = -1;

        if (database != null) {
            // endTransaction in finally commits only if setTransactionSuccessful was reached; an
            // exception rolls back and reports -1.
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("key", alertPrice.getKey());
                values.put("code", alertPrice.getCode());
                values.put("name", alertPrice.getName());
                values.put("df", alertPrice.getDf());
                values.put("alertabove", alertPrice.getAlertabove());
                // Boolean states are stored as 1 or 0, and findByCode reads them back as ints.
                values.put("alertabove_state", alertPrice.isAlertabove_state());
                values.put("alertbelow", alertPrice.getAlertbelow());
                values.put("alertbelow_state", alertPrice.isAlertbelow_state());
                values.put("alertchange100", alertPrice.getAlertchange100());
                values.put("alertchange100_state", alertPrice.isAlertchange100_state());

                // Returns the new row id, or -1 when the row is rejected, for example a second row
                // with an existing code, since code is UNIQUE.
                flag = database.insert("alertprice", null, values);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                flag = -1;
            } finally {
                database.endTransaction();

            }
        }

        return flag;
    }

    public int count() {
        int c = 0;
        Cursor cursor = queryAll();
        if (cursor != null) {
            c = cursor.getCount();
            cursor.close();
        }
        return c;
    }

    public int update(String code, AlertPrice alertPrice) {
        String[] args = {code};
        ContentValues values = new ContentValues();
        values.put("key", alertPrice.getKey());
        values.put("code", alertPrice.getCode());
        values.put("name", alertPrice.getName());
        values.put("df", alertPrice.getDf());
        values.put("alertabove", alertPrice.getAlertabove());
        values.put("alertabove_state", alertPrice.isAlertabove_state());
        values.put("alertbelow", alertPrice.getAlertbelow());
        values.put("alertbelow_state", alertPrice.isAlertbelow_state());
        values.put("alertchange100", alertPrice.getAlertchange100());
        values.put("alertchange100_state", alertPrice.isAlertchange100_state());

        // Rows are matched by the code argument, while the new values may also change the stored
        // code and key; returns the number of rows changed, 0 when none match.
        return database.update("alertprice", values, "code=?", args);
    }


    public boolean exists(String Code) {
        List<AlertPrice> alertPrices = new ArrayList<AlertPrice>();
        Cursor cursor = queryByCode(Code);
        if (cursor != null) {
            // True as soon as a first row for the code is found; the cursor is closed on both
            // paths.
            if (cursor.moveToNext()) {
                AlertPrice item = new AlertPrice();
                item.setCode(cursor.getString(cursor.getColumnIndex("code")));
                alertPrices.add(item);
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public AlertPrice findByCode(String code) {
        // An empty AlertPrice is returned when no row matches, so a miss is not signalled by null;
        // if several rows matched the last would win, though code is UNIQUE.
        AlertPrice alertPrice = new AlertPrice();
        Cursor cursor = queryByCode(code);
        if (cursor != null) {
            while (cursor.moveToNext()) {

                alertPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
                alertPrice.setKey(cursor.getString(cursor.getColumnIndex("key")));
                alertPrice.setName(cursor.getString(cursor.getColumnIndex("name")));
                alertPrice.setDf(cursor.getString(cursor.getColumnIndex("df")));
                alertPrice.setAlertabove(cursor.getString(cursor.getColumnIndex("alertabove")));
                int alertabove_state = cursor.getInt(cursor.getColumnIndex("alertabove_state"));
                // Any state above 0 counts as on, so 1 reads back as true and 0 as false.
                alertPrice.setAlertabove_state(alertabove_state > 0 ? true : false);

                alertPrice.setAlertbelow(cursor.getString(cursor.getColumnIndex("alertbelow")));
                int alertbelow_state = cursor.getInt(cursor.getColumnIndex("alertbelow_state"));
                alertPrice.setAlertbelow_state(alertbelow_state > 0 ? true : false);

                alertPrice.setAlertchange100(cursor.getString(cursor.getColumnIndex("alertchange100")));
                int alertchange100_state = cursor.getInt(cursor.getColumnIndex("alertchange100_state"));
                alertPrice.setAlertchange100_state(alertchange100_state > 0 ? true : false);

            }
            cursor.close();
        }

        return alertPrice;
    }


    public void deleteByKeyAndCode(String key, String code) {
        String sql = "delete from alertprice where key=? and code=?;";
        // Both key and code must match for a row to be removed.
        database.execSQL(sql, new Object[]{key, code});
    }

    public void deleteAll() {
        String sql = "delete from alertprice;";
        database.execSQL(sql);
    }

    public Cursor queryByCode(String code) {
        Cursor cursor = null;
        if (database != null) {
            String sql = "select * from alertprice where code=?;";
            cursor = database.rawQuery(sql, new String[]{code});
        }
        return cursor;
    }

    public Cursor queryAll() {
        Cursor cursor = null;
        if (database != null) {
            String sql = "select * from alertprice ; ";
            cursor = database.rawQuery(sql, null);
        }
        return cursor;
    }

    public void close() {
        // Errors while closing are ignored; open() can be called again later to get a database
        // from the helper.
        try {
            database.close();
        } catch (Exception e) {

        }

    }

    public void open() {

        try {
            database = dbHelper.getWritableDatabase();

        } catch (Exception e) {
        }
    }
}
