/*
 * Keeps a user's list of price codes in SQLite and renders it as delimited strings. The
 * constructor picks the database file and opens it, and every other method then uses that one
 * writable handle until close. saveAll rewrites the whole list by clearing the table and inserting
 * from last to first. As a result, the first list element gets the highest _id, and the descending
 * queries return rows in list order. The summary methods build "ex|code" or "code" strings from
 * cursors over all rows, optionally capped at ten.
 */
package com.fx678.finance.forex.custom.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fx678.finance.forex.custom.bean.CustomPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤：
 * 1. 初始化helper;
 * 2. 开启数据库
 * 3. 关闭数据库
 */

public class CustomPriceStore {
   /**
    * Owns the database file; open obtains the handle from it again after close.
    */
   private SQLiteOpenHelper helper;
   private SQLiteDatabase database;
   private final int maxCount = 10;

   /**
    * flag must be non-null. "flag_yb" selects yb_customprice.db and any other value selects
    * customprice.db.
    */
   public CustomPriceStore(Context context, String flag) {
      if(flag.equals("flag_yb")) {
         this.helper = new CustomPriceDbHelper(context, "yb_customprice.db");
      } else {
         this.helper = new CustomPriceDbHelper(context);
      }

      // Opened here so the instance is usable at once. open catches its own exceptions, so a
      // failure does not reach the constructor's caller.
      this.open();
   }

   public void insert(CustomPrice price) {
      // A code that already exists breaks the UNIQUE constraint. SQLiteDatabase.insert reports
      // that by returning -1, so the row is not added and no exception reaches the catch.
      this.database.beginTransaction();

      try {
         ContentValues values = new ContentValues();
         values.put("code", price.getCode());
         values.put("codename", price.getCodename());
         values.put("ex", price.getEx());
         values.put("custom_position", Integer.valueOf(price.getPosition()));
         this.database.insert("customprice", null, values);
         this.database.setTransactionSuccessful();
      } catch (Exception e) {
         ;
      } finally {
         // Without setTransactionSuccessful, endTransaction rolls the transaction back, so an
         // exception before it leaves the table unchanged.
         this.database.endTransaction();
      }

   }

   /**
    * Updates rows matched by code and sets custom_position to each element's list index; codes not
    * already in the table are not added. All updates commit together, or all roll back if one
    * throws. Returns the row count from the last update, or -1 for an empty list.
    */
   public int replaceAll(List<CustomPrice> list) {
      int result = -1;
      this.database.beginTransaction();

      try {
         for(int i = 0; i < list.size(); ++i) {
            ContentValues values = new ContentValues();
            CustomPrice price = list.get(i);
            String[] whereArgs = new String[]{price.getCode()};
            values.put("code", price.getCode());
            values.put("codename", price.getCodename());
            values.put("ex", price.getEx());
            values.put("custom_position", Integer.valueOf(i));
            result = this.database.update("customprice", values, "code=?", whereArgs);
         }

         this.database.setTransactionSuccessful();
      } catch (Exception e) {
         ;
      } finally {
         this.database.endTransaction();
      }

      return result;
   }

   /**
    * Replaces the table's contents with list and sets each element's position to its index.
    * Writing from the end makes element 0 the last insert, so with AUTOINCREMENT it gets the
    * largest _id. For [A,B,C], the inserts are C, B, A, and queryAllDescending yields A, B, C. The
    * method always returns -1.
    */
   public synchronized int saveAll(List<CustomPrice> list) {
      try {
         this.clearAll();
         int i = list.size() - 1;

         while(i >= 0) {
            list.get(i).setPosition(i);
            this.insert(list.get(i));
            --i;
         }
      } catch (Exception e) {
         ;
      }

      return -1;
   }

   public String getPriceSummary() {
      return this.getPriceSummaryLimited(false);
   }

   /**
    * Each row is prepended as "ex|code,", so the result lists rows in reverse cursor order. For
    * rows (x,A) and (y,B) the string grows as "x|A," then "y|B,x|A," and the trailing comma is cut
    * to give "y|B,x|A". With limited, only the first ten cursor rows are used.
    */
   public String getPriceSummaryLimited(boolean limited) {
      Cursor cursor = this.queryAll();
      String summary = "";
      if(cursor != null) {
         int count = 0;

         while(cursor.moveToNext()) {
            if(limited && count == 10) {
               break;
            }

            CustomPrice price = new CustomPrice();
            price.setCode(cursor.getString(cursor.getColumnIndex("code")));
            price.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
            price.setEx(cursor.getString(cursor.getColumnIndex("ex")));
            summary = price.getEx() + "|" + price.getCode() + "," + summary;
            ++count;
         }

         cursor.close();
      }

      // With no rows the summary stays empty and "" is returned.
      return summary.length() > 0?summary.substring(0, summary.length() - 1):"";
   }

