/*
 * Maps WifiDevice's stored fields to the WIFI_DEVICE SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity into a
 * prepared statement for insert or update, and the readEntity overloads build or refill an entity
 * from a cursor row. All of them, and Properties, rely on one fixed column order from 0 (_id) to
 * 16 (ORDER_NUM). Statement parameters use that index plus one, and cursor reads use the given
 * offset plus that index.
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
 * The Long key type matches the nullable Id, so a new entity can be inserted without a key.
 */
public class WifiDeviceDao extends AbstractDao<WifiDevice, Long> {

    public static final String TABLENAME = "WIFI_DEVICE";

    public WifiDeviceDao(DaoConfig config) {
        super(config);
    }

    public WifiDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table, so its rows
        // survive; it does not alter an older table layout.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and receives a
        // generated value when inserted as NULL. Primitive fields are NOT NULL while String fields
        // may hold NULL, and booleans and bytes are stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"MAC_ADDRESS_LONG\" INTEGER NOT NULL ," + // 1: macAddressLong
                "\"COMPANY_CODE\" INTEGER NOT NULL ," + // 2: companyCode
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 3: deviceType
                "\"AUTH_CODE\" INTEGER NOT NULL ," + // 4: authCode
                "\"DEVICE_NAME\" TEXT," + // 5: deviceName
                "\"USERNAME\" TEXT," + // 6: username
                "\"LOCAL_IP_ADDRESS\" INTEGER NOT NULL ," + // 7: localIpAddress
                "\"IMAGE_NAME\" TEXT," + // 8: imageName
                "\"DEVICE_NAME2\" TEXT," + // 9: deviceName2
                "\"IMAGE_NAME2\" TEXT," + // 10: imageName2
                "\"LAST_OPERATION\" INTEGER NOT NULL ," + // 11: lastOperation
                "\"IS_UPLOAD_SUCCESS\" INTEGER NOT NULL ," + // 12: isUploadSuccess
                "\"SOFTWARE_VERSION\" TEXT," + // 13: softwareVersion
                "\"LAST_POWER_ON\" INTEGER NOT NULL ," + // 14: lastPowerOn
                "\"LAST_ONLINE\" INTEGER NOT NULL ," + // 15: lastOnline
                "\"ORDER_NUM\" INTEGER NOT NULL );"); // 16: orderNum
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WifiDevice entity) {
        // The statement is reused across entities. Clearing first resets every parameter to NULL,
        // so a null id or string, whose bind is skipped below, is written as NULL rather than as
        // the previous entity's value.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            // Binding only a non-null Id lets an insert of a new entity leave _id NULL, so SQLite
            // chooses the key.
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getMacAddressLong());
        // Bytes widen with their sign, so a deviceType of -14 is stored as -14, not 242.
        stmt.bindLong(3, entity.getCompanyCode());
        stmt.bindLong(4, entity.getDeviceType());
        stmt.bindLong(5, entity.getAuthCode());
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(6, deviceName);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(7, username);
        }
        stmt.bindLong(8, entity.getLocalIpAddress());
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(9, imageName);
        }
 
        String deviceName2 = entity.getDeviceName2();
        if (deviceName2 != null) {
            stmt.bindString(10, deviceName2);
        }
 
        String imageName2 = entity.getImageName2();
        if (imageName2 != null) {
            stmt.bindString(11, imageName2);
        }
        stmt.bindLong(12, entity.getLastOperation());
        // Booleans become 1 or 0, and readEntity turns them back with getShort(...) != 0.
        stmt.bindLong(13, entity.getIsUploadSuccess() ? 1L: 0L);
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(14, softwareVersion);
        }
        stmt.bindLong(15, entity.getLastPowerOn() ? 1L: 0L);
        stmt.bindLong(16, entity.getLastOnline() ? 1L: 0L);
        stmt.bindLong(17, entity.getOrderNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WifiDevice entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getMacAddressLong());
        stmt.bindLong(3, entity.getCompanyCode());
        stmt.bindLong(4, entity.getDeviceType());
        stmt.bindLong(5, entity.getAuthCode());
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(6, deviceName);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(7, username);
        }
        stmt.bindLong(8, entity.getLocalIpAddress());
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(9, imageName);
        }
 
        String deviceName2 = entity.getDeviceName2();
        if (deviceName2 != null) {
            stmt.bindString(10, deviceName2);
        }
 
        String imageName2 = entity.getImageName2();
        if (imageName2 != null) {
            stmt.bindString(11, imageName2);
        }
        stmt.bindLong(12, entity.getLastOperation());
        stmt.bindLong(13, entity.getIsUploadSuccess() ? 1L: 0L);
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(14, softwareVersion);
        }
        stmt.bindLong(15, entity.getLastPowerOn() ? 1L: 0L);
        stmt.bindLong(16, entity.getLastOnline() ? 1L: 0L);
        stmt.bindLong(17, entity.getOrderNum());
    }

    @Override
    protected final Long updateKeyAfterInsert(WifiDevice entity, long rowId) {
        // Writes the generated row id back into the object, so later update or delete calls on it
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WifiDevice entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WifiDevice entity) {
        // Dereferences entity directly, so a null argument throws NullPointerException instead of
        // returning false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write into existing entity objects, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
    @Override
    public WifiDevice readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. Bytes are read with getShort
        // and then narrowed, so a stored -14 comes back as -14. Nullable columns are checked with
        // isNull, while NOT NULL columns are read directly.
        WifiDevice entity = new WifiDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getLong(offset + 1), // macAddressLong
            (byte) cursor.getShort(offset + 2), // companyCode
            (byte) cursor.getShort(offset + 3), // deviceType
            cursor.getInt(offset + 4), // authCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // username
            cursor.getInt(offset + 7), // localIpAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceName2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imageName2
            cursor.getLong(offset + 11), // lastOperation
            cursor.getShort(offset + 12) != 0, // isUploadSuccess
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // softwareVersion
            cursor.getShort(offset + 14) != 0, // lastPowerOn
            cursor.getShort(offset + 15) != 0, // lastOnline
            cursor.getInt(offset + 16) // orderNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WifiDevice entity, int offset) {
        // Refills an existing object through its setters. setDeviceName and setImageName notify
        // bound views during the refresh, and fields outside the table keep their current
        // in-memory values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMacAddressLong(cursor.getLong(offset + 1));
        entity.setCompanyCode((byte) cursor.getShort(offset + 2));
        entity.setDeviceType((byte) cursor.getShort(offset + 3));
        entity.setAuthCode(cursor.getInt(offset + 4));
        entity.setDeviceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUsername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalIpAddress(cursor.getInt(offset + 7));
        entity.setImageName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceName2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImageName2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastOperation(cursor.getLong(offset + 11));
        entity.setIsUploadSuccess(cursor.getShort(offset + 12) != 0);
        entity.setSoftwareVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastPowerOn(cursor.getShort(offset + 14) != 0);
        entity.setLastOnline(cursor.getShort(offset + 15) != 0);
        entity.setOrderNum(cursor.getInt(offset + 16));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column 0 at the offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Column descriptors for building queries; each one gives ordinal, Java type, property name,
     * primary-key flag and column name. The ordinals must equal the positions used in createTable,
     * bindValues and readEntity.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, and it maps to _id rather than to an upper-case
         * column name.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property MacAddressLong = new Property(1, long.class, "macAddressLong", false, "MAC_ADDRESS_LONG");
        public final static Property CompanyCode = new Property(2, byte.class, "companyCode", false, "COMPANY_CODE");
        public final static Property DeviceType = new Property(3, byte.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property AuthCode = new Property(4, int.class, "authCode", false, "AUTH_CODE");
        public final static Property DeviceName = new Property(5, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property Username = new Property(6, String.class, "username", false, "USERNAME");
        public final static Property LocalIpAddress = new Property(7, int.class, "localIpAddress", false, "LOCAL_IP_ADDRESS");
        public final static Property ImageName = new Property(8, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property DeviceName2 = new Property(9, String.class, "deviceName2", false, "DEVICE_NAME2");
        public final static Property ImageName2 = new Property(10, String.class, "imageName2", false, "IMAGE_NAME2");
        public final static Property LastOperation = new Property(11, long.class, "lastOperation", false, "LAST_OPERATION");
        public final static Property IsUploadSuccess = new Property(12, boolean.class, "isUploadSuccess", false, "IS_UPLOAD_SUCCESS");
        public final static Property SoftwareVersion = new Property(13, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
        public final static Property LastPowerOn = new Property(14, boolean.class, "lastPowerOn", false, "LAST_POWER_ON");
        public final static Property LastOnline = new Property(15, boolean.class, "lastOnline", false, "LAST_ONLINE");
        public final static Property OrderNum = new Property(16, int.class, "orderNum", false, "ORDER_NUM");
    }

}
