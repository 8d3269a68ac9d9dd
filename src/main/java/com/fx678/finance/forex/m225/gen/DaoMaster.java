/*
 * Defines schema version 2 of a greenDAO database with three tables and ties the parts together.
 * createAllTables issues the CREATE TABLE statements through each DAO, and OpenHelper runs them
 * when Android creates a new database file. A DaoMaster registers each DAO class, and newSession
 * hands those configurations to a DaoSession.
 */
package com.fx678.finance.forex.m225.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper. Raising it makes Android send existing databases down the upgrade
     * path rather than to onCreate.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        IndexUerDao.createTable(db, ifNotExists);
        PaijiaDao.createTable(db, ifNotExists);
        UerDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False means plain CREATE TABLE. That is enough here because onCreate runs only on an
            // empty database.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db,SCHEMA_VERSION);
        registerDaoClass(IndexUerDao.class);
        registerDaoClass(PaijiaDao.class);
        registerDaoClass(UerDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    
}
