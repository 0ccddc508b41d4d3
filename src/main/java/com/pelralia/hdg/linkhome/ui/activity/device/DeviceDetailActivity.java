/*
 * Detail screen for one socket or curtain, looked up in DeviceCollection by the long mac from the
 * "device" extra. It fills the base detail screen's hooks for icon, name, countdown, max-on and
 * the timer list. Edits go to SocketTimerPresenter2 only when the device is online; otherwise a
 * dialog explains why. The screen observes the device's socket states and countdown task, moves
 * those callbacks onto the main thread and removes them in onDestroy. onResume and onRefresh query
 * max-on, countdown and timers again.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.contract.PasswordContract;
import com.pelralia.hdg.linkhome.helper.TimerTaskComparators;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceNetController;
import com.pelralia.hdg.linkhome.model.controller.timer.TimerNetController;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.presenter.SocketTimerPresenter2;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.activity.BaseDetailActivity;
import com.pelralia.hdg.linkhome.ui.activity.UserReportActivity;
import com.pelralia.hdg.linkhome.ui.adapter.TimerAdapter;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;

import java.util.Collections;
import java.util.Comparator;

public class DeviceDetailActivity extends BaseDetailActivity<SocketTimerPresenter2> implements PasswordContract.View2 {

    /**
     * Null when the extra is missing or unknown; several hooks check for null before use.
     */
    WifiDevice mDevice;
    /**
     * Main-looper handler created in initParams; the property callback posts all UI work through
     * it.
     */
    private Handler mHandler;
    /**
     * Picks the first available source in order: the device's location info, then its net
     * location, then the global LocationInfo if valid; for example, a device without location info
     * but with a net location uses that net location's sunrise, sunset, gmt and zone, and with no
     * source nothing is set.
     */
    private void applyLocationSunTimes(){
        if(mDevice != null){
            if(mDevice.getLocationInfo() != null){
                setTimerContext(mDevice.getLocationInfo().getSunrise(), mDevice.getLocationInfo().getSunset(), mDevice.getLocationInfo().getGmt(), mDevice.getLocationInfo().getZoneId());
            }else if(mDevice.getNetLocation() != null){
                setTimerContext(mDevice.getNetLocation().getSunrise(), mDevice.getNetLocation().getSunset(), mDevice.getNetLocation().getGmt(), mDevice.getNetLocation().getZoneId());
            }else if (LocationInfo.getInstance().isLocationInfoValid()){
                setTimerContext(LocationInfo.getInstance().getSunrise(), LocationInfo.getInstance().getSunset(), LocationInfo.getInstance().getGmt(), LocationInfo.getInstance().getZoneId());
            }
        }
    }
    @Override
    protected boolean isCountdownEnabled() {
        // For a curtain with a countdown task the last countdown state decides; every other case
        // falls back to the base class.
        return mDevice.isCurtain() && mDevice.getSocketStates().getCountdownTask() != null
                ? mDevice.getSocketStates().getLastCountdownState() : super.isCountdownEnabled();
    }

    @Override
    protected int getMaxOnDuration() {
        // 0 when no device is loaded; getCountdownMillis does the same.
        return mDevice == null ? 0 : mDevice.getSocketStates().getMaxOnSeconds();
    }

    @Override
    protected long getCountdownMillis() {
        return mDevice == null ? 0 : mDevice.getSocketStates().getLastCountdown();
    }

    @Override
    protected boolean isReadOnly() {
        // Curtains are shown read-only.
        return mDevice.isCurtain();
    }

    @Override
    protected boolean isFooterHidden() {
        return mDevice.isWall();
    }

    @Override
    protected void onDefaultIconSelected() {
        // Resets the icon to the type-based default: the image name becomes empty, circular
        // cropping is turned off, and the empty name is saved through DeviceCollection.
        super.refreshIcon();
        mDevice.setImageName("");
        mDetailIcon.setDisableCircularTransformation(true);
        if(mDevice.isCurtain()) {
            DeviceIconLoader.setCurtainIcon(mDetailIcon, mDevice);
        } else {
            DeviceIconLoader.setDeviceIcon(mDetailIcon, mDevice);
        }
        DeviceCollection.getInstance().setDeviceIcon(mDevice, "", null);
    }
    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new SocketTimerPresenter2();
    }

    @Override
    public void onCountDownSelected(long seconds) {
        super.onCountDownSelected(seconds);
        // Zero seconds is ignored; otherwise the countdown targets the opposite power state, so a
        // device that is on counts down to off.
        if (seconds != 0) {
            if (!mDevice.isOnline()) {
                commonPresenter.showConfirmDialog(this, R.string.empty, R.string.you_cannot_set_countdown_when_the_device_is_offline, R.string.ok);
            } else {
                presenter.setCountDown(mDevice, !mDevice.getSocketStates().isPowerOn(), seconds);
            }
        }
    }

    @Override
    protected void deleteTimer(SocketTimerTask timerTask) {
        if (mDevice != null) {
            // Timer edits need a TCP connection; after the delete request the device is passed to
            // TimerCollection.setTimer.
            if(mDevice.isTcpOnline()) {
                presenter.deleteTimerTask(mDevice,timerTask);
                TimerCollection.getInstance().setTimer(mDevice);
            }else {
                commonPresenter.showConfirmDialog(this, R.string.empty, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            }
        }
    }

    @Override
    public void onTimerStateChanged(SocketTimerTask task, boolean onOff) {
        if (mDevice != null) {
            if(mDevice.isTcpOnline()){
                // Also needs TCP; offline shows a title dialog instead of a confirm dialog.
                presenter.updateTimerTask(mDevice, task, onOff);
            }else {
                commonPresenter.showTitleDialog(this, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            }

        }
    }

    @Override
    protected void bindIconView(CircleImageView detailIcon) {
        if (mDevice != null) {
            // Circular cropping is turned off when the device has no custom image name; only
            // SOCKET and CURTAIN load an icon, other types leave it unchanged.
            mDetailIcon.setDisableCircularTransformation(TextUtils.isEmpty(mDevice.getImageName()));
            switch (mDevice.getDeviceEnum()) {
                case SOCKET:
                    DeviceIconLoader.setDeviceIcon(detailIcon, mDevice);
                    break;
                case CURTAIN:
                    DeviceIconLoader.setCurtainIcon(detailIcon, mDevice);
                    break;
            }
        }
    }

    @Override
    public void showPasswordTip(String email) {
        // Opens the report screen with the device mac and the email received here.
        Intent data = new Intent(this,UserReportActivity.class);
        data.putExtra("device",mDevice.getMacAddressLong());
        data.putExtra("email",email);
        startActivity(data);

    }

    @Override
    public void onCountDownResult(boolean isOn, long countdown) {
        // Forwarded without an online check, unlike onCountDownSelected.
        presenter.setCountDown(mDevice, isOn, countdown);
    }

    @Override
    public void onTimerClicked(SocketTimerTask timerTask) {
        if (mDevice != null) {
            if(!mDevice.isTcpOnline()){
                commonPresenter.showConfirmDialog(this, R.string.tips, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            }else {
                Intent it = new Intent(this, DeviceTimerActivity.class);
                it.putExtra("device", mDevice.getMacAddressLong());
                // The timer index selects the task to edit. addTimer opens the same screen
                // without it.
                it.putExtra("timer", timerTask.getIndex());
                startActivity(it);
            }

        }
    }

    @Override
    protected int getMenuResId() {
        return 2;
    }

    @Override
    protected int getTitleResId() {
        return R.string.device;
    }

    @Override
    protected void setMaxOnDuration(int maxOn) {
        // Max-on changes also require a TCP connection.
        if(!mDevice.isTcpOnline()){
            commonPresenter.showConfirmDialog(this, R.string.empty, R.string.you_cannot_set_max_on_when_the_device_is_offline, R.string.ok);
        }else if (mDevice != null) {
            presenter.setMaxOnSeconds2(mDevice, maxOn);
        }
    }

    @Override
    public void onNameSaved(String name) {
        super.onNameSaved(name);
        DeviceCollection.getInstance().setDeviceName(mDevice, name, null);
    }

    @Override
    public void initData() {
        super.initData();
        if (mDevice != null) {
            refreshIcon();
            showName(mDevice.getDeviceName());
            // The same callback watches both the socket states and the countdown task, and
            // onDestroy removes it from both.
            mDevice.getSocketStates().addOnPropertyChangedCallback(mPropertyCallback);
            mDevice.getSocketStates().getCountdownTask().addOnPropertyChangedCallback(mPropertyCallback);
        }
    }

    @Override
    public void onIconSaved(String imgName) {
        DeviceCollection.getInstance().setDeviceIcon(mDevice, imgName, null);
    }

    @Override
    public void onItemSelected(int which) {
        // Item 4 opens firmware update for this device and item 5 asks the presenter for the
        // email.
        super.onItemSelected(which);
        switch (which) {
            case 4:
                Intent intent = new Intent(this, FirmwareUpdateActivity.class);
                intent.putExtra("device", mDevice.getMacAddressLong());
                startActivity(intent);
                break;
            case 5:
                presenter.queryEmail();
                break;
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The device and its sun times are resolved only when the extra is present, but the
        // handler is created in every case, so the callback can always post.
        long macAddress = getIntent().getLongExtra("device", -1l);
        if (macAddress != -1l) {
            mDevice = DeviceCollection.getInstance().getDevice(macAddress);
            applyLocationSunTimes();
        }
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onTimeout() {
        // Opens the icon chooser with request code 4.
        navigateForResult(DeviceIconActivity.class, 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.getSocketStates().removeOnPropertyChangedCallback(mPropertyCallback);
            // The countdown task is null-checked here before its callback is removed.
            if (mDevice.getSocketStates().getCountdownTask() != null) {
                mDevice.getSocketStates().getCountdownTask().removeOnPropertyChangedCallback(mPropertyCallback);
            }
        }
        // Both net controllers are unsubscribed even when no device was loaded.
        DeviceNetController.getInstance().unSubscribe();
        TimerNetController.getInstance().unSubscribe();
    }

    @Override
    public void onRefresh() {
        // Runs the same three queries as onResume, without its null check.
        presenter.queryMaxOn2(mDevice);
        presenter.queryCountDown(mDevice);
        presenter.loadTimerTasks(mDevice);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDevice != null) {
            // Cached max-on and countdown values are shown at once, then fresh values are
            // requested.
            showProgress(mDevice.getSocketStates().getMaxOnSeconds());
            presenter.startCountdown(mDevice.isOnline(), mDevice.getSocketStates().getCountdownTask());
            presenter.queryMaxOn2(mDevice);
            presenter.queryCountDown(mDevice);
            presenter.loadTimerTasks(mDevice);
        }
    }

    @Override
    public int getDialogItems() {
        return R.array.device_icon_items;
    }

    /**
     * May be notified off the main thread, so the work is posted to mHandler and the switch posts
     * again; the inner runnables skip work when the device is gone or started is false.
     */
    Observable.OnPropertyChangedCallback mPropertyCallback = new Observable.OnPropertyChangedCallback()
    {
        @Override
        public void onPropertyChanged(Observable sender, final int propertyId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // data-binding property ids: 12 = max on, 20 = countdown task
                    switch (propertyId){
                        case 12:
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mDevice == null || !started) return;
                                    showProgress(mDevice.getSocketStates().getMaxOnSeconds());
                                }
                            });
                            break;
                        case 20:
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(presenter == null || mDevice == null || !started) return;
                                    presenter.startCountdown(mDevice.isOnline(), mDevice.getSocketStates().getCountdownTask());
                                }
                            });
                            break;
                    }
                }
            });

        }
    };

    @Override
    protected TimerAdapter createTimerAdapter() {
        if (mDevice != null) {
            // Local timers are loaded before the list is read. The device's own list is then
            // sorted in place with the device comparator. With no device, the adapter gets the
            // existing socketTimers.
            TimerCollection.getInstance().getLocalTimer(mDevice, 1);
            Comparator comparator = TimerTaskComparators.getInstance().createDeviceComparator(mDevice);
            socketTimers = mDevice.getSocketStates().getTimerTasks();
            Collections.sort(socketTimers, comparator);

        }
        return new TimerAdapter(socketTimers);
    }

    @Override
    protected void addTimer() {
        // Opens the same timer screen as onTimerClicked but without a "timer" extra, so a new task
        // is created.
        if (mDevice != null) {
            Intent it = new Intent(this, DeviceTimerActivity.class);
            it.putExtra("device", mDevice.getMacAddressLong());
            startActivity(it);
        }
    }

    @Override
    protected void cancelMaxOn() {
        if (mDevice != null) {
            // Resetting max-on checks isOnline, whereas setting it checks isTcpOnline.
            if(!mDevice.isOnline()){
                commonPresenter.showConfirmDialog(this, R.string.empty, R.string.you_cannot_set_max_on_when_the_device_is_offline, R.string.ok);
            }else {
                presenter.resetMaxOn(mDevice);
            }

        }
    }

    @Override
    public int getNameResId() {
        return R.string.change_your_device_name;
    }

    @Override
    protected String getNameHint() {
        // Empty when there is no device or it has no name.
        return mDevice != null && !TextUtils.isEmpty(mDevice.getDeviceName()) ? mDevice.getDeviceName() : "";
    }

    @Override
    protected void openTimerSettings(){
        // Asks to confirm deleting the device; on success the screen finishes, and on error
        // showError is called.
        commonPresenter.showTwoButtonDialog(this, R.string.delete_device, R.string.are_you_sure_to_delete_this_device,
                R.string.delete, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceCollection.getInstance().deleteDevice(mDevice, new OnWebOperationListener() {
                            @Override
                            public void error(int errorCode) {
                                DeviceDetailActivity.this.showError();
                            }
                            @Override
                            public void onSuccess() {
                                DeviceDetailActivity.this.finish();
                            }
                        });
                    }
                });
    }


}
