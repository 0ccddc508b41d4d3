/*
 * Handles one socket's countdown, maximum on-time, timer tasks and report email. Device commands
 * go through MessageRouter; sends that pass a UiResponseCallback also treat a false return as an
 * immediate error. Server calls are signed with Signer, run through SchedulerTransformer and
 * tracked with addDisposable. A countdown is set in stages: server UTC time, then a device command
 * carrying the absolute end time, then an upload to the server. Cached countdown and max-on values
 * in getSocketStates() change only after the device or server confirms.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.helper.TimerTaskComparators;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.model.netbean.CountdownNetBean;
import com.pelralia.hdg.linkhome.model.netbean.EmailBean;
import com.pelralia.hdg.linkhome.model.netbean.UTCTime;
import com.pelralia.hdg.linkhome.mvp.common.CountdownPresenter;
import com.pelralia.hdg.linkhome.contract.PasswordContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SocketTimerPresenter2 extends CountdownPresenter<PasswordContract.View2> implements PasswordContract.Presenter {

    private static final String TAG = SocketTimerPresenter2.class.getSimpleName();

    /**
     * 发送倒计时命令和上传倒计时设置到服务器
     */
    private void sendCountDown(final WifiDevice device, final int seconds, long offsetMillis, final boolean powerOn,final long millis) {

        // Time zone precedence is the device's location info, then its network location, then the
        // phone default.
        String timezone = TimeZone.getDefault().getID();
        if (device.getLocationInfo() != null) {
            timezone = device.getLocationInfo().getZoneId();
        } else if (device.getNetLocation() != null) {
            timezone = device.getNetLocation().getZoneId();
        }

        // countdownBytes encodes millis, the absolute end time rather than the duration, in the
        // chosen zone. The GMT argument is 0 when the device has no location info.
        byte[] command = DeviceCommand.setDeviceProfile(device, device.getSocketStates().getPin(), false,
                1, true, powerOn, TimeFormatUtil.countdownBytes(
                        millis, timezone, (device.getLocationInfo() == null) ? 0 : device.getLocationInfo().getGmt()));
        Log.d(TAG, "count down set：" + StringUtil.bytesToHex(command) + " offset:" +offsetMillis+ ", time zone:" + NetworkUtil.getTimeZoneOffsetMinutes());
        // A false return means the command could not be sent at all, and the error is then shown
        // below rather than through the callback.
        boolean success = MessageRouter.sendViaAnyChannel(device, command, 3000, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] feedback) {
                if (view != null) {
                    if (success) {
                        view.showEmpty();

                        // The server copy is written only after the device accepts the command,
                        // and the device's countdown is queried again afterward so the cached
                        // state follows the device.
                        uploadCountDown(device, millis, seconds, powerOn);

                        DeviceBehavior.getInstance().queryDeviceCountDown(device, false);
                    } else {
                        view.showError();
                    }
                }
            }

            @Override
            public void onUiTimeout() {
                if (view != null) {
                    view.hideLoading();
                    view.showError();
                }
            }
        });

        if (!success && this.view != null) {
            view.hideLoading();
            view.showError();
        }
    }

    /**
     * 上传倒计时设置到服务器
     */
    private void uploadCountDown(final WifiDevice device, long millis, final int seconds, final boolean powerOn) {
        // Sends the absolute end time as countdown and the duration in seconds as interval. The
        // cached lastCountdown values change only once the server confirms.
        String mac = NetUtil.formatMac(device.getMacAddressLong());
        Map<String, String> map = new HashMap<>();
        map.put("macAddress", mac);
        map.put("countdown", String.valueOf(millis));
        map.put("interval", String.valueOf(seconds));
        map.put("powerOn", String.valueOf(powerOn));
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> params = Signer.signParams(map);
        addDisposable(ApiRepository.getInstance()
                .setDeviceCountdown(params)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        device.getSocketStates().setLastCountdown(seconds);
                        device.getSocketStates().setLastCountdownState(powerOn);
                    }
                }));

    }

    /**
     * 站内查询倒计时
     */
    private void queryCountDownFromServer(final WifiDevice device) {

        // Reads the server's stored countdown into the device's cached state; a missing body or a
        // missing countdown leaves the cache as it was.
        String mac = NetUtil.formatMac(device.getMacAddressLong());
        Map<String, String> map = new HashMap<>();
        map.put("macAddress", mac);
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> params = Signer.signParams(map);
        addDisposable(ApiRepository.getInstance()
                .getDeviceCountdown(params)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {

                    protected void handleCountdown(CountdownNetBean item) {
                        if (item != null && item.getCountdown() != null) {
                            device.getSocketStates().setLastCountdown(item.getCountdown().getInterval());
                            device.getSocketStates().setLastCountdownState(item.getCountdown().isPowerOn());
                        }
                    }

                    @Override
                    protected void onSuccess(Object item) {
                        CountdownNetBean bean = (CountdownNetBean) item;
                        handleCountdown(bean);
                    }
                }));
    }

    /**
     * Starts both queries at once without waiting: the device-side query through DeviceBehavior,
     * and the server query, which fills the cached countdown. They finish in any order.
     */
    @Override
    public void queryCountDown(WifiDevice device) {

        //查询站外倒计时
        DeviceBehavior.getInstance().queryDeviceCountDown(device, false);

        //查询站内倒计时
        queryCountDownFromServer(device);

    }

    /**
     * Waits 50 * 100 = 5000 ms for the device instead of the 3000 ms used elsewhere. The cached
     * maxOnSeconds is set only after a successful reply.
     */
    @Override
    public void setMaxOnSeconds2(final WifiDevice device, final int maxOn) {
        if (view != null) {
            view.showLoading();
        }
        boolean success = MessageRouter.sendViaAnyChannel(device,
                DeviceCommand.setDeviceCountdown(device, device.getSocketStates().getPin(), false, maxOn),
                50 * 100, new UiResponseCallback() {
                    @Override
                    public void onUiResponded(boolean success, byte[] extra) {
                        if (view != null) {
                            if (success) {
                                view.hideLoading();
                                device.getSocketStates().setMaxOnSeconds(maxOn);
                            } else {
                                view.showError();
                            }
                        }
                    }

                    @Override
                    public void onUiTimeout() {
                        if (view != null) {
                            view.hideLoading();
                            view.showError();
                        }
                    }
                });

        if (!success && this.view != null) {
            view.hideLoading();
            view.showError();
        }

    }

    /**
     * The task is removed only if a task with its index exists, and hasTimer is then recomputed
     * from what remains. The full list is pushed with setTimer even when nothing was removed, and
     * the view redraws the list only on success.
     */
    @Override
    public void deleteTimerTask(WifiDevice device, SocketTimerTask task) {

        if (TimerScheduler.getInstance().findTaskByIndex(device.getSocketStates().getTimerTasks(), task.getIndex()) != null) {
            device.getSocketStates().getTimerTasks().remove(task);
            device.getSocketStates().setHasTimer(((device.getSocketStates().getTimerTasks() != null)
                    && device.getSocketStates().getTimerTasks().size() > 0));
        }

        TimerCollection.getInstance().setTimer(device, 1, view, new OnWebOperationListener() {
            @Override
            public void error(int status) {
                if(view != null){
                    view.showError();
                }
            }

            @Override
            public void onSuccess() {
                if(view != null){
                    view.showEmpty();
                    view.showTimers(device.getSocketStates().getTimerTasks());
                }
            }
        });
    }

    /**
     * Looks the task up by index in the device's cached list, so the cached object is the one
     * changed; sunrise and sunset are 0 without location info. For a valid task whose second type
     * is not 0, the evaluated on and off minutes are written into the two repeat-day fields. The
     * task is then enabled or disabled and pushed with setTimer.
     */
    @Override
    public void updateTimerTask(WifiDevice device, SocketTimerTask task, boolean on) {
        {
            if (device != null) {
                SocketTimerTask socketTimerTask = TimerScheduler.getInstance().findTaskByIndex(device.getSocketStates().getTimerTasks(), task.getIndex());
                if (socketTimerTask != null) {
                    long sunrise = 0, sunset = 0;
                    if (device.getLocationInfo() != null) {
                        sunrise = device.getLocationInfo().getSunrise();
                        sunset = device.getLocationInfo().getSunset();
                    }
                    TimerResult result = TimerScheduler.getInstance().evaluateTimerState(on, socketTimerTask.getType1(), socketTimerTask.getHour1(),
                            socketTimerTask.getMinute1(), socketTimerTask.getType2(), socketTimerTask.getHour2(), socketTimerTask.getMinute2(),
                            socketTimerTask.getRepeatDays1(), sunrise, sunset);
                    if (socketTimerTask.isValid1() && (result != null) && (socketTimerTask.getType2() != 0)) {
                        socketTimerTask.setRepeatDays1(result.getOnMinute());
                        socketTimerTask.setRepeatDays2(result.getOffMinute());
                    }
                    socketTimerTask.setEnabled(on);

                    TimerCollection.getInstance().setTimer(device, 1, null, socketTimerTask, new OnWebOperationListener() {

                        @Override
                        public void error(int status) {
                            if (view != null) {
                                view.showError();
                            }
                        }

                        @Override
                        public void onSuccess() {

                        }

                    });

                    // When the evaluation says the socket should be on now, the device state is
                    // synced at once, with no callback and no UI feedback.
                    if (result.getTurnOn()) {
                        MessageRouter.sendViaAnyChannel(device,
                                DeviceCommand.syncDeviceState(device, device.getSocketStates().getPin(), true),
                                3000,
                                null);
                    }
                }
            }
        }
    }

    /**
     * Nothing happens, not even loading, when no view is attached. The end time comes from the
     * server's UTC clock, not the phone's: for a UTC time of 1,000,000 ms and 60 s, sendCountDown
     * receives 1,060,000.
     */
    @Override
    public void setCountDown(final WifiDevice device, final boolean powerOn, final long seconds) {

        if (view != null) {
            view.showLoading();

            Map<String, String> map = new HashMap<>();
            map.put("token", UserModel.getInstance().getToken());
            Map<String, String> params = Signer.signParams(map);

            addDisposable(ApiRepository.getInstance()
                    .getUtcTime(params)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResourceSubscriber() {
                        protected void handleUtcTime(UTCTime item) {
                            if (view != null) {
                                view.hideLoading();
                                if (item.isSuccess()) {
                                    // A device without location info is rejected with an error
                                    // before any command is sent.
                                    int deviceTimezoneOffset = 0;
                                    if (device.getLocationInfo() != null) {
                                        deviceTimezoneOffset = device.getLocationInfo().getGmt();
                                    } else {
                                        if (view != null) {
                                            view.showError();
                                            return ;
                                        }
                                    }
                                    int PhoneTimezoneOffset = 0;
                                    // With the phone offset fixed at 0, offset is the device GMT
                                    // value times 60,000; for example, 480 gives 28,800,000 ms.
                                    long offset = (deviceTimezoneOffset - PhoneTimezoneOffset) * 60 * 1000l;
                                    Log.d(TAG, "set countdown device:" + NetUtil.formatMac(device.getMacAddressLong()) + ",deviceGmt:" + deviceTimezoneOffset + ", phoneGmt:" + PhoneTimezoneOffset);
                                    sendCountDown(device, (int) seconds, offset, powerOn, item.getUtcTime() + seconds * 1000);
                                } else {
                                    view.showError();
                                }
                            }

                        }

                        @Override
                        public void onNext(Object item) {
                            handleUtcTime((UTCTime) item);
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                view.hideLoading();
                                view.showError();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));

        }
    }

    /**
     * Shows the address returned by the server as the password tip. view is used here without a
     * null check, so it must be attached when this method is called.
     */
    @Override
    public void queryEmail() {
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> params = Signer.signParams(map);
        addDisposable(ApiRepository.getInstance()
                .getReportEmail(params)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {
                    protected void handleEmail(EmailBean item) {
                        view.hideLoading();
                        view.showPasswordTip(item.getEmail());
                    }

                    @Override
                    protected void onSuccess(Object item) {
                        EmailBean bean = (EmailBean) item;
                        handleEmail(bean);
                    }
                }));
    }

    /**
     * The loaded list is sorted in place with a comparator built for this device, and then the
     * device's cached task list is shown. Nothing is shown if the view is gone.
     */
    @Override
    public void loadTimerTasks(final WifiDevice device) {
        TimerCollection.getInstance().queryTimer(device, 1, null,
                new TimerCollection.OnTimerLoadListener() {
                    @Override
                    public void onTimerGet(List<SocketTimerTask> tasks) {

                        if(view != null){
                            Collections.sort(tasks, TimerTaskComparators.getInstance().createDeviceComparator(device));
                            view.showTimers(device.getSocketStates().getTimerTasks());
                        }
                    }
                });
    }

    /**
     * Asks the device for its max-on setting through DeviceBehavior; the result is not handled in
     * this method.
     */
    @Override
    public void queryMaxOn2(WifiDevice device) {
        DeviceBehavior.getInstance().queryMaxOn(device, false);
    }

    /**
     * Sends setDeviceLock with false and waits 3000 ms; on success the view's progress is reset to
     * 0. A false return from the send shows the error right away.
     */
    @Override
    public void resetMaxOn(final WifiDevice device) {
        if(view != null){
            view.showLoading();
        }
        boolean success = MessageRouter.sendViaAnyChannel(device,
                DeviceCommand.setDeviceLock(device, device.getSocketStates().getPin(), false),
                3000,
                new UiResponseCallback() {
                    @Override
                    public void onUiResponded(boolean success, byte[] extra) {
                        if (view != null) {
                            if (success) {
                                view.hideLoading();
                                view.showProgress(0);
                            } else {
                                view.showError();
                            }
                        }
                    }

                    @Override
                    public void onUiTimeout() {
                        if (view != null) {
                            view.hideLoading();
                            view.showError();
                        }
                    }
                }
        );

        if(!success && view != null){
            view.hideLoading();
            view.showError();
        }
    }
}
