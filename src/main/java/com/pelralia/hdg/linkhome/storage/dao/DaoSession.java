/*
 * Builds the per-session DAOs from the master's shared configs. For each of the six tables it
 * clones the registered config and gives the clone an identity scope of the requested type. It
 * then wraps that config in the matching DAO and registers the DAO under its entity class, so
 * generic session calls and the typed getters reach the same instance. The configs must be present
 * in the map, which DaoMaster ensures by registering every DAO class.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per table, each with its own copy of the config and the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceGroupMapDaoConfig;
    private final DaoConfig timerGroupInfoDaoConfig;
    private final DaoConfig timerInfoDaoConfig;
    private final DaoConfig wifiAccountDaoConfig;
    private final DaoConfig wifiDeviceDaoConfig;
    private final DaoConfig wifiGroupDaoConfig;

    private final DeviceGroupMapDao deviceGroupMapDao;
    private final TimerGroupInfoDao timerGroupInfoDao;
    private final TimerInfoDao timerInfoDao;
    private final WifiAccountDao wifiAccountDao;
    private final WifiDeviceDao wifiDeviceDao;
    private final WifiGroupDao wifiGroupDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the master's config, so sessions do not
        // share cached entities.
        deviceGroupMapDaoConfig = daoConfigMap.get(DeviceGroupMapDao.class).clone();
        deviceGroupMapDaoConfig.initIdentityScope(type);

        timerGroupInfoDaoConfig = daoConfigMap.get(TimerGroupInfoDao.class).clone();
        timerGroupInfoDaoConfig.initIdentityScope(type);

        timerInfoDaoConfig = daoConfigMap.get(TimerInfoDao.class).clone();
        timerInfoDaoConfig.initIdentityScope(type);

        wifiAccountDaoConfig = daoConfigMap.get(WifiAccountDao.class).clone();
        wifiAccountDaoConfig.initIdentityScope(type);

        wifiDeviceDaoConfig = daoConfigMap.get(WifiDeviceDao.class).clone();
        wifiDeviceDaoConfig.initIdentityScope(type);

        wifiGroupDaoConfig = daoConfigMap.get(WifiGroupDao.class).clone();
        wifiGroupDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, and each receives this session as
        // its owner.
        deviceGroupMapDao = new DeviceGroupMapDao(deviceGroupMapDaoConfig, this);
        timerGroupInfoDao = new TimerGroupInfoDao(timerGroupInfoDaoConfig, this);
        timerInfoDao = new TimerInfoDao(timerInfoDaoConfig, this);
        wifiAccountDao = new WifiAccountDao(wifiAccountDaoConfig, this);
        wifiDeviceDao = new WifiDeviceDao(wifiDeviceDaoConfig, this);
        wifiGroupDao = new WifiGroupDao(wifiGroupDaoConfig, this);

        // Maps each entity class to its DAO, which is how AbstractDaoSession's generic insert,
        // update and load calls find the DAO for an object.
        registerDao(DeviceGroupMap.class, deviceGroupMapDao);
        registerDao(TimerGroupInfo.class, timerGroupInfoDao);
        registerDao(TimerInfo.class, timerInfoDao);
        registerDao(WifiAccount.class, wifiAccountDao);
        registerDao(WifiDevice.class, wifiDeviceDao);
        registerDao(WifiGroup.class, wifiGroupDao);
    }

    /**
     * Each getter returns the same DAO for the whole life of the session.
     */
    public DeviceGroupMapDao getDeviceGroupMapDao() {
        return deviceGroupMapDao;
    }

    public TimerGroupInfoDao getTimerGroupInfoDao() {
        return timerGroupInfoDao;
    }

    public TimerInfoDao getTimerInfoDao() {
        return timerInfoDao;
    }

    public WifiAccountDao getWifiAccountDao() {
        return wifiAccountDao;
    }

    public WifiDeviceDao getWifiDeviceDao() {
        return wifiDeviceDao;
    }

    public WifiGroupDao getWifiGroupDao() {
        return wifiGroupDao;
    }

}
