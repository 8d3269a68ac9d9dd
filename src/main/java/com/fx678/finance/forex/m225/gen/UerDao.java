/*
 * Maps Uer objects to the UER table: seven TEXT columns, NAME first and the text CODE primary key
 * second, the same layout as INDEX_UER without KEYWORDS. createTable issues the DDL, and the two
 * bindValues overloads copy an entity into an insert or update statement. readKey and both
 * readEntity methods rebuild objects from a cursor. Every method and Properties share column
 * positions 0 to 6, with bind indexes one higher.
 */
package com.fx678.finance.forex.m225.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fx678.finance.forex.m225.data.Uer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UER".
 */
public class UerDao extends AbstractDao<Uer, String> {

    public static final String TABLENAME = "UER";

    /**
     * The key is Code, set by the caller, so the row id SQLite assigns is not used as the key.
     */
    @Override
    protected String updateKeyAfterInsert(Uer entity, long rowId) {
        return getKeyForInsert(entity, rowId);
    }

    public UerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    public static void createTable(Database db, boolean ifNotExists) {
        // False gives an empty constraint, so creating over an existing UER table fails. True
        // makes the call a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UER\" (" +
                "\"NAME\" TEXT," + // 0: Name
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 1: Code
                "\"TRADE_UNIT\" TEXT," + // 2: TradeUnit
                "\"LAST\" TEXT," + // 3: Last
                "\"SCALER\" TEXT," + // 4: scaler
                "\"QUOTE_TIME\" TEXT," + // 5: QuoteTime
                "\"COUNTRY\" TEXT);"); // 6: Country
    }

    /**
     * Binds seven values at indexes 1 to 7; null fields are skipped and end up NULL.
     */
    protected final void bindValues(DatabaseStatement stmt, Uer entity) {
        // Clearing prevents a reused statement from carrying a previous entity's value into a
        // field that is null now.
        stmt.clearBindings();
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(1, Name);
        }
 
        String Code = entity.getCode();
        // A null Code leaves the primary key unbound, which the NOT NULL constraint rejects on
        // insert.
        if (Code != null) {
            stmt.bindString(2, Code);
        }
 
        String TradeUnit = entity.getTradeUnit();
        if (TradeUnit != null) {
            stmt.bindString(3, TradeUnit);
        }
 
        String Last = entity.getLast();
        if (Last != null) {
            stmt.bindString(4, Last);
        }
 
        String scaler = entity.getScaler();
        if (scaler != null) {
            stmt.bindString(5, scaler);
        }
 
        String QuoteTime = entity.getQuoteTime();
        if (QuoteTime != null) {
            stmt.bindString(6, QuoteTime);
        }
 
        String Country = entity.getCountry();
        if (Country != null) {
            stmt.bindString(7, Country);
        }
    }

    /**
     * Same bindings for a raw Android SQLiteStatement; indexes must stay in step with the overload
     * above.
     */
    protected final void bindValues(SQLiteStatement stmt, Uer entity) {
        stmt.clearBindings();
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(1, Name);
        }
 
        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(2, Code);
        }
 
        String TradeUnit = entity.getTradeUnit();
        if (TradeUnit != null) {
            stmt.bindString(3, TradeUnit);
        }
 
        String Last = entity.getLast();
        if (Last != null) {
            stmt.bindString(4, Last);
        }
 
        String scaler = entity.getScaler();
        if (scaler != null) {
            stmt.bindString(5, scaler);
        }
 
        String QuoteTime = entity.getQuoteTime();
        if (QuoteTime != null) {
            stmt.bindString(6, QuoteTime);
        }
 
        String Country = entity.getCountry();
        if (Country != null) {
            stmt.bindString(7, Country);
        }
    }

    /**
     * CODE is second in the block, so the key is at offset plus 1; offset 2 reads cursor column 3.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /**
     * Reads seven columns from offset onward, each SQL NULL read as null, and passes them to the
     * constructor in column order.
     */
    public Uer readEntity(Cursor cursor, int offset) {
        Uer entity = new Uer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TradeUnit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Last
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scaler
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // QuoteTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // Country
        );
        return entity;
    }
    
    /**
     * Writes every column into the given object rather than creating one.
     */
    @Override
    protected void readEntity(Cursor cursor, Uer entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTradeUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLast(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScaler(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuoteTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * A null Code counts as no key.
     */
    @Override
    protected boolean hasKey(Uer entity) {
        return entity.getCode() != null;
    }

    /**
     * Always the entity's own Code; rowId is ignored.
     */
    protected final String getKeyForInsert(Uer entity, long rowId) {
        return entity.getCode();
    }
    
    /**
     * Returns null for a null entity.
     */
    public String getKey(Uer entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    /**
     * Ordinals 0 to 6 match the column order used in reading and, plus one, in binding.
     */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "Name", false, "NAME");
        public final static Property Code = new Property(1, String.class, "Code", true, "CODE");
        public final static Property TradeUnit = new Property(2, String.class, "TradeUnit", false, "TRADE_UNIT");
        public final static Property Last = new Property(3, String.class, "Last", false, "LAST");
        public final static Property Scaler = new Property(4, String.class, "scaler", false, "SCALER");
        public final static Property QuoteTime = new Property(5, String.class, "QuoteTime", false, "QUOTE_TIME");
        public final static Property Country = new Property(6, String.class, "Country", false, "COUNTRY");
    }

}
