package com.fx678.finance.forex.m225.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fx678.finance.forex.m225.data.Uer;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.g;

/**
 * DAO for table "UER".
 */
public class UerDao extends org.greenrobot.greendao.a_2 {

    /**
     * Table for Uer rows, laid out like INDEX_UER but without KEYWORDS; CODE is the primary key.
     */
    public static final String TABLENAME = "UER";

    @Override
    public Object a(Object entity) {
        return getKey((Uer) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return getKeyForInsert((Uer) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Uer) entity);
    }

    @Override
    protected void a(c stmt, Object entity) {
        bindValues(stmt, (Uer) entity);
    }

    /**
     * The key is in the second column, at offset + 1.
     */
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public UerDao(org.greenrobot.greendao.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /**
     * Seven columns; NAME precedes CODE, so the order must match the bind slots 1 to 7 and the
     * read offsets 0 to 6.
     */
    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"UER\" (" +
                "\"NAME\" TEXT," + // 0: Name
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 1: Code
                "\"TRADE_UNIT\" TEXT," + // 2: TradeUnit
                "\"LAST\" TEXT," + // 3: Last
                "\"SCALER\" TEXT," + // 4: scaler
                "\"QUOTE_TIME\" TEXT," + // 5: QuoteTime
                "\"COUNTRY\" TEXT);"); // 6: Country
    }

    /**
     * Bind slot = column position + 1; a null field stays unbound and is stored as NULL.
     */
    protected final void bindValues(c stmt, Uer entity) {
        stmt.c();
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.a(1, Name);
        }
 
        // A null code is left unbound, so the NOT NULL primary key makes the write fail.
        String Code = entity.getCode();
        if (Code != null) {
            stmt.a(2, Code);
        }
 
        String TradeUnit = entity.getTradeUnit();
        if (TradeUnit != null) {
            stmt.a(3, TradeUnit);
        }
 
        String Last = entity.getLast();
        if (Last != null) {
            stmt.a(4, Last);
        }
 
        String scaler = entity.getScaler();
        if (scaler != null) {
            stmt.a(5, scaler);
        }
 
        String QuoteTime = entity.getQuoteTime();
        if (QuoteTime != null) {
            stmt.a(6, QuoteTime);
        }
 
        String Country = entity.getCountry();
        if (Country != null) {
            stmt.a(7, Country);
        }
    }

    /**
     * Must stay in step with the wrapper variant above.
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

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /**
     * Offsets follow the column order; Code is read at offset + 1.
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
     * The string code is the key; the row id is not used.
     */
    protected final String getKeyForInsert(Uer entity, long rowId) {
        return entity.getCode();
    }
    
    public String getKey(Uer entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean a() {
        return true;
    }
    

    /**
     * Indexes match createTable; Scaler keeps the property name "scaler" as it stands.
     */
    public static class Properties {
        public final static g Name = new g(0, String.class, "Name", false, "NAME");
        public final static g Code = new g(1, String.class, "Code", true, "CODE");
        public final static g TradeUnit = new g(2, String.class, "TradeUnit", false, "TRADE_UNIT");
        public final static g Last = new g(3, String.class, "Last", false, "LAST");
        public final static g Scaler = new g(4, String.class, "scaler", false, "SCALER");
        public final static g QuoteTime = new g(5, String.class, "QuoteTime", false, "QUOTE_TIME");
        public final static g Country = new g(6, String.class, "Country", false, "COUNTRY");
    }

}
