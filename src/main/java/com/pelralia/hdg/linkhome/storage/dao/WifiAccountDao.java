/*
 * Stores WifiAccount objects in WIFI_ACCOUNT for greenDAO's AbstractDao, which calls these
 * overrides while inserting, updating, loading and deleting. bindValues writes an entity's fields
 * into a prepared statement in column order, readEntity and readKey rebuild objects or keys from a
 * cursor row, and updateKeyAfterInsert, getKey and hasKey link the entity's Id to SQLite's row id.
 * Four columns may be NULL and get null checks both ways; MAC_ADDRESS is NOT NULL and always
 * bound.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WifiAccount to WIFI_ACCOUNT. Column order, Property ordinals, bind indices (ordinal + 1) and cursor
 * offsets (offset + ordinal) agree, as in WifiDeviceDao.
 */
public class WifiAccountDao extends AbstractDao<WifiAccount, Long> {

    public static final String TABLENAME = "WIFI_ACCOUNT";

    public WifiAccountDao(DaoConfig config) {
        super(config);
    }

    public WifiAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // True adds IF NOT EXISTS so an existing table is left alone; false makes execSQL fail if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI_ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"USERNAME\" TEXT," + // 1: username
                "\"MAC_ADDRESS\" INTEGER NOT NULL ," + // 2: macAddress
                "\"SSID\" TEXT," + // 3: SSid
                "\"PASSWORD\" TEXT );"); // 4: password
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WifiAccount entity) {
        // Null fields below are skipped instead of bound, so the bindings are cleared first;
        // otherwise a reused statement would send the previous entity's SSID or password for a
        // null one.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        // Always bound because macAddress is a primitive long; an account whose address was never
        // set is stored as 0.
        stmt.bindLong(3, entity.getMacAddress());
 
        String SSid = entity.getSSid();
        if (SSid != null) {
            stmt.bindString(4, SSid);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WifiAccount entity) {
        // Binds the same values at the same indices as the overload above; a change to one must be
        // made to both.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        stmt.bindLong(3, entity.getMacAddress());
 
        String SSid = entity.getSSid();
        if (SSid != null) {
            stmt.bindString(4, SSid);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(WifiAccount entity, long rowId) {
        // The returned row id becomes the entity's Id; for example inserting an account with Id
        // null when the largest _id is 9 typically yields Id 10.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WifiAccount entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WifiAccount entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public WifiAccount readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull because getLong would read NULL as 0;
        // MAC_ADDRESS at offset + 2 is NOT NULL and read directly. With offset 0 the password is
        // column 4.
        WifiAccount entity = new WifiAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.getLong(offset + 2), // macAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SSid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // password
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WifiAccount entity, int offset) {
        // Refills an existing object in place, overwriting all five fields and nulling those whose
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMacAddress(cursor.getLong(offset + 2));
        entity.setSSid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Properties of entity WifiAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match both the createTable order and the bind index minus one; a condition such
         * as Properties.MacAddress.eq(value) queries the MAC_ADDRESS column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property MacAddress = new Property(2, long.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property SSid = new Property(3, String.class, "SSid", false, "SSID");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
    }

}
