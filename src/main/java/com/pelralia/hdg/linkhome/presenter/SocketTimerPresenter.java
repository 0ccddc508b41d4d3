/*
 * Drives a two-channel smart socket's timing features: maximum on time, one-off countdowns,
 * recurring timers and a live countdown display. Device commands go out through
 * MessageRouter.sendViaAnyChannel, and device replies arrive in UiResponseCallback handlers.
 * Server state is read and written through signed ApiRepository calls that are tied to the
 * presenter's lifetime with addDisposable. Setting a countdown fetches server UTC time, sends the
 * profile to the device and, only after the device acknowledges it, uploads the same countdown to
 * the server. A channel or pin of 1 selects getSocketStates and 2 selects getSocketState2.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.os.CountDownTimer;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.helper.TimerTaskComparators;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.model.netbean.CountdownNetBean;
import com.pelralia.hdg.linkhome.model.netbean.UTCTime;
import com.pelralia.hdg.linkhome.contract.TimerView;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.SocketStates;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocketTimerPresenter extends RxPresenter<TimerView.TimerCallback>
        implements TimerView.TimerViewBase {

    /**
     * At most one display timer runs at a time; startCountdown cancels the previous one before
     * creating another.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the display, decremented on each tick and shared by onTick and onFinish.
     */
    private int remainingSeconds;
    private static final String logTag = SocketTimerPresenter.class.getSimpleName();

    /**
     * Sends the query only; the result is not delivered through this presenter.
     */
    public void queryGpio(WifiDevice device, int pin) {
        if (device == null) {
            return;
        }
        DeviceBehavior.getInstance().queryGpioState(device, pin);
    }

    /**
     * 设置最大通电时长
     *
     * @param device  设备
     * @param seconds 秒
     */
    public void setMaxOn(final WifiDevice device, final int seconds, final int channel) {
        if( view != null){
            view.showLoading();
        }
        // The command is built before sending so the same bytes go over whichever channel
        // MessageRouter picks.
        byte[] data = DeviceCommand.setDeviceCountdown(device, channel, false, seconds);
        // sendViaAnyChannel returning false means nothing could be sent, so the error is shown
        // immediately; otherwise exactly one of the two callbacks later reports the outcome.
        if(!MessageRouter.sendViaAnyChannel(device, data, 3000, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] response) {
                if ( view != null) {
                    if (success) {
                        view.hideLoading();
                        if(channel == 1) {
                            // The local max-on value is updated only after the device confirms, so
                            // the cache follows the device rather than the request.
                            device.getSocketStates().setMaxOnSeconds(seconds);
                        }else if(channel == 2) {
                            device.getSocketState2().setMaxOnSeconds(seconds);
                        }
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
        }) && view != null) {
            view.hideLoading();
            view.showError();
        }
    }

    public void sendPowerSwitch(final WifiDevice device, boolean open, int channel) {
        if (device == null) {
            return;
        }

        byte[] data = DeviceCommand.syncDeviceState(device, channel, open);
        // No callback is passed, so the send result and the device's reply are not reported to the
        // view.
        MessageRouter.sendViaAnyChannel(device, data, 3000, null);
    }

    /**
     * 设置倒计时
     *
     * @param device  设备
     * @param seconds 秒
     */
    public void setCountdown(final WifiDevice device, final long seconds, final int channel) {
        // Countdown setup starts only when a view is attached, because every outcome is reported
        // through it.
        if( view != null) {
            view.showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("token", UserModel.getInstance().getToken());
            // The token is added before signing so it is covered by the signature.
            params = Signer.signParams(params);
            // The server's UTC time is used instead of the phone clock to compute the countdown's
            // end moment.
            addDisposable(ApiRepository.getInstance().getUtcTime(params)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResourceSubscriber() {

                        // Called from onNext with the cast UTCTime; a response that is not
                        // successful only shows an error.
                        public void onTimeReceived(UTCTime utcTime) {
                            if (view != null) {
                                view.hideLoading();
                                if (utcTime.isSuccess()) {
                                    int gmt;
                                    // Without location info the method shows an error and returns,
                                    // so the device is never sent a countdown it cannot place in a
                                    // time zone.
                                    if (device.getLocationInfo() != null) {
                                        gmt = device.getLocationInfo().getGmt();
                                    } else {
                                        if( view != null) {
                                            view.showError();
                                            return;
                                        }
                                        gmt = 0;
                                    }
                                    // offset between the device's time zone and the phone's, the phone's taken as 0
                                    long locationDiffMs = (gmt - 0) * 60 * 1000L;

                                    Log.d(logTag, "set countdown device:" + NetUtil.formatMac(device.getMacAddressLong()) + ",deviceGmt:" + gmt + ", phoneGmt:" + 0);

                                    long utcMs = utcTime.getUtcTime();
                                    // Despite its name this is server UTC plus the countdown, the
                                    // absolute end moment: with seconds = 90, it is utcMs +
                                    // 90,000.
                                    long localTimeMs = utcMs + seconds * 1000;

                                    // The countdown is built to do the opposite of the channel's
                                    // current state: a socket that is on gets a countdown that
                                    // switches it off, and the reverse.
                                    boolean powerOn = false;
                                    if(channel == 1){
                                        powerOn = device.getSocketStates().isPowerOn();
                                    }else if( channel == 2){
                                        powerOn = device.getSocketState2().isPowerOn();
                                    }
                                    // seconds is narrowed to int here; the uploaded interval and
                                    // the cached lastCountdown use this narrowed value.
                                    sendCountdown(device, (int) seconds, locationDiffMs, !powerOn, localTimeMs, channel);
                                } else {
                                    view.showError();
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            onTimeReceived((UTCTime) o);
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
     * powerOn here is the target state after the countdown, already inverted by setCountdown.
     */
    private void sendCountdown(final WifiDevice device, final int seconds, final long locationDiffMs, final boolean powerOn, final long localTimeMs, final int channel) {
        // Without location info the time bytes fall back to the Asia/Shanghai zone and a gmt of 0.
        byte[] data = DeviceCommand.setDeviceProfile(device,
                channel,
                false,
                1,
                true,
                powerOn,
                TimeFormatUtil.countdownBytes(localTimeMs,
                        device.getLocationInfo() == null ? "Asia/Shanghai" : device.getLocationInfo().getZoneId(),
                        device.getLocationInfo() == null ? 0 : device.getLocationInfo().getGmt()
                )
        );

        Log.d(logTag, "count down set：" + StringUtil.bytesToHex(data) + " offset:" + locationDiffMs + ", time zone:" + NetworkUtil.getTimeZoneOffsetMinutes());
        // Like setMaxOn, a false return from sendViaAnyChannel shows an error at once; otherwise
        // the callbacks handle the outcome.
        if (!MessageRouter.sendViaAnyChannel(device, data, 3000, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] response) {
                if (view != null) {
                    if (success) {
                        view.showEmpty();
                        // The server is updated only after the device accepts the countdown, so
                        // the server never records a countdown the device rejected.
                        uploadCountdown(device, localTimeMs, seconds, powerOn, channel);

                        // The device is queried again so the cached countdown reflects what it
                        // actually stored.
                        DeviceBehavior.getInstance().queryDeviceCountDown(device, false, channel);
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
        }) && view != null) {
            view.hideLoading();
            view.showError();
        }
    }

    /**
     * triggered by response from device
     */
    private void uploadCountdown(WifiDevice device, long localTimeMs, int seconds, boolean powerOn, final int channel) {
        // The server identifies the device by its formatted MAC address.
        String macAddress = NetUtil.formatMac(device.getMacAddressLong());
        Map<String, String> params = new HashMap<>();
        params.put("macAddress", macAddress);
        params.put("countdown", String.valueOf(localTimeMs));
        params.put("interval", String.valueOf(seconds));
        params.put("powerOn", String.valueOf(powerOn));
        // pin is sent only for channel 2; a request without pin stands for channel 1.
        if(channel == 2) {
            params.put("pin", String.valueOf(channel));
        }
        params.put("token", UserModel.getInstance().getToken());
        final Map<String, String> finalParams = Signer.signParams(params);

        addDisposable(ApiRepository.getInstance().setDeviceCountdown(finalParams)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        // lastCountdown is cached only after the server accepts the upload.
                        if(channel == 1) {
                            device.getSocketStates().setLastCountdown(seconds);
                        }else if (channel == 2){
                            device.getSocketState2().setLastCountdown(seconds);
                        }
                    }
                }));
    }

    /**
     * Negative seconds are ignored and leave the display unchanged.
     */
    private void updateCountdownText(boolean delayedOn, int seconds, boolean mPowerOn) {
        if (view != null) {
            if (seconds >= 0) {
                // A countdown at zero is never shown as delayed, whatever the caller passed.
                delayedOn = delayedOn && seconds != 0;
                String timeStr = TimeFormatUtil.formatElapsed(seconds);
                // mPowerOn picks the later_on or later_off string, each formatted with the
                // elapsed-time text.
                view.showStatus(delayedOn,
                        mPowerOn ? LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getString(R.string.later_on, timeStr)
                                : LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getString(R.string.later_off, timeStr)
                );
            }
        }
    }

    /**
     * 获取插座的倒计时
     */
    private void requestCountdownInfo(final WifiDevice device, final int pin) {
        // Server-side counterpart to queryDeviceCountDown; together they make up refreshCountdown.
        String macAddress = NetUtil.formatMac(device.getMacAddressLong());
        Map<String, String> params = new HashMap<>();
        params.put("macAddress", macAddress);
        params.put("pin", String.valueOf(pin));
        params.put("token", UserModel.getInstance().getToken());
        params = Signer.signParams(params);
        addDisposable(ApiRepository.getInstance().getDeviceCountdown(params)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {

                    // A null bean or null countdown leaves the cached lastCountdown untouched;
                    // only the interval is stored, not the end time.
                    protected void handleCountdown(CountdownNetBean netBean) {
                        if (netBean != null) {
                            if (netBean.getCountdown() != null) {
                                if(pin == 1) {
                                    device.getSocketStates().setLastCountdown(netBean.getCountdown().getInterval());
                                }else if(pin == 2){
                                    device.getSocketState2().setLastCountdown(netBean.getCountdown().getInterval());
                                }
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        handleCountdown((CountdownNetBean) result);
                    }
                }));
    }

    /**
     * 删除定时任务
     */
    public void deleteTimer(WifiDevice device, SocketTimerTask task, int channel) {
        // channel picks which socket state holds the timer list to edit.
        SocketStates states = null;
        if(channel == 1) {
            states = device.getSocketStates();
        }else if(channel == 2){
            states = device.getSocketState2();
        }
        // The task is matched by index against the local list to confirm it exists locally before
        // removal.
        SocketTimerTask localTask = TimerScheduler.getInstance().findTaskByIndex(states.getTimerTasks(), task.getIndex());
        if (localTask != null) {
            // The task passed in is removed, not localTask, so the removal depends on how the list
            // matches that object.
            states.getTimerTasks().remove(task);
            // hasTimer is recomputed from the list after removal so it turns false once the last
            // timer is gone.
            states.setHasTimer(states.getTimerTasks() != null && states.getTimerTasks().size() > 0);
        }

        final int finalChannel = channel;
        // The channel's whole timer list is sent through TimerCollection.setTimer, so removing
        // locally first is what deletes the task remotely.
        TimerCollection.getInstance().setTimer(device, channel, view, new OnWebOperationListener() {
            @Override
            public void error(int code) {
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onSuccess() {
                if (view != null) {
                    view.showEmpty();
                    // The view receives the device's list for the channel after the write; for any
                    // channel other than 1 or 2 it gets an empty list.
                    List<SocketTimerTask> timerTasks = new ArrayList<>();
                    if(finalChannel == 1) {
                        timerTasks = device.getSocketStates().getTimerTasks();
                    }else if (finalChannel == 2) {
                        timerTasks = device.getSocketState2().getTimerTasks();
                    }
                    view.showTimers(timerTasks);
                }
            }
        });
    }

    /**
     * A pin of 1 uses the first socket's timers; any other value uses the second.
     */
    public void updateTimer(WifiDevice netDevice, SocketTimerTask task, boolean enabled, int pin) {
        if (netDevice == null) {
            return;
        }

        SocketTimerTask localTask = TimerScheduler.getInstance().findTaskByIndex(pin == 1 ?
                netDevice.getSocketStates().getTimerTasks() : netDevice.getSocketState2().getTimerTasks(), task.getIndex());
        if (localTask != null) {
            // Without location info, sunrise and sunset stay 0 when the timer state is evaluated.
            long sunrise = 0;
            long sunset = 0;
            if (netDevice.getLocationInfo() != null) {
                sunrise = netDevice.getLocationInfo().getSunrise();
                sunset = netDevice.getLocationInfo().getSunset();
            }
            // evaluateTimerState returns the result that drives both the stored repeat values and
            // whether the socket is switched on now.
            TimerResult timerResult = TimerScheduler.getInstance().evaluateTimerState(enabled, localTask.getType1(), localTask.getHour1(), localTask.getMinute1(), localTask.getType2(), localTask.getHour2(), localTask.getMinute2(), localTask.getRepeatDays1(),
                    sunrise,
                    sunset
                    );
            // The repeat values are overwritten only for a valid first part with a nonzero second
            // type, using the result's on and off minutes.
            if (localTask.isValid1() && timerResult != null) {
                if (localTask.getType2() != 0) {
                    localTask.setRepeatDays1(timerResult.getOnMinute());
                    localTask.setRepeatDays2(timerResult.getOffMinute());
                }
            }

            localTask.setEnabled(enabled);
            // This sends only this task, with no view and no listener, so the outcome is not
            // reported.
            TimerCollection.getInstance().setTimer(netDevice, pin, null, localTask, null);
            // When the evaluated state says the socket should be on now, the device is switched on
            // at once instead of waiting for the next scheduled time.
            if (timerResult.getTurnOn()) {
                byte[] data = DeviceCommand.syncDeviceState(netDevice, pin, true);
                MessageRouter.sendViaAnyChannel(netDevice, data, 3000, null);
            }
        }
    }

    /**
     * task's remaining seconds set the start value; delayedOn and powerOn only affect the
     * displayed text.
     */
    public final void startCountdown(final boolean delayedOn, final SocketCountdownTask task) {
        // Cancelling first keeps two timers from decrementing remainingSeconds at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        int seconds = task.getRestSeconds();
        final boolean powerOn = task.isPowerOn();
        // A task with zero seconds shows the finished text at once and starts no timer.
        if (seconds == 0) {
            updateCountdownText(false, 0, powerOn);
        } else {
            remainingSeconds = seconds;
            // The total is seconds * 1000 with 1000 ms ticks. For example, 3 seconds shows 2, 1
            // and 0 on successive ticks, and onFinish then shows 0 again.
            countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The count is kept in the field rather than derived from millisUntilFinished,
                    // and the guard stops it from going below zero.
                    if (remainingSeconds > 0) {
                        remainingSeconds--;
                        updateCountdownText(delayedOn, remainingSeconds, powerOn);
                    }
                }

                @Override
                public void onFinish() {
                    // The task's rest seconds are set to 0 so a later startCountdown with the same
                    // task shows no countdown.
                    if(task != null) {
                        task.setRestSeconds(0);
                    }
                    // onFinish resets the field and shows the finished text, whether or not the
                    // ticks reached zero.
                    remainingSeconds = 0;
                    updateCountdownText(false, 0, powerOn);
                    countDownTimer.cancel();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Refreshes both sources: the device is queried directly and the server's stored countdown is
     * fetched.
     */
    public void refreshCountdown(WifiDevice device, int pin) {
        if (device == null) {
            return;
        }
        // The boolean passed as false and the pin choose the device query; its reply is handled
        // outside this presenter.
        DeviceBehavior.getInstance().queryDeviceCountDown(device, false, pin);
        requestCountdownInfo(device, pin);
    }

    /**
     * The device query and the TimerCollection query run side by side; only the collection's
     * callback updates the view.
     */
    public void loadTimers(final WifiDevice device, final int pin) {
        DeviceBehavior.getInstance().queryDeviceTimer(device, false, pin, null);
        TimerCollection.getInstance().queryTimer(device, pin, view, new TimerCollection.OnTimerLoadListener() {
            @Override
            public void onTimerGet(List<SocketTimerTask> timerTasks) {
                if (view != null) {
                    // The list passed in is sorted with a comparator built for this device before
                    // the channel's list is shown.
                    Collections.sort(timerTasks, TimerTaskComparators.getInstance().createDeviceComparator(device));
                    // The view receives the device's list for the pin rather than the list passed
                    // in; for pins other than 1 or 2 it gets an empty list.
                    List<SocketTimerTask> pinTimers = new ArrayList<>();
                    if(pin == 1) {
                        pinTimers = device.getSocketStates().getTimerTasks();
                    }else if(pin == 2) {
                        pinTimers = device.getSocketState2().getTimerTasks();
                    }
                    view.showTimers(pinTimers);
                }
            }
        });
    }

    /**
     * Only sends the query; the device's max-on reply is not handled here.
     */
    public void refreshMaxOn(WifiDevice device, int pin) {
        if (device == null) {
            return;
        }

        DeviceBehavior.getInstance().queryMaxOn(device, false, pin, null);
    }

    /**
     * Clears the maximum on time by sending setDeviceLock with false, then resets the cached value
     * to 0 once the device confirms.
     */
    public void clearMaxOn(final WifiDevice device, final int channel) {
        if( view != null){
            view.showLoading();
        }
        // A false return means nothing was sent, so loading is hidden and an error is shown
        // immediately.
        if(!MessageRouter.sendViaAnyChannel(device, DeviceCommand.setDeviceLock(device, channel, false), 3000, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] response) {
                if( view != null) {
                    if (success) {
                        view.hideLoading();
                        // Any channel other than 1 resets the second socket's value.
                        if( channel == 1) {
                            device.getSocketStates().setMaxOnSeconds(0);
                        }else{
                            device.getSocketState2().setMaxOnSeconds(0);
                        }
                    } else {
                        view.showError();
                    }
                }
            }

            @Override
            public void onUiTimeout() {
                if( view != null){
                    view.hideLoading();
                    view.showError();
                }
            }
        }) && view != null){
            view.hideLoading();
            view.showError();
        }
    }
}
