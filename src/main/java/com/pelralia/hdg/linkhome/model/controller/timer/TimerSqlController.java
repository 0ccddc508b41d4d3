/*
 * Stores per-device timer strings in the TimerInfo table, keyed by MAC and username, with a second
 * timer column used for pin 2. Every read filters by the current UserModel username. The writers
 * go through querySingleTimer, so an existing row is updated instead of a second one being
 * inserted.
 */
package com.pelralia.hdg.linkhome.model.controller.timer;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.storage.dao.TimerInfo;
import com.pelralia.hdg.linkhome.storage.dao.TimerInfoDao;

import java.util.List;

/**
 * 本地封装智能设备的定时控制类
 */
public class TimerSqlController {

    private static final String TAG = TimerSqlController.class.getSimpleName();
    /**
     * Taken from the application's DAO session at construction, so BaseApplication must be set up
     * before the first getInstance call.
     */
    private final TimerInfoDao timerInfoDao;
    public static TimerSqlController instance;

    public static TimerSqlController getInstance() {
        if (instance == null) {
            instance = new TimerSqlController();
        }
        return instance;
    }

    public TimerSqlController() {
        timerInfoDao = BaseApplication.getInstance().getDaoSession().getTimerInfoDao();
    }

    /**
     * Removes only the current user's rows in one transaction; nothing runs when that user has
     * none.
     */
    public void deleteAllTimer() {
        List<TimerInfo> timerInfo = queryAllTimer();
        if (timerInfo == null || timerInfo.size() == 0)
            return;

        timerInfoDao.deleteInTx(timerInfo);
    }

    public void deleteSingleTimer(long macAddressLong) {
        TimerInfo timerInfo = querySingleTimer(macAddressLong);
        if (timerInfo == null) return;

        timerInfoDao.delete(timerInfo);
    }

    public List<TimerInfo> queryAllTimer() {
        List<TimerInfo> list = timerInfoDao.queryBuilder()
                .where(TimerInfoDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .build().list();

        return list;
    }

    public TimerInfo querySingleTimer(long macAddressLong) {
        List<TimerInfo> list = timerInfoDao.queryBuilder()
                .where(TimerInfoDao.Properties.MacAddressLong.eq(macAddressLong))
                .where(TimerInfoDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .build().list();

        // Null when no row exists; with several matches the first one wins.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Writes only the first timer column, and timers2 on an existing row is left unchanged.
     */
    public void setTimer(long macAddressLong, String timerData) {
        TimerInfo timerInfo = querySingleTimer(macAddressLong);
        if (timerInfo != null) {
            timerInfo.setTimers(timerData);
            timerInfoDao.update(timerInfo);
        } else {
            timerInfo = new TimerInfo();
            timerInfo.setUsername(UserModel.getInstance().getUsername());
            timerInfo.setMacAddressLong(macAddressLong);
            timerInfo.setTimers(timerData);
            timerInfoDao.insert(timerInfo);
        }
    }

    /**
     * pin chooses the column: 1 writes timers, 2 writes timers2, and any other value writes
     * neither but still updates or inserts the row. Example: pin 3 for a new MAC inserts a row
     * that holds only the username and MAC.
     */
    public void setTimer(long macAddressLong, String timerData, int pin) {
        TimerInfo timerInfo = querySingleTimer(macAddressLong);
        if (timerInfo != null) {
            if (pin == 1) {
                timerInfo.setTimers(timerData);
            } else if (pin == 2) {
                timerInfo.setTimers2(timerData);
            }
            timerInfoDao.update(timerInfo);
        } else {
            timerInfo = new TimerInfo();
            timerInfo.setUsername(UserModel.getInstance().getUsername());
            timerInfo.setMacAddressLong(macAddressLong);
            if (pin == 1) {
                timerInfo.setTimers(timerData);
            } else if (pin == 2) {
                timerInfo.setTimers2(timerData);
            }
            timerInfoDao.insert(timerInfo);
        }
    }
}
