/*
 * Converts DeviceGroupMap objects to and from DEVICE_GROUP_MAP rows for greenDAO. DaoMaster calls
 * createTable and dropTable. bindValues fills insert and update statements, readEntity and readKey
 * read cursor rows, and updateKeyAfterInsert writes the new row id back into the entity. Nullable
 * fields are left unbound when null, while the primitive columns are always bound.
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
 * Maps DeviceGroupMap to DEVICE_GROUP_MAP. Column order, Property ordinals, bind indices (ordinal + 1) and cursor
 * offsets (offset + ordinal) agree, as in WifiDeviceDao.
 */
public class DeviceGroupMapDao extends AbstractDao<DeviceGroupMap, Long> {

    public static final String TABLENAME = "DEVICE_GROUP_MAP";

    public DeviceGroupMapDao(DaoConfig config) {
        super(config);
    }

    public DeviceGroupMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so an insert with no Id bound lets
        // SQLite pick the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_GROUP_MAP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"USERNAME\" TEXT," + // 1: username
                "\"DEVICE_MAC\" INTEGER NOT NULL ," + // 2: deviceMac
                "\"GROUP_ID\" TEXT," + // 3: groupId
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 4: isUpload
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_GROUP_MAP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceGroupMap entity) {
        // Clearing first makes every unbound parameter NULL, instead of a value left over from the
        // previous entity on the same reused statement.
        stmt.clearBindings();
 
        // Example: an entity with Id null, username "u", MAC 5, groupId null and isUpload true
        // binds 2 to "u", 3 to 5 and 5 to 1, while parameters 1 and 4 stay NULL.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        stmt.bindLong(3, entity.getDeviceMac());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceGroupMap entity) {
        // Same binding as above, for the plain Android statement type; the two methods must be
        // changed together.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        stmt.bindLong(3, entity.getDeviceMac());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        stmt.bindLong(5, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceGroupMap entity, long rowId) {
        // After the insert in the example above gets row id 7, the entity's Id becomes 7, and
        // later updates find the row by that key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceGroupMap entity) {
        // Null-safe, unlike hasKey, which needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceGroupMap entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public DeviceGroupMap readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same reader works when
        // they follow other columns; the argument order must match the constructor's.
        DeviceGroupMap entity = new DeviceGroupMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.getLong(offset + 2), // deviceMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupId
            cursor.getShort(offset + 4) != 0 // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceGroupMap entity, int offset) {
        // Refreshes an existing object in place, so references held elsewhere see the row's
        // current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceMac(cursor.getLong(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUpload(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Properties of entity DeviceGroupMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used by readEntity and is one less than the bind
         * index; the last argument is the column name used in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property DeviceMac = new Property(2, long.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public final static Property IsUpload = new Property(4, boolean.class, "isUpload", false, "IS_UPLOAD");
    }

}
