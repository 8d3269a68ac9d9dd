/*
 * Maps IndexUer objects to the INDEX_UER table: eight TEXT columns keyed by the text CODE column,
 * which sits second in column order. createTable builds the table, and the bindValues overloads
 * write an entity's fields into an insert or update statement. readEntity and readKey turn a
 * cursor row back into objects. All of them and Properties share the column positions, NAME at 0
 * and CODE at 1 through KEYWORDS at 7, and each bind index is the position plus one.
 */
package com.fx678.finance.forex.m225.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fx678.finance.forex.m225.data.IndexUer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INDEX_UER".
 */
public class IndexUerDao extends AbstractDao<IndexUer, String> {

    public static final String TABLENAME = "INDEX_UER";

    /**
     * The key is the entity's own Code, so the SQLite row id from the insert is ignored and the
     * key stays as set.
     */
    @Override
    protected String updateKeyAfterInsert(IndexUer entity, long rowId) {
        return getKeyForInsert(entity, rowId);
    }

    public IndexUerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone. With false, a second call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INDEX_UER\" (" +
                "\"NAME\" TEXT," + // 0: Name
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 1: Code
                "\"TRADE_UNIT\" TEXT," + // 2: TradeUnit
                "\"LAST\" TEXT," + // 3: Last
                "\"SCALER\" TEXT," + // 4: scaler
                "\"QUOTE_TIME\" TEXT," + // 5: QuoteTime
                "\"COUNTRY\" TEXT," + // 6: Country
                "\"KEYWORDS\" TEXT);"); // 7: Keywords
    }

    /**
     * Binds fields by 1-based index in column order. A null field is left unbound, which SQLite
     * treats as NULL.
     */
    protected final void bindValues(DatabaseStatement stmt, IndexUer entity) {
        // Clearing first matters because the statement is reused. Without it, a null field would
        // keep the previous entity's value.
        stmt.clearBindings();
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(1, Name);
        }
 
        String Code = entity.getCode();
        // A null Code leaves the key unbound, so the NOT NULL primary key rejects an insert.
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
 
        String Keywords = entity.getKeywords();
        if (Keywords != null) {
            stmt.bindString(8, Keywords);
        }
    }

    /**
     * Same binding as the overload above, for a raw Android statement instead of the greenDAO
     * wrapper.
     */
    protected final void bindValues(SQLiteStatement stmt, IndexUer entity) {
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
 
        String Keywords = entity.getKeywords();
        if (Keywords != null) {
            stmt.bindString(8, Keywords);
        }
    }

    /**
     * Offset is where this entity's columns start in the cursor; it is nonzero when other columns
     * come first. The key is column 1 past it, so offset 3 reads the code from cursor column 4.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /**
     * Builds a new entity from eight columns starting at offset, turning SQL NULL into Java null,
     * and passes them to the constructor in column order.
     */
    public IndexUer readEntity(Cursor cursor, int offset) {
        IndexUer entity = new IndexUer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TradeUnit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Last
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scaler
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // QuoteTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Country
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // Keywords
        );
        return entity;
    }
    
    /**
     * Overwrites every field of an existing entity from the row, key included, instead of
     * allocating a new one.
     */
    @Override
    protected void readEntity(Cursor cursor, IndexUer entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTradeUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLast(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScaler(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuoteTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKeywords(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Reports whether the entity carries a key; a null Code counts as no key.
     */
    @Override
    protected boolean hasKey(IndexUer entity) {
        return entity.getCode() != null;
    }

    /**
     * The text key comes from the entity itself, not from the row id.
     */
    protected final String getKeyForInsert(IndexUer entity, long id) {
        return entity.getCode();
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    public String getKey(IndexUer entity) {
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
     * Query metadata for each column: ordinal, Java type, property name, primary-key flag and
     * column name. The ordinals match the column positions used in binding and reading.
     */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "Name", false, "NAME");
        /**
         * The only property flagged as primary key.
         */
        public final static Property Code = new Property(1, String.class, "Code", true, "CODE");
        public final static Property TradeUnit = new Property(2, String.class, "TradeUnit", false, "TRADE_UNIT");
        public final static Property Last = new Property(3, String.class, "Last", false, "LAST");
        public final static Property Scaler = new Property(4, String.class, "scaler", false, "SCALER");
        public final static Property QuoteTime = new Property(5, String.class, "QuoteTime", false, "QUOTE_TIME");
        public final static Property Country = new Property(6, String.class, "Country", false, "COUNTRY");
        public final static Property Keywords = new Property(7, String.class, "Keywords", false, "KEYWORDS");
    }

}
