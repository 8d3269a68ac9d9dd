/*
 * Reads and writes the tradeprice table, keyed by trade code (tcode) and by the flag values "1"
 * and "2". The constructor opens one writable database handle that every method shares, so close()
 * must come after all other calls and open() must run again before the store is reused. All writes
 * go through insert(), which add, addWithFlag and replaceAll reach. Reads run queryAll or
 * queryByTcode, copy columns from the cursor into new objects or strings, and close the cursor
 * before returning. The per-field lookups by tcode return an empty string when tcode is empty or
 * no row matches.
 */
package com.fx678.finance.forex.trading.tradeprice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TradePriceStore {
    /**
     * Stays null if the first open() throws, because open() catches the exception; queryByTcode
     * then returns null.
     */
    private SQLiteDatabase database;
    private SQLiteOpenHelper helper;

    public TradePriceStore(Context context) {
        this.helper = new TradePriceDbHelper(context);
        open();
    }

    /**
     * Saves the model at the position it already carries, which is 0 for a TradePrice whose
     * position was never set.
     */
    public void add(TradePrice model) {
        insert(model, model.getPosition());
    }

    /**
     * Each call commits in its own transaction. If tcode already exists, the UNIQUE constraint
     * makes SQLiteDatabase.insert return -1 and no row is added. A null in a NOT NULL column has
     * the same result. In both cases the caller gets no error.
     */
    public void insert(TradePrice model, int position) {
        this.database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("tcode", model.getTcode());
            contentValues.put("code", model.getCode());
            contentValues.put("name", model.getName());
            contentValues.put("excode", model.getExcode());
            contentValues.put("exname", model.getExname());
            contentValues.put("trade_flag", model.getFlag());
            contentValues.put("trade_decimal", model.getDecimal());
            contentValues.put("trade_unit", model.getUnit());
            contentValues.put("trade_unit_max", model.getUnitMax());
            // Position comes from the argument, not from the model, so the stored value can differ
            // from model.getPosition().
            contentValues.put("trade_position", Integer.valueOf(position));
            this.database.insert("tradeprice", null, contentValues);
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Clears the table, then inserts the list in order and gives element i position i on both the
     * model and the row. For example, [A, B] ends with A at 0 and B at 1. The delete and the
     * inserts are separate transactions. The method returns -1 in every case.
     */
    public synchronized int replaceAll(List<TradePrice> tradePriceList) {
        deleteAll();
        for (int i = 0; i < tradePriceList.size(); i++) {
            TradePrice tradePrice = tradePriceList.get(i);
            tradePrice.setPosition(i);
            insert(tradePrice, i);
        }
        return -1;
    }

    public void addPrimary(TradePrice model) {
        addWithFlag(model, "1");
    }

    /**
     * Deleting by tcode first makes the insert act as a replace, since the UNIQUE constraint would
     * reject a second row with the same code. The flag is also written onto the caller's model
     * before it is saved.
     */
    public synchronized void addWithFlag(TradePrice model, String flag) {
        deleteByTcode(model.getTcode());
        model.setFlag(flag);
        add(model);
    }

    public ArrayList<TradePrice> getPrimaryPrices() {
        return getPricesByFlag("1");
    }

    public ArrayList<TradePrice> getSecondaryPrices() {
        return getPricesByFlag("2");
    }

    /**
     * Loads every row and filters on trade_flag in Java, calling flag.equals, so flag must not be
     * null. There is no ORDER BY, so results are not sorted by trade_position.
     */
    public ArrayList<TradePrice> getPricesByFlag(String flag) {
        ArrayList<TradePrice> prices = new ArrayList<TradePrice>();
        Cursor cursor = queryAll();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (flag.equals(cursor.getString(cursor.getColumnIndex("trade_flag")))) {
                    TradePrice price = new TradePrice();
                    price.setId(cursor.getInt(cursor.getColumnIndex(TradePriceDbHelper.FIELD_ID)));
                    price.setTcode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)));
                    price.setCode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.FIELD_CODE)));
                    price.setName(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.FIELD_NAME)));
                    price.setExcode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.FIELD_EXCODE)));
                    price.setExname(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.FIELD_EXNAME)));
                    price.setFlag(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.FIELD_FLAG)));
                    price.setDecimal(cursor.getString(cursor.getColumnIndex("trade_decimal")));
                    price.setUnit(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.FIELD_UNIT)));
                    price.setUnitMax(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.FIELD_UNIT_MAX)));
                    price.setPosition(cursor.getInt(cursor.getColumnIndex(TradePriceDbHelper.FIELD_POSITION)));
                    prices.add(price);
                }
            }
            cursor.close();
        }
        return prices;
    }

    /**
     * Same filtering as getPricesByFlag with "1", but it collects only the tcode strings.
     */
    public ArrayList<String> getPrimaryTcodes() {
        ArrayList<String> prices = new ArrayList<String>();
        Cursor c = queryAll();
        if (c != null) {
            while (c.moveToNext()) {
                if ("1".equals(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_FLAG)))) {
                    prices.add(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)));
                }
            }
            c.close();
        }
        return prices;
    }

    /**
     * Unfiltered version of getPricesByFlag; it returns rows of any flag.
     */
    public ArrayList<TradePrice> getAllPrices() {
        ArrayList<TradePrice> prices = new ArrayList<TradePrice>();
        Cursor c = queryAll();
        if (c != null) {
            while (c.moveToNext()) {
                TradePrice price = new TradePrice();
                price.setId(c.getInt(c.getColumnIndex(TradePriceDbHelper.FIELD_ID)));
                price.setTcode(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)));
                price.setCode(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_CODE)));
                price.setName(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_NAME)));
                price.setExcode(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_EXCODE)));
                price.setExname(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_EXNAME)));
                price.setFlag(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_FLAG)));
                price.setDecimal(c.getString(c.getColumnIndex("trade_decimal")));
                price.setUnit(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_UNIT)));
                price.setUnitMax(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_UNIT_MAX)));
                price.setPosition(c.getInt(c.getColumnIndex(TradePriceDbHelper.FIELD_POSITION)));
                prices.add(price);
            }
            c.close();
        }
        return prices;
    }

    /**
     * The query already matches tcode, so the loop takes the first matching row. An empty or null
     * tcode skips the query and returns "".
     */
    public String getCode(String tcode) {
        String code = "";
        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)))) {
                        code = c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_CODE));
                        break;
                    }
                }
                c.close();
            }
        }
        return code;
    }

    public String getName(String tcode) {
        String tradeName = "";
        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)))) {
                        tradeName = c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_NAME));
                        break;
                    }
                }
                c.close();
            }
        }
        return tradeName;
    }

    public String getExcode(String tcode) {
        String excode = "";
        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)))) {
                        excode = c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_EXCODE));
                        break;
                    }
                }
                c.close();
            }
        }
        return excode;
    }

    public String getDecimal(String tcode) {
        String decimal = "";
        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)))) {
                        decimal = c.getString(c.getColumnIndex("trade_decimal"));
                        break;
                    }
                }
                c.close();
            }
        }
        return decimal;
    }

    public String getUnit(String tcode) {
        String unit = "";
        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)))) {
                        unit = c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_UNIT));
                        break;
                    }
                }
                c.close();
            }
        }
        return unit;
    }

    /**
     * trade_unit_max may be null, so a matching row can return null instead of "".
     */
    public String getUnitMax(String tcode) {
        String unit = "";
        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_TCODE)))) {
                        unit = c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_UNIT_MAX));
                        break;
                    }
                }
                c.close();
            }
        }
        return unit;
    }

    public String getPrimaryExchangeCodes() {
        return joinExchangeCodes("1");
    }

    /**
     * Each matching row adds ",excode|code", and replaceFirst removes the leading comma. For
     * example, rows (X1, A) and (X2, B) build ",X1|A,X2|B" and return "X1|A,X2|B". With no
     * matching rows the result is "".
     */
    public String joinExchangeCodes(String flag) {
        String codes = "";
        Cursor c = queryAll();
        if (c != null) {
            while (c.moveToNext()) {
                if (flag.equals(c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_FLAG)))) {
                    codes = codes + "," + c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_EXCODE)) + "|" + c.getString(c.getColumnIndex(TradePriceDbHelper.FIELD_CODE));
                }
            }
            c.close();
        }
        return codes.replaceFirst(",", "");
    }

    /**
     * Counts every row, whatever its flag.
     */
    public int getCount() {
        int count = 0;
        Cursor c = queryAll();
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    public void deleteByTcode(String tcode) {
        this.database.execSQL("delete from tradeprice where " + TradePriceDbHelper.FIELD_TCODE + " =?;", new Object[]{tcode});
    }

    public synchronized void deleteAll() {
        this.database.execSQL("delete from tradeprice;");
    }

    public Cursor queryAll() {
        return this.database.rawQuery("select * from tradeprice", null);
    }

    /**
     * Returns null when the database is not open or tcode is empty; otherwise the caller must
     * close the returned cursor.
     */
    public Cursor queryByTcode(String tcode) {
        if (this.database == null || TextUtils.isEmpty(tcode)) {
            return null;
        }
        return this.database.rawQuery("select * from tradeprice where " + TradePriceDbHelper.FIELD_TCODE + " =?;", new String[]{tcode});
    }

    /**
     * After this, every query or write on the shared handle fails until open() runs again.
     */
    public void close() {
        try {
            this.database.close();
        } catch (Exception e) {
        }
    }

    /**
     * getWritableDatabase creates trade.db through the helper's onCreate on first use.
     */
    public void open() {
        try {
            this.database = this.helper.getWritableDatabase();
        } catch (Exception e) {
        }
    }
}