   /**
    * Walks rows from the highest _id and appends ",ex|code"; replaceFirst then drops the leading
    * comma. With limited, only the ten highest _ids are kept. After saveAll, this gives list
    * order.
    */
   public String getReversedSummary(boolean limited) {
      Cursor cursor = this.queryAllDescending();
      String summary = "";
      if(cursor != null) {
         int count = 0;

         while(cursor.moveToNext()) {
            if(limited && count == 10) {
               break;
            }

            CustomPrice price = new CustomPrice();
            price.setCode(cursor.getString(cursor.getColumnIndex("code")));
            price.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
            price.setEx(cursor.getString(cursor.getColumnIndex("ex")));
            summary = summary + "," + price.getEx() + "|" + price.getCode();
            ++count;
         }

         cursor.close();
      }

      return summary.replaceFirst(",", "");
   }

   /**
    * Rows come in queryAll's cursor order, and position is not read.
    */
   public ArrayList<CustomPrice> getAllPrices() {
      ArrayList<CustomPrice> prices = new ArrayList<>();
      new ArrayList<CustomPrice>();
      Cursor cursor = this.queryAll();
      if(cursor != null) {
         while(cursor.moveToNext()) {
            CustomPrice price = new CustomPrice();
            price.setCode(cursor.getString(cursor.getColumnIndex("code")));
            price.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
            price.setEx(cursor.getString(cursor.getColumnIndex("ex")));
            prices.add(price);
         }

         cursor.close();
      }

      return prices;
   }

   /**
    * Reads the same way as getAllPrices, then copies the rows back to front.
    */
   public ArrayList<CustomPrice> getAllPricesReversed() {
      ArrayList<CustomPrice> prices = new ArrayList<>();
      ArrayList<CustomPrice> reversed = new ArrayList<>();
      Cursor cursor = this.queryAll();
      if(cursor != null) {
         while(cursor.moveToNext()) {
            CustomPrice price = new CustomPrice();
            price.setCode(cursor.getString(cursor.getColumnIndex("code")));
            price.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
            price.setEx(cursor.getString(cursor.getColumnIndex("ex")));
            prices.add(price);
         }

         cursor.close();
      }

      int i = prices.size() - 1;

      while(i >= 0) {
         reversed.add(prices.get(i));
         --i;
      }

      return reversed;
   }

   public String getLatestSummary() {
      return this.getLatestSummaryLimited(false);
   }

   /**
    * Walks rows from the newest down and prepends "code|", so the output returns to ascending _id
    * order. For ids 3, 2, 1 with codes C, B, A, the string becomes "C|", then "B|C|", then
    * "A|B|C|", and the last pipe is cut to give "A|B|C". With limited, these are the ten newest
    * rows.
    */
   public String getLatestSummaryLimited(boolean limited) {
      Cursor cursor = this.queryAllDescending();
      String summary = "";
      if(cursor != null) {
         int count = 0;

         while(cursor.moveToNext()) {
            if(limited && count >= 10) {
               break;
            }

            CustomPrice price = new CustomPrice();
            price.setCode(cursor.getString(cursor.getColumnIndex("code")));
            price.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
            price.setEx(cursor.getString(cursor.getColumnIndex("ex")));
            summary = price.getCode() + "|" + summary;
            ++count;
         }

         cursor.close();
      }

      return summary.length() > 0?summary.substring(0, summary.length() - 1):"";
   }


   public int getCount() {
      int count = 0;
      Cursor cursor = this.queryAll();
      if(cursor != null) {
         count = cursor.getCount();
         cursor.close();
      }

      return count;
   }

   /**
    * Finds rows through the query, then confirms each by exact string equality on the code column.
    */
   public boolean containsCode(String code) {
      CustomPrice price = new CustomPrice();
      Cursor cursor = this.queryByCode(code);
      if(cursor != null) {
         while(cursor.moveToNext()) {
            price.setCode(cursor.getString(cursor.getColumnIndex("code")));
            price.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
            price.setEx(cursor.getString(cursor.getColumnIndex("ex")));
            if(price.getCode().equals(code)) {
               return true;
            }
         }
      }

      return false;
   }

   public void deleteByCode(String code) {
      this.database.execSQL("delete from customprice where code =?;", new Object[]{String.valueOf(code)});
   }

   /**
    * Synchronized on the same monitor as saveAll, which calls it while holding that lock; Java
    * monitors are reentrant, so this does not block.
    */
   public synchronized void clearAll() {
      this.database.execSQL("delete from customprice;");
   }

   public Cursor queryAll() {
      return this.database.rawQuery("select * from customprice", null);
   }

   /**
    * _id comes from AUTOINCREMENT, so descending _id puts the most recently inserted rows first.
    */
   public Cursor queryAllDescending() {
      return this.database.rawQuery("select * from customprice order by _id DESC", null);
   }

   public Cursor queryByCode(String code) {
      return this.database.rawQuery("select * from customprice where code =?;", new String[]{String.valueOf(code)});
   }

   /**
    * Exceptions are swallowed. A closed SQLiteDatabase throws on use, so open must be called again
    * before any other method.
    */
   public void close() {
      try {
         this.database.close();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * getWritableDatabase creates or upgrades the file through the helper. A failure is caught and
    * leaves the previous handle in place.
    */
   public void open() {
      try {
         this.database = this.helper.getWritableDatabase();
      } catch (Exception e) {
         ;
      }

   }
}
