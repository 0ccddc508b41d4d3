/*
 * Keeps a local copy of group timer strings in the TimerGroupInfo table. Every query is limited to
 * the username from UserModel, so each signed-in user sees only their own rows. setTimer updates
 * or inserts through querySingleTimer, and both delete methods query first and then delete what
 * they found.
 */
package com.pelralia.hdg.linkhome.model.controller.timer;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.storage.dao.TimerGroupInfo;
import com.pelralia.hdg.linkhome.storage.dao.TimerGroupInfoDao;

import java.util.List;

public class GroupTimerSqlController {

    private static final String TAG = GroupTimerSqlController.class.getSimpleName();
    /**
     * Taken from the application's DAO session at construction, so BaseApplication must be set up
     * before the first getInstance call.
     */
    private final TimerGroupInfoDao timerInfoDao;
    public static GroupTimerSqlController instance;

    public static GroupTimerSqlController getInstance() {
        if (instance == null) {
            instance = new GroupTimerSqlController();
        }
        return instance;
    }

    public GroupTimerSqlController() {
        timerInfoDao = BaseApplication.getInstance().getDaoSession().getTimerGroupInfoDao();
    }

    public void deleteAllTimer() {
        // Deletes only the current user's rows; an empty result returns before any transaction is
        // opened.
        List<TimerGroupInfo> timerInfo = queryAllTimer();
        if (timerInfo == null || timerInfo.size() == 0)
            return;

        timerInfoDao.deleteInTx(timerInfo);
    }

    public void deleteSingleTimer(String groupId) {
        TimerGroupInfo timerInfo = querySingleTimer(groupId);
        if (timerInfo == null) return;

        timerInfoDao.delete(timerInfo);
    }

    public List<TimerGroupInfo> queryAllTimer() {
        List<TimerGroupInfo> list = timerInfoDao.queryBuilder()
                .where(TimerGroupInfoDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .build().list();

        return list;
    }

    public TimerGroupInfo querySingleTimer(String groupId) {
        List<TimerGroupInfo> list = timerInfoDao.queryBuilder()
                .where(TimerGroupInfoDao.Properties.GroupId.eq(groupId))
                .where(TimerGroupInfoDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .build().list();

        // If several rows match the group id and user, only the first is returned, and so only
        // that row is updated or deleted by the methods here.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * If a row exists, its timers are replaced; if not, a new row is inserted with the username,
     * group id and timers. Example: the first call for group "g1" inserts a row, and a second call
     * for "g1" updates that same row.
     */
    public void setTimer(String groupId, String timerData) {
        TimerGroupInfo timerInfo = querySingleTimer(groupId);
        if (timerInfo != null) {
            timerInfo.setTimers(timerData);
            timerInfoDao.update(timerInfo);
        } else {
            timerInfo = new TimerGroupInfo();
            timerInfo.setUsername(UserModel.getInstance().getUsername());
            timerInfo.setGroupId(groupId);
            timerInfo.setTimers(timerData);
            timerInfoDao.insert(timerInfo);
        }
    }
}
