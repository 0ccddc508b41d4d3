/*
 * Maps TimerInfo objects to TIMER_INFO rows for greenDAO's AbstractDao, which calls these
 * overrides when it inserts, updates, loads or deletes. Objects go out through bindValues and come
 * back through readEntity and readKey; updateKeyAfterInsert, getKey and hasKey keep the entity's
 * Id equal to SQLite's row id. Unlike the other columns, MAC_ADDRESS_LONG is NOT NULL and backed
 * by a primitive long, so it is bound and read without a null check.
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
 * Maps TimerInfo to TIMER_INFO. Column order, Property ordinals, bind indices (ordinal + 1) and cursor
 * offsets (offset + ordinal) agree, as in WifiDeviceDao.
 */
public class TimerInfoDao extends AbstractDao<TimerInfo, Long> {

    public static final String TABLENAME = "TIMER_INFO";

    public TimerInfoDao(DaoConfig config) {
        super(config);
    }

    public TimerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so the call is harmless when the table is already
        // there; passing false makes execSQL fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIMER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"USERNAME\" TEXT," + // 1: username
                "\"MAC_ADDRESS_LONG\" INTEGER NOT NULL ," + // 2: macAddressLong
                "\"TIMERS\" TEXT," + // 3: timers
                "\"TIMERS2\" TEXT );"); // 4: timers2
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimerInfo entity) {
        // Clears earlier bindings because a null field below is skipped, not bound; without this,
        // a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        // Bound unconditionally: the value cannot be null, and leaving the slot unbound would send
        // NULL to a NOT NULL column.
        stmt.bindLong(3, entity.getMacAddressLong());
 
        String timers = entity.getTimers();
        if (timers != null) {
            stmt.bindString(4, timers);
        }
 
        String timers2 = entity.getTimers2();
        if (timers2 != null) {
            stmt.bindString(5, timers2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimerInfo entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        stmt.bindLong(3, entity.getMacAddressLong());
 
        String timers = entity.getTimers();
        if (timers != null) {
            stmt.bindString(4, timers);
        }
 
        String timers2 = entity.getTimers2();
        if (timers2 != null) {
            stmt.bindString(5, timers2);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(TimerInfo entity, long rowId) {
        // SQLite's INTEGER PRIMARY KEY is the row id, so the id returned by the insert becomes the
        // entity's Id; an entity inserted with Id null comes back with that new number.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TimerInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimerInfo entity) {
        // AbstractDao.save relies on this: a non-null Id updates the existing row, a null Id
        // inserts a new one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public TimerInfo readEntity(Cursor cursor, int offset) {
        // getLong returns 0 for a NULL column, hence the isNull checks on nullable columns; the
        // NOT NULL mac column at offset + 2 is read directly. With offset 3, for example, timers2
        // comes from column 7.
        TimerInfo entity = new TimerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.getLong(offset + 2), // macAddressLong
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timers
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // timers2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimerInfo entity, int offset) {
        // Overwrites every field of an existing object in place, including setting nullable fields
        // to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMacAddressLong(cursor.getLong(offset + 2));
        entity.setTimers(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimers2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is this entity's first column, so the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Properties of entity TimerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property MacAddressLong = new Property(2, long.class, "macAddressLong", false, "MAC_ADDRESS_LONG");
        public final static Property Timers = new Property(3, String.class, "timers", false, "TIMERS");
        public final static Property Timers2 = new Property(4, String.class, "timers2", false, "TIMERS2");
    }

}
