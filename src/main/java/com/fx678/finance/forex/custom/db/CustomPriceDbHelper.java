/*
 * Creates the SQLite file behind CustomPriceStore at schema version 2, with one customprice table
 * whose code column is unique.
 */
package com.fx678.finance.forex.custom.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomPriceDbHelper extends SQLiteOpenHelper {

   public CustomPriceDbHelper(Context context) {
      super(context, "customprice.db", null, 2);
   }

   /**
    * Lets a caller keep a separate database file with the same schema, as CustomPriceStore does
    * for its "flag_yb" case.
    */
   public CustomPriceDbHelper(Context context, String name) {
      super(context, name, null, 2);
   }

   @Override
   public void onCreate(SQLiteDatabase database) {
      database.execSQL("create table customprice (_id integer primary key AUTOINCREMENT, code text not null UNIQUE,codename text not null,ex text not null,custom_position integer)");
   }

   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // Any version change drops the table and recreates it empty, so saved rows are lost on
      // upgrade.
      database.execSQL("DROP TABLE IF EXISTS customprice");
      this.onCreate(database);
   }
}
