/*
 * Maps Paijia objects to the PAIJIA table: ten TEXT columns, with the text CODE column first as
 * primary key. createTable builds the table, and both bindValues overloads fill an insert or
 * update statement from an entity. readKey and the two readEntity methods rebuild objects from a
 * cursor row. All of them share one column order, CODE at 0 through HSELL at 9, also recorded in
 * Properties, and bind indexes run one higher than those positions.
 */
package com.fx678.finance.forex.m225.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fx678.finance.forex.m225.data.Paijia;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAIJIA".
 */
public class PaijiaDao extends AbstractDao<Paijia, String> {

    public static final String TABLENAME = "PAIJIA";

    /**
     * Keys come from Code, not from SQLite, so the row id is dropped and the entity's own key is
     * returned.
     */
    @Override
    protected String updateKeyAfterInsert(Paijia entity, long rowId) {
        return getKeyForInsert(entity, rowId);
    }

    public PaijiaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so a repeat call does nothing. False makes a repeat
        // call fail on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike INDEX_UER and UER, the key column comes first here, which shifts every index
        // below.
        db.execSQL("CREATE TABLE " + constraint + "\"PAIJIA\" (" +
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: Code
                "\"NAME\" TEXT," + // 1: Name
                "\"TRADE_UNIT\" TEXT," + // 2: TradeUnit
                "\"LAST\" TEXT," + // 3: Last
                "\"QUOTE_TIME\" TEXT," + // 4: QuoteTime
                "\"COUNTRY\" TEXT," + // 5: Country
                "\"CBUY\" TEXT," + // 6: Cbuy
                "\"CSELL\" TEXT," + // 7: Csell
                "\"HBUY\" TEXT," + // 8: Hbuy
                "\"HSELL\" TEXT);"); // 9: Hsell
    }

    /**
     * Binds up to ten values by 1-based index, CODE at 1 through HSELL at 10. Any null field stays
     * unbound and is stored as NULL.
     */
    protected final void bindValues(DatabaseStatement stmt, Paijia entity) {
        // Without clearing, values bound for a previous entity on this reused statement would
        // remain for fields that are now null.
        stmt.clearBindings();
 
        String Code = entity.getCode();
        // With Code null, nothing is bound at 1, so the NOT NULL primary key makes an insert fail.
        if (Code != null) {
            stmt.bindString(1, Code);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String TradeUnit = entity.getTradeUnit();
        if (TradeUnit != null) {
            stmt.bindString(3, TradeUnit);
        }
 
        String Last = entity.getLast();
        if (Last != null) {
            stmt.bindString(4, Last);
        }
 
        String QuoteTime = entity.getQuoteTime();
        if (QuoteTime != null) {
            stmt.bindString(5, QuoteTime);
        }
 
        String Country = entity.getCountry();
        if (Country != null) {
            stmt.bindString(6, Country);
        }
 
        // The last four fields bind at 7 through 10 in the order Cbuy, Csell, Hbuy, Hsell.
        String Cbuy = entity.getCbuy();
        if (Cbuy != null) {
            stmt.bindString(7, Cbuy);
        }
 
        String Csell = entity.getCsell();
        if (Csell != null) {
            stmt.bindString(8, Csell);
        }
 
        String Hbuy = entity.getHbuy();
        if (Hbuy != null) {
            stmt.bindString(9, Hbuy);
        }
 
        String Hsell = entity.getHsell();
        if (Hsell != null) {
            stmt.bindString(10, Hsell);
        }
    }

    /**
     * Mirror of the overload above for a plain Android SQLiteStatement; the two must keep the same
     * indexes.
     */
    protected final void bindValues(SQLiteStatement stmt, Paijia entity) {
        stmt.clearBindings();
 
        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(1, Code);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String TradeUnit = entity.getTradeUnit();
        if (TradeUnit != null) {
            stmt.bindString(3, TradeUnit);
        }
 
        String Last = entity.getLast();
        if (Last != null) {
            stmt.bindString(4, Last);
        }
 
        String QuoteTime = entity.getQuoteTime();
        if (QuoteTime != null) {
            stmt.bindString(5, QuoteTime);
        }
 
        String Country = entity.getCountry();
        if (Country != null) {
            stmt.bindString(6, Country);
        }
 
        String Cbuy = entity.getCbuy();
        if (Cbuy != null) {
            stmt.bindString(7, Cbuy);
        }
 
        String Csell = entity.getCsell();
        if (Csell != null) {
            stmt.bindString(8, Csell);
        }
 
        String Hbuy = entity.getHbuy();
        if (Hbuy != null) {
            stmt.bindString(9, Hbuy);
        }
 
        String Hsell = entity.getHsell();
        if (Hsell != null) {
            stmt.bindString(10, Hsell);
        }
    }

    /**
     * The key is the first column of this entity's block, so it is read at offset itself. With
     * offset 0 that is cursor column 0; with offset 5 it is column 5.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Reads ten columns from offset through offset plus 9, mapping SQL NULL to null, and passes
     * them to the constructor in column order.
     */
    public Paijia readEntity(Cursor cursor, int offset) {
        Paijia entity = new Paijia( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TradeUnit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Last
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // QuoteTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Country
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Cbuy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Csell
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Hbuy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // Hsell
        );
        return entity;
    }
    
    /**
     * Fills an existing object from the row instead of allocating, covering every column, key
     * included.
     */
    @Override
    protected void readEntity(Cursor cursor, Paijia entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTradeUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLast(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuoteTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCbuy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCsell(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHbuy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHsell(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * A null Code means the entity has no key yet.
     */
    @Override
    protected boolean hasKey(Paijia entity) {
        return entity.getCode() != null;
    }

    /**
     * Returns the entity's own Code; the rowId argument plays no part.
     */
    protected final String getKeyForInsert(Paijia entity, long rowId) {
        return entity.getCode();
    }
    
    /**
     * Gives null for a null entity rather than throwing.
     */
    public String getKey(Paijia entity) {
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
     * Column metadata for queries. Each ordinal equals the cursor position read above and the bind
     * index minus one, so reordering one place means reordering all.
     */
    public static class Properties {
        /**
         * Flagged true as the primary key; it is the sole such property.
         */
        public final static Property Code = new Property(0, String.class, "Code", true, "CODE");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property TradeUnit = new Property(2, String.class, "TradeUnit", false, "TRADE_UNIT");
        public final static Property Last = new Property(3, String.class, "Last", false, "LAST");
        public final static Property QuoteTime = new Property(4, String.class, "QuoteTime", false, "QUOTE_TIME");
        public final static Property Country = new Property(5, String.class, "Country", false, "COUNTRY");
        public final static Property Cbuy = new Property(6, String.class, "Cbuy", false, "CBUY");
        public final static Property Csell = new Property(7, String.class, "Csell", false, "CSELL");
        public final static Property Hbuy = new Property(8, String.class, "Hbuy", false, "HBUY");
        public final static Property Hsell = new Property(9, String.class, "Hsell", false, "HSELL");
    }

}
