/*
 * Keeps each device's timer task lists in step across three places: the device's in-memory state
 * objects, a local SQL store keyed by the MAC address as a long, and the server. getLocalTimer
 * rebuilds the lists from stored JSON arrays. queryTimer pulls lists from the server, writes them
 * into device state, hands them to a listener and caches the JSON locally. setTimer serializes the
 * in-memory list, first recomputing one task's timestamp from server UTC time when needed, and
 * uploadTimer writes the local cache only after the server reports success. Pin 1 or 2 picks the
 * first or second socket state on socket and curtain devices, while light devices use their single
 * light state whatever the pin.
 */
package com.pelralia.hdg.linkhome.storage.collection;

import android.util.Log;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.time.TimeSync;
import com.pelralia.hdg.linkhome.time.TimeSyncCallback;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.timer.TimerNetController;
import com.pelralia.hdg.linkhome.model.controller.timer.TimerSqlController;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.TimerNetBean;
import com.pelralia.hdg.linkhome.storage.dao.LightStates;
import com.pelralia.hdg.linkhome.storage.dao.SocketStates;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.TimerInfo;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.utils.JsonUtils;
import com.google.gson.Gson;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimerCollection {

    private static final String TAG = TimerCollection.class.getSimpleName();

    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    private static TimerCollection instance;

    private Gson gson = new Gson();

    private TimerCollection() {}

    /**
     * Synchronized so that two threads calling this first at the same time cannot each create an
     * instance.
     */
    public static synchronized TimerCollection getInstance() {
        if (instance == null) {
            instance = new TimerCollection();
        }
        return instance;
    }

    /**
     * Pin-1 variant that always writes into getSocketStates, whatever the device type; returns
     * null when the device is null or no row is stored for its MAC, otherwise the list now held by
     * the socket state.
     */
    public List<SocketTimerTask> getLocalTimer(WifiDevice device) {
        List<SocketTimerTask> result = null;
        if (device != null) {
            long mac = device.getMacAddressLong();
            TimerInfo timerInfo = TimerSqlController.getInstance().querySingleTimer(mac);
            if (timerInfo != null) {
                // The store holds a bare JSON array, so it is wrapped as {"timer":[...]} to match
                // TimerNetBean's timer field; a stored null yields {"timer":null}, which leaves
                // the list null, hence the null check in the size log.
                String data = "{\"timer\":" + timerInfo.getTimers() + "}";
                Log.d(TAG, "json data:"+data);
                TimerNetBean timerNetBean = gson.fromJson(data, TimerNetBean.class);
                device.getSocketStates().setTimerTasks(timerNetBean.getTimer());
                Log.d(TAG, "data size:"+(timerNetBean.getTimer() == null? 0 : timerNetBean.getTimer().size()));
                result = device.getSocketStates().getTimerTasks();
            }
        }
        return result;
    }

    /**
     * Returns null when the device is null or no row is stored; otherwise result starts as an
     * empty list, so a device that is neither socket, curtain nor light gets an empty list, not
     * null.
     */
    public List<SocketTimerTask> getLocalTimer(WifiDevice device, int pin) {
        List<SocketTimerTask> result = null;
        if (device != null) {
            long mac = device.getMacAddressLong();
            TimerInfo timerInfo = TimerSqlController.getInstance().querySingleTimer(mac);
            if (timerInfo != null) {
                String tmp = null;
                // A pin other than 1 or 2 leaves tmp null, giving {"timer":null} and no
                // socket-state update below.
                if (pin == 1) {
                    tmp = timerInfo.getTimers();
                } else if (pin == 2) {
                    tmp = timerInfo.getTimers2();
                }
                String data = "{\"timer\":" + tmp + "}";
                Log.d(TAG, "json data:"+data);
                TimerNetBean timerNetBean = gson.fromJson(data, TimerNetBean.class);
                result = new ArrayList<>();
                if (device.isSocket() || device.isCurtain()) {
                    if (pin == 1) {
                        device.getSocketStates().setTimerTasks(timerNetBean.getTimer());
                        result = device.getSocketStates().getTimerTasks();
                    } else if (pin == 2) {
                        device.getSocketState2().setTimerTasks(timerNetBean.getTimer());
                        result = device.getSocketState2().getTimerTasks();
                    }
                }
                // Checked after the socket branch, so if a device reports both types the light
                // state's list is the one returned.
                if (device.isLight()) {
                    device.getLightStates().setTimerTasks(timerNetBean.getTimer());
                    result = device.getLightStates().getTimerTasks();
                }
                Log.d(TAG, "data size:"+(timerNetBean.getTimer() == null? 0 : timerNetBean.getTimer().size()));
            }
        }
        return result;
    }

    /**
     * Pin-less server pull. The device's socket state is only updated inside the listener check,
     * so without a listener only the local cache changes; the cache is written whenever the
     * response succeeds with a non-null bean.
     */
    public void queryTimer(WifiDevice device, BaseView view, final OnTimerLoadListener listener) {
        if (device != null) {
            final long macLong = device.getMacAddressLong();
            TimerNetController.getInstance().pullTimerFromServer(device.getMacAddressLong(),
                    new ResourceSubscriber<ResultBean<TimerNetBean>>() {
                        @Override
                        public void onNext(ResultBean<TimerNetBean> data) {
                            // hideLoading is repeated in onNext, onError and onComplete so the
                            // loading view is dismissed whichever callback ends the request.
                            if (view != null) {
                                view.hideLoading();
                            }
                            if (data.isSuccess()) {
                                TimerNetBean timerNetBean = data.getData();
                                if (timerNetBean != null) {
                                    List<SocketTimerTask> taskList = timerNetBean.getTimer();
                                    if (listener != null) {
                                        device.getSocketStates().setTimerTasks(taskList);
                                        listener.onTimerGet(taskList);
                                    }
                                    String json = JsonUtils.toJson(taskList);
                                    Log.d(TAG, "mac:"+ NetUtil.formatMac(macLong)+",query timer:"+json);
                                    TimerSqlController.getInstance().setTimer(macLong, json);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                view.hideLoading();
                            }

                        }

                        @Override
                        public void onComplete() {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches server UTC time first and only then pulls the pin's list, because the time is needed
     * to expire tasks; if the time fetch fails only the loading view is hidden and the listener is
     * never called.
     */
    public void queryTimer(final WifiDevice device, final int pin, BaseView view, final OnTimerLoadListener listener) {
        if (device != null) {
            final long macLong = device.getMacAddressLong();
            TimeSync.getInstance().fetchUtcTime(UserModel.getInstance().getToken(), new TimeSyncCallback() {
                @Override
                public void success(long utcTime) {
                    TimerNetController.getInstance().pullTimerFromServer(device.getMacAddressLong(), pin,
                            new ResourceSubscriber<ResultBean<TimerNetBean>>() {
                                @Override
                                public void onNext(ResultBean<TimerNetBean> data) {
                                    if (view != null) {
                                        view.hideLoading();
                                    }
                                    if (data.isSuccess()) {
                                        TimerNetBean timerNetBean = data.getData();
                                        if (timerNetBean != null) {
                                            List<SocketTimerTask> taskList = timerNetBean.getTimer();
                                            // A null list is replaced by an empty one and set back
                                            // on the bean, so device state, listener and cache all
                                            // get [] instead of null.
                                            if (taskList == null) {
                                                taskList = new ArrayList<>();
                                                timerNetBean.setTimer(taskList);
                                            }
                                            for (SocketTimerTask task : taskList) {
                                                // Tasks with isValid1() true that are still enabled
                                                // but whose timestamp is earlier than server time
                                                // are switched off, e.g. utcTime 1000 and timestamp
                                                // 900 disables the task, while timestamp 1200 leaves
                                                // it enabled.
                                                if (task.isValid1() && task.isEnabled() && (utcTime > task.getTimestamp())) {
                                                    task.setEnabled(false);
                                                }
                                            }
                                            // Unlike the pin-less queryTimer, device state here is
                                            // updated whether or not a listener is given.
                                            if (device.isSocket() || device.isCurtain()) {
                                                if (pin == 1) {
                                                    device.getSocketStates().setTimerTasks(timerNetBean.getTimer());
                                                } else if (pin == 2) {
                                                    device.getSocketState2().setTimerTasks(timerNetBean.getTimer());
                                                }
                                            }
                                            if (device.isLight()) {
                                                device.getLightStates().setTimerTasks(timerNetBean.getTimer());
                                            }
                                            if (listener != null) {
                                                listener.onTimerGet(taskList);
                                            }
                                            // Serialized after the expiry loop, so the cached JSON
                                            // carries the disabled flags.
                                            String json = JsonUtils.toJson(taskList);
                                            Log.d(TAG, "mac:"+ NetUtil.formatMac(macLong)+",pin:"+pin+",query timer:"+json);
                                            TimerSqlController.getInstance().setTimer(macLong, json, pin);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    if (view != null) {
                                        view.hideLoading();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    if (view != null) {
                                        view.hideLoading();
                                    }
                                }
                            });
                }

                @Override
                public void error() {
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Pin 1 with no view, task or listener, so no loading dismissal or result callback happens.
     */
    public void setTimer(WifiDevice device) {
        setTimer(device, 1, null, null);
    }

    /**
     * 将本地timer上传到服务器
     * @param device 待更新的设备
     * @param pin 设备插口位置
     * @param view 界面View对象
     * @param listener 接口
     */
    public void setTimer(WifiDevice device, int pin, BaseView view, OnWebOperationListener listener) {
        setTimer(device, pin, view, null, listener);
    }

    /**
     * 将本地timer上传到服务器，必要时先重新计算task的执行时间
     * @param device 待更新的设备
     * @param pin 设备插口位置
     * @param view 界面View对象
     * @param task 需重新计算执行时间的任务
     * @param listener 接口
     */
    public void setTimer(final WifiDevice device, final int pin, final BaseView view,
                         final SocketTimerTask task, final OnWebOperationListener listener) {
        // A null device does nothing and calls no callback.
        if (device != null) {
            LightStates lightStates = null;
            if (device.isLight()) {
                lightStates = device.getLightStates();
            }
            SocketStates states = null;
            // Pins other than 1 or 2 leave states null, so a socket or curtain device then stops
            // at the check below.
            if (device.isSocket() || device.isCurtain()) {
                if (pin == 1) {
                    states = device.getSocketStates();
                } else if (pin == 2) {
                    states = device.getSocketState2();
                }
            }
            // states与lightStates均为null时，无需执行下面操作
            if (states == null && lightStates == null) {
                return;
            }
            final long macLong = device.getMacAddressLong();
            List<SocketTimerTask> list = null;
            // Socket and curtain take priority over light when choosing which list to upload.
            if (device.isSocket() || device.isCurtain()) {
                list = states.getTimerTasks();
            } else if (device.isLight()) {
                list = lightStates.getTimerTasks();
            }
            // With no list, nothing is uploaded and neither the view nor the listener is called.
            if (list != null) {
                // Location source order: the device's own location info, then its network
                // location, then the shared LocationInfo with the phone's default time zone.
                String zone = TimeZone.getDefault().getID();
                long todaySunrise = LocationInfo.getInstance().getSunrise();
                long todaySunset = LocationInfo.getInstance().getSunset();
                if (device.getLocationInfo() != null) {
                    zone = device.getLocationInfo().getZoneId();
                    todaySunrise = device.getLocationInfo().getSunrise();
                    todaySunset = device.getLocationInfo().getSunset();
                } else if (device.getNetLocation() != null) {
                    zone = device.getNetLocation().getZoneId();
                    todaySunrise = device.getNetLocation().getSunrise();
                    todaySunset = device.getNetLocation().getSunset();
                }
                // Only a given task with isValid1() true that is enabled gets its close time
                // recomputed; every other path uploads the list as it stands.
                if (task != null) {
                    if (task.isValid1()) {
                        if (task.isEnabled()) {
                            // Copies into finals so the anonymous callback can capture them.
                            final String finalZone = zone;
                            final long finalTodaySunrise = todaySunrise;
                            final long finalTodaySunset = todaySunset;
                            final List finalList = list;
                            // Server time is required for the computation; if it cannot be fetched
                            // the upload is abandoned and the listener gets error 702.
                            TimeSync.getInstance().fetchUtcTime(UserModel.getInstance().getToken(), new TimeSyncCallback() {
                                @Override
                                public void success(long utcTime) {
                                    // computeCloseTime derives the task's next close time from
                                    // server UTC time, the chosen zone and the sunrise and sunset
                                    // values.
                                    long closeTime = TimerScheduler
                                            .getInstance().computeCloseTime(utcTime, task, finalZone, finalTodaySunrise, finalTodaySunset);
                                    // The new time is written to the list entry with the same
                                    // index as task rather than to task itself, so the change
                                    // reaches the serialized list even when task is not the object
                                    // held in it; if no entry matches, the list is uploaded
                                    // unchanged.
                                    SocketTimerTask tmp = TimerScheduler
                                            .getInstance().findTaskByIndex(finalList, task.getIndex());
                                    if (tmp != null) {
                                        tmp.setTimestamp(closeTime);
                                    }
                                    // Serialized after the timestamp update so the uploaded JSON
                                    // carries the new close time.
                                    final String json = JsonUtils.toJson(finalList);
                                    uploadTimer(pin, view, listener, macLong, json);
                                }

                                @Override
                                public void error() {
                                    if (view != null) {
                                        view.hideLoading();
                                    }
                                    if (listener != null) {
                                        listener.error(702);
                                    }
                                }
                            });
                        } else {
                            String json = JsonUtils.toJson(list);
                            uploadTimer(pin, view, listener, macLong, json);
                        }
                    } else {
                        String json = JsonUtils.toJson(list);
                        uploadTimer(pin, view, listener, macLong, json);
                    }
                } else {
                    String json = JsonUtils.toJson(list);
                    uploadTimer(pin, view, listener, macLong, json);
                }
            }
        }
    }

    /**
     * Sends the JSON for the MAC and pin; the local cache is written only on a success response,
     * so it holds only what the server accepted.
     */
    private void uploadTimer(final int pin, final BaseView view, final OnWebOperationListener listener, final long macLong, final String json) {
        TimerNetController.getInstance().uploadTimerDataToSever(macLong, pin, json, new ResourceSubscriber<ResultBean>() {
            @Override
            public void onNext(ResultBean data) {
                if (view != null) {
                    view.hideLoading();
                }
                if (data.isSuccess()) {
                    TimerSqlController.getInstance().setTimer(macLong, json, pin);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    // A server rejection and a transport failure in onError both report the same
                    // code, 702.
                    if (listener != null) {
                        listener.error(702);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if (view != null) {
                    view.hideLoading();
                }
                if (listener != null) {
                    listener.error(702);
                }
            }

            // Left empty because onNext and onError already hide loading and notify the listener.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Removes every stored timer row locally; neither the server nor in-memory device state is
     * touched.
     */
    public void deleteAllDevice() {
        TimerSqlController.getInstance().deleteAllTimer();
    }

    /**
     * Removes only the stored timer row for this MAC.
     */
    public void deleteDevice(long mac) {
        TimerSqlController.getInstance().deleteSingleTimer(mac);
    }

    /**
     * Receives the task list pulled by queryTimer after it has been written into device state; not
     * called on failure.
     */
    public interface OnTimerLoadListener {
        void onTimerGet(List<SocketTimerTask> taskList);
    }

}
