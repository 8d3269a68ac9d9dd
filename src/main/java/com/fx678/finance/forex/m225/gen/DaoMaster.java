package com.fx678.finance.forex.m225.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.a.d;
import org.greenrobot.greendao.b_2;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends b_2 {
    /**
     * Raising this makes the open helper treat existing databases as needing an upgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        IndexUerDao.createTable(db, ifNotExists);
        PaijiaDao.createTable(db, ifNotExists);
        UerDao.createTable(db, ifNotExists);
    }
    
    /**
     * Subclasses must supply the upgrade path; only table creation is defined here.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.a.b {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void a(org.greenrobot.greendao.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A brand-new database has no tables, so creation runs without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new d(db));
    }

    /**
     * Each DAO class registered here gets a config in the map that DaoSession reads.
     */
    public DaoMaster(org.greenrobot.greendao.a.a_2 db) {
        super(db,SCHEMA_VERSION);
        a(IndexUerDao.class);
        a(PaijiaDao.class);
        a(UerDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(a, org.greenrobot.greendao.b.d.Session, c);
    }

    
}
