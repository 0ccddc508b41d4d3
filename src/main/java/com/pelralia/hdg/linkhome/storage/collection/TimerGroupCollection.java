/*
 * Keeps each group's timer list in step between the server, a local SQL cache and the in-memory
 * WifiGroup. queryTimer first fetches server UTC time and then pulls the timers. It disables any
 * valid, enabled timer whose timestamp has already passed, stores the list on the group and caches
 * it as JSON. initLocalTimer rebuilds the list from that cache without any network call. Both
 * setTimer overloads upload the group's whole list and write the cache only after the server
 * reports success; the five-argument one first stamps a close time on an enabled timer and can
 * power sockets on afterwards. The BaseView and the listeners are optional, and every use checks
 * them for null.
 */
package com.pelralia.hdg.linkhome.storage.collection;

import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.time.TimeSync;
import com.pelralia.hdg.linkhome.time.TimeSyncCallback;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.timer.GroupTimerNetController;
import com.pelralia.hdg.linkhome.model.controller.timer.GroupTimerSqlController;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.TimerNetBean;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.TimerGroupInfo;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.utils.JsonUtils;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.google.gson.Gson;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimerGroupCollection {

    /**
     * Package-private so that TimerSyncRunnable logs under the same tag.
     */
    static final String TAG = TimerGroupCollection.class.getSimpleName();
    private static TimerGroupCollection instance;

    /**
     * Used only by initLocalTimer to parse cached JSON back into a TimerNetBean.
     */
    private Gson gson = new Gson();

    private TimerGroupCollection() {
    }

    /**
     * Created lazily on first call; the synchronized modifier means concurrent first calls still
     * end up sharing one instance.
     */
    public synchronized static TimerGroupCollection getInstance() {
        if (instance == null) {
            instance = new TimerGroupCollection();
        }
        return instance;
    }

    public void deleteAllGroup() {
        GroupTimerSqlController.getInstance().deleteAllTimer();
    }

    public void deleteGroup(String groupId) {
        GroupTimerSqlController.getInstance().deleteSingleTimer(groupId);
    }

    // Never reports a timer as closing; the values computed below are unused.
    private boolean isCloseTimer(List<SocketTimerTask> timers) {
        if (timers == null || timers.size() == 0) return false;

        for (SocketTimerTask timer : timers) {
            if (timer.isValid1()) {
                timer.getRepeatDays2();
                TimeFormatUtil.weekdayBitmask(System.currentTimeMillis());
            }
        }

        return false;
    }

    @Deprecated
    public synchronized void syncDeviceTimer(WifiGroup group) {
    }

    /**
     * Returns null when the group is null or has no cached row; otherwise it replaces the group's
     * timer list with the cached one and returns that same list.
     */
    public List<SocketTimerTask> initLocalTimer(WifiGroup group) {
        if (group != null) {
            String groupId = group.getGroupId();
            TimerGroupInfo info = GroupTimerSqlController.getInstance().querySingleTimer(groupId);

            if (info != null) {
                // The cache holds a bare JSON array, as produced by JsonUtils.toJson on a list, so
                // it is wrapped under the key "timer" to match TimerNetBean's shape, e.g.
                // "[{...}]" becomes {"timer":[{...}]}.
                String json = "{\"timer\":" + info.getTimers() + "}";
                Log.d(TAG, "json data:" + json);
                TimerNetBean data = gson.fromJson(json, TimerNetBean.class);
                group.setTimerTasks(data.getTimer());
                Log.d(TAG, "data size:" + data.getTimer().size());
                return group.getTimerTasks();
            }
        }
        return null;
    }

    /**
     * Does nothing when the group is null. The timer pull starts only after the UTC time arrives.
     * If that time fetch fails, loading is hidden but the listener is never called.
     */
    public void queryTimer(final WifiGroup wifiGroup, final BaseView baseView, final OnTimerLoadListener onTimerLoadListener) {
        if (wifiGroup == null) return;

        final String groupId = wifiGroup.getGroupId();
        TimeSync.getInstance().fetchUtcTime(UserModel.getInstance().getToken(), new TimeSyncCallback() {
            @Override
            public void success(final long utcTime) {
                // utcTime from the outer callback is the reference point for expiring timers
                // below.
                GroupTimerNetController.getInstance().pullTimerFromServer(groupId, new ResourceSubscriber<ResultBean<TimerNetBean>>() {
                    @Override
                    public void onNext(ResultBean<TimerNetBean> t) {
                        if (baseView != null) {
                            baseView.hideLoading();
                        }

                        if (t.isSuccess()) {
                            TimerNetBean timerNetBean = t.getData();

                            if (timerNetBean != null) {
                                List<SocketTimerTask> timerTaskList = timerNetBean.getTimer();
                                // A null list from the server is treated as empty, so the group is
                                // marked as having no timers and the empty list is still cached.
                                if (timerTaskList == null) {
                                    timerTaskList = new ArrayList<>();
                                }

                                // Counts every timer returned, whether or not it is valid or
                                // enabled.
                                boolean hasValidTimer = timerTaskList.size() > 0;
                                wifiGroup.setHasTimer(hasValidTimer);

                                for (SocketTimerTask sks : timerTaskList) {
                                    if (sks.isValid1() && sks.isEnabled()) {
                                        // Example: with utcTime 1500 and a timestamp of 1000, the
                                        // timer is switched off. This changes only the local list
                                        // and cache; nothing is uploaded.
                                        if (utcTime > sks.getTimestamp()) {
                                            sks.setEnabled(false);
                                        }
                                    }

                                }

                                // The list is set on the group before the listener fires, so the
                                // listener and the group see the same list.
                                wifiGroup.setTimerTasks(timerTaskList);

                                if (onTimerLoadListener != null) {
                                    onTimerLoadListener.onTimerGet(timerTaskList);
                                }

                                // The cache is written after the listener runs and holds the
                                // expired-disabled version of the list.
                                String json = JsonUtils.toJson(timerTaskList);
                                GroupTimerSqlController.getInstance().setTimer(groupId, json);
                            }

                        } else {
                            // The server rejected the request: the listener gets whatever list the
                            // group already had, possibly null, and the cache is left untouched.
                            if (onTimerLoadListener != null) {
                                onTimerLoadListener.onTimerGet(wifiGroup.getTimerTasks());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (baseView != null) {
                            baseView.hideLoading();
                        }

                        Log.d(TAG, "ge group timer exception:" + e.toString());

                        // Network or parse failure falls back to the group's existing list, as in
                        // the rejected case.
                        if (onTimerLoadListener != null) {
                            onTimerLoadListener.onTimerGet(wifiGroup.getTimerTasks());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (baseView != null) {
                            baseView.hideLoading();
                        }
                    }
                });
            }

            @Override
            public void error() {
                if (baseView != null) {
                    baseView.hideLoading();
                }
            }
        });
    }

    /**
     * Uploads the group's list exactly as it stands. It returns silently, without showing loading
     * or calling the listener, when the group or its list is null.
     */
    public void setTimer(WifiGroup wifiGroup, final BaseView baseView, final OnWebOperationListener onWebOperationListener) {
        if (wifiGroup == null) return;

        final String groupId = wifiGroup.getGroupId();

        List<SocketTimerTask> timerTasks = wifiGroup.getTimerTasks();
        if (timerTasks == null) return;
        // Serialised once so that the exact string uploaded is the one cached on success.
        final String json = JsonUtils.toJson(timerTasks);

        if (baseView != null) baseView.showLoading();

        GroupTimerNetController.getInstance().uploadTimerDataToSever(
                groupId, json, new ResourceSubscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        if (baseView != null) baseView.hideLoading();

                        if (resultBean.isSuccess()) {
                            GroupTimerSqlController.getInstance().setTimer(groupId, json);

                            if (onWebOperationListener != null) {
                                onWebOperationListener.onSuccess();
                            }
                        } else {
                            if (onWebOperationListener != null) {
                                // 702 is reported both for a server rejection and for a transport
                                // error, so the listener cannot tell them apart.
                                onWebOperationListener.error(702);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (baseView != null) baseView.hideLoading();

                        if (onWebOperationListener != null) {
                            onWebOperationListener.error(702);
                        }
                    }

                    // Loading is already hidden in onNext and onError, so nothing is left to do
                    // here.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Like the three-argument setTimer, but it may stamp a close time on the given timer first
     * and, after a successful upload, power on sockets when isCurrentOn is true.
     */
    public void setTimer(final WifiGroup wifiGroup, final BaseView baseView, final SocketTimerTask timer, final boolean isCurrentOn, final OnWebOperationListener onWebOperationListener) {
        if (wifiGroup == null) return;

        final String groupId = wifiGroup.getGroupId();

        final List<SocketTimerTask> timers = wifiGroup.getTimerTasks();
        if (timers == null) return;

        if (baseView != null) baseView.showLoading();

        // Falls back to the phone's default time zone when the group has no zone id.
        String zid = wifiGroup.getZoneId();
        if (TextUtils.isEmpty(zid)) {
            zid = TimeZone.getDefault().getID();
        }
        final String zoneId = zid;

        final long sunrise = wifiGroup.getSunrise();
        final long sunset = wifiGroup.getSunset();

        // Only a non-null timer that is valid and enabled needs the server time; any other case
        // uploads the list straight away.
        if (timer != null && timer.isValid1() && timer.isEnabled()) {

            TimeSync.getInstance().fetchUtcTime(UserModel.getInstance().getToken(), new TimeSyncCallback() {

                @Override
                public void success(long utcTime) {
                    // The close time is derived from server UTC time plus the group's zone and
                    // sunrise/sunset values, which are captured before the async call.
                    long closeTime = TimerScheduler.getInstance().computeCloseTime(utcTime, timer, zoneId, sunrise, sunset);
                    // Looks up the list entry by index so the stamp lands in the list being
                    // uploaded, even if timer is a different object.
                    SocketTimerTask tt = TimerScheduler.getInstance().findTaskByIndex(timers, timer.getIndex());
                    tt.setTimestamp(closeTime);
                    // Serialised after stamping so the uploaded JSON and the cache both carry the
                    // new timestamp.
                    String json = JsonUtils.toJson(timers);
                    uploadGroupTimer(wifiGroup, baseView, timer, isCurrentOn, onWebOperationListener, groupId, json);
                }

                @Override
                public void error() {
                    // A time fetch failure aborts the upload and reports 702.
                    if (baseView != null) baseView.hideLoading();

                    if (onWebOperationListener != null) {
                        onWebOperationListener.error(702);
                    }
                }

            });
        } else {
            String json = JsonUtils.toJson(timers);
            uploadGroupTimer(wifiGroup, baseView, timer, isCurrentOn, onWebOperationListener, groupId, json);
        }
    }

    /**
     * Shared upload step for the five-argument setTimer; json is both sent and, on success, cached
     * for groupId.
     */
    private void uploadGroupTimer(final WifiGroup wifiGroup, final BaseView baseView, final SocketTimerTask timer, final boolean isCurrentOn, final OnWebOperationListener onWebOperationListener, final String groupId, final String json) {
        GroupTimerNetController.getInstance().uploadTimerDataToSever(
                groupId, json, new ResourceSubscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        if (baseView != null) baseView.hideLoading();

                        if (resultBean.isSuccess()) {
                            GroupTimerSqlController.getInstance().setTimer(groupId, json);

                            if (onWebOperationListener != null) {
                                onWebOperationListener.onSuccess();
                            }

                            // Device commands go out only after a successful upload, after
                            // onSuccess has already fired, and only when a timer was passed.
                            if (timer != null) {
                                List<WifiDevice> devices = wifiGroup.getWifiDevices();
                                // This return leaves only the onNext callback; the listener has
                                // already been told of success.
                                if (devices == null || devices.size() == 0) return;
                                for (WifiDevice device : devices) {
                                    // When isCurrentOn is false, no commands are sent at all.
                                    if (isCurrentOn) {
                                        if (!device.getSocketStates().isPowerOn()) {
                                            MessageRouter.sendViaAnyChannel(device, DeviceCommand.syncDeviceState(device, 1, true), 3000L, null);
                                        }
                                        // A second socket state is checked only for devices whose
                                        // type is -46.
                                        if (!device.getSocketState2().isPowerOn() && device.getDeviceType() == -46) {
                                            MessageRouter.sendViaAnyChannel(device, DeviceCommand.syncDeviceState(device, 2, true), 3000L, null);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (onWebOperationListener != null) {
                                onWebOperationListener.error(702);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (baseView != null) baseView.hideLoading();

                        if (onWebOperationListener != null) {
                            onWebOperationListener.error(702);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Receives the group's timer list after queryTimer; on the failure paths this is the group's
     * previous list and may be null.
     */
    public interface OnTimerLoadListener {
        void onTimerGet(List<SocketTimerTask> timerTasks);
    }

}
