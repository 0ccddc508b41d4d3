/*
 * Persists the stored part of WifiGroup in WIFI_GROUP for greenDAO's AbstractDao, which calls
 * these overrides while inserting, updating, loading and deleting. bindValues writes fields at
 * index column + 1, readEntity and readKey read them back from column offset + ordinal, and
 * updateKeyAfterInsert, getKey and hasKey keep the Id tied to SQLite's row id. Runtime fields such
 * as devices, timers and power state never pass through here, so a loaded group has them at their
 * defaults until the app sets them.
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
 * Maps WifiGroup to WIFI_GROUP. Column order, Property ordinals, bind indices (ordinal + 1) and cursor
 * offsets (offset + ordinal) agree, as in WifiDeviceDao.
 */
public class WifiGroupDao extends AbstractDao<WifiGroup, Long> {

    public static final String TABLENAME = "WIFI_GROUP";

    public WifiGroupDao(DaoConfig config) {
        super(config);
    }

    public WifiGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // True adds IF NOT EXISTS, so an existing table is left as it is; false makes execSQL fail
        // when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"USERNAME\" TEXT," + // 2: username
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 3: isUpload
                "\"GROUP_NAME\" TEXT," + // 4: groupName
                "\"IMAGE_NAME\" TEXT," + // 5: imageName
                "\"ORDER_NUMBER\" INTEGER NOT NULL ," + // 6: orderNumber
                "\"G_COLOR_TYPE\" INTEGER NOT NULL );"); // 7: gColorType
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WifiGroup entity) {
        // Text fields that are null are skipped below, so earlier bindings are cleared first;
        // without this, a reused statement would carry another group's name or image into a null
        // one.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        // SQLite has no boolean type, so isUpload goes into the NOT NULL INTEGER column as 1 for
        // true and 0 for false.
        stmt.bindLong(4, entity.getIsUpload() ? 1L: 0L);
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(5, groupName);
        }
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(6, imageName);
        }
        // orderNumber and gColorType are primitive ints in NOT NULL columns and are always bound,
        // as 0 when never set.
        stmt.bindLong(7, entity.getOrderNumber());
        stmt.bindLong(8, entity.getgColorType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WifiGroup entity) {
        // Binds the same eight values at the same indices as the overload above; both must change
        // together when a column is added.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        stmt.bindLong(4, entity.getIsUpload() ? 1L: 0L);
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(5, groupName);
        }
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(6, imageName);
        }
        stmt.bindLong(7, entity.getOrderNumber());
        stmt.bindLong(8, entity.getgColorType());
    }

    @Override
    protected final Long updateKeyAfterInsert(WifiGroup entity, long rowId) {
        // The row id SQLite assigned becomes the Id; for example a group inserted with Id null
        // into a table whose largest _id is 2 typically gets Id 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WifiGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WifiGroup entity) {
        // AbstractDao.save uses this to pick update for a group with an Id and insert for one
        // without.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public WifiGroup readEntity(Cursor cursor, int offset) {
        // getLong returns 0 for NULL, so nullable columns are checked with isNull first;
        // IS_UPLOAD, ORDER_NUMBER and G_COLOR_TYPE are NOT NULL and read directly, with
        // getShort(offset + 3) != 0 turning a stored 1 into true and 0 into false. This
        // constructor raises no change notifications.
        WifiGroup entity = new WifiGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.getShort(offset + 3) != 0, // isUpload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageName
            cursor.getInt(offset + 6), // orderNumber
            cursor.getInt(offset + 7) // gColorType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WifiGroup entity, int offset) {
        // Uses WifiGroup's setters, so refreshing a group that is on screen notifies bound views:
        // setGroupName and setImageName always fire, setgColorType only when the stored colour
        // type differs from the current one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsUpload(cursor.getShort(offset + 3) != 0);
        entity.setGroupName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderNumber(cursor.getInt(offset + 6));
        entity.setgColorType(cursor.getInt(offset + 7));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Properties of entity WifiGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable; a condition such as
         * Properties.GroupId.eq(groupId) refers to the GROUP_ID column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property IsUpload = new Property(3, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property GroupName = new Property(4, String.class, "groupName", false, "GROUP_NAME");
        public final static Property ImageName = new Property(5, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property OrderNumber = new Property(6, int.class, "orderNumber", false, "ORDER_NUMBER");
        public final static Property GColorType = new Property(7, int.class, "gColorType", false, "G_COLOR_TYPE");
    }

}
