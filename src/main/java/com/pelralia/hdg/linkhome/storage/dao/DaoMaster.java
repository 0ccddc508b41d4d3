/*
 * Ties the six greenDAO entity tables to one schema version. It registers each DAO class so a
 * config is built for it, creates or drops all tables together, and opens DaoSession objects from
 * those configs. OpenHelper builds the tables when the database file is first created. Adding a
 * table means adding it to the create, drop and register lists here and to DaoSession.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates and drops the six tables, and opens sessions on a database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper, which compares it with the version stored in the database file to
     * decide between create and upgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists true makes repeated calls harmless; false makes the CREATE fail on a table
        // that already exists.
        DeviceGroupMapDao.createTable(db, ifNotExists);
        TimerGroupInfoDao.createTable(db, ifNotExists);
        TimerInfoDao.createTable(db, ifNotExists);
        WifiAccountDao.createTable(db, ifNotExists);
        WifiDeviceDao.createTable(db, ifNotExists);
        WifiGroupDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceGroupMapDao.dropTable(db, ifExists);
        TimerGroupInfoDao.dropTable(db, ifExists);
        TimerInfoDao.dropTable(db, ifExists);
        WifiAccountDao.dropTable(db, ifExists);
        WifiDeviceDao.dropTable(db, ifExists);
        WifiGroupDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass builds the config that DaoSession later looks up by DAO class; a
        // DAO missing here makes that lookup return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceGroupMapDao.class);
        registerDaoClass(TimerGroupInfoDao.class);
        registerDaoClass(TimerInfoDao.class);
        registerDaoClass(WifiAccountDao.class);
        registerDaoClass(WifiDeviceDao.class);
        registerDaoClass(WifiGroupDao.class);
    }

    /**
     * The session keeps an identity scope, so a query returns the same object for a row that is
     * already loaded in this session.
     */
    public DaoSession newSession() {
        // Every call gives a new session with its own identity caches, so objects loaded through
        // one session are not shared with another.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs only for a new file, where no table exists yet.
            createAllTables(db, false);
        }
    }

}
