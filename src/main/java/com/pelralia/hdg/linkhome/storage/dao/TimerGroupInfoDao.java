/*
 * Moves TimerGroupInfo objects in and out of the TIMER_GROUP_INFO table for greenDAO's
 * AbstractDao, which calls these overrides while inserting, updating, loading and deleting. The
 * bindValues pair writes an entity into a prepared statement, the readEntity pair and readKey turn
 * a cursor row back into objects, and updateKeyAfterInsert, getKey and hasKey tie the entity's Id
 * to SQLite's row id. Every column is nullable, so every field is bound or read behind a null
 * check.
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
 * Maps TimerGroupInfo to TIMER_GROUP_INFO. Column order, Property ordinals, bind indices (ordinal + 1) and cursor
 * offsets (offset + ordinal) agree, as in WifiDeviceDao.
 */
public class TimerGroupInfoDao extends AbstractDao<TimerGroupInfo, Long> {

    public static final String TABLENAME = "TIMER_GROUP_INFO";

    public TimerGroupInfoDao(DaoConfig config) {
        super(config);
    }

    public TimerGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, which does nothing on a
        // database that already has the table; with false, execSQL fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIMER_GROUP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"USERNAME\" TEXT," + // 1: username
                "\"GROUP_ID\" TEXT," + // 2: groupId
                "\"TIMERS\" TEXT );"); // 3: timers
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMER_GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimerGroupInfo entity) {
        // The statement can be reused for several entities and null fields are skipped below, so
        // clearing first makes a skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String timers = entity.getTimers();
        if (timers != null) {
            stmt.bindString(4, timers);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimerGroupInfo entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String timers = entity.getTimers();
        if (timers != null) {
            stmt.bindString(4, timers);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(TimerGroupInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; an entity inserted with a null Id
        // into a table whose largest _id is 4 typically comes back with Id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TimerGroupInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimerGroupInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public TimerGroupInfo readEntity(Cursor cursor, int offset) {
        // Cursor.getLong gives 0 for a NULL column, so the isNull checks keep a missing value as
        // null. Columns start at offset: with offset 0 timers is column 3, with offset 4 it is
        // column 7.
        TimerGroupInfo entity = new TimerGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // timers
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimerGroupInfo entity, int offset) {
        // Overwrites all four fields of an object the caller already holds, setting them to null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimers(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Properties of entity TimerGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable and the bind index minus
         * one; conditions such as Properties.Username.eq(name) use the column name given last.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property Timers = new Property(3, String.class, "timers", false, "TIMERS");
    }

}
