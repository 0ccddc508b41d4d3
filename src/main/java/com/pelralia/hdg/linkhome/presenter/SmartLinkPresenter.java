/*
 * Runs a Wi-Fi provisioning search. startSmartLink broadcasts the credentials through the
 * multicast linker, starts a repeating device search and a 46-second countdown, and marks the
 * search active. While it is active, register() takes NewDeviceAddedEvents from EventBus once
 * registerListener has been called, drops devices whose MAC is already known, names the rest by
 * type and keeps them in foundDevices. The search ends through the countdown, onSearchFinished or
 * stopSearch, and the handler then shows the found list or a failure state. verifyAndAddDevice
 * later queries a chosen device over UDP and adds it to DeviceCollection.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.callback.WifiSearchCallback;
import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.NewDeviceAddedEvent;
import com.pelralia.hdg.linkhome.communication.protocol.command.GatewayCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.DeviceSearchScheduler;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.communication.dispatch.WorkServerManager;
import com.pelralia.hdg.linkhome.model.netbean.SmartDevice;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.DeviceContract;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the SmartLink Wi-Fi provisioning flow and collects new devices announced through
 * EventBus while a search is running. All view updates go through the main-looper handler
 * below.
 */
public class SmartLinkPresenter extends FocusStatePresenter<DeviceContract.View2> implements DeviceContract.Presenter, CallbackRegistrar{

    private static final String TAG = SmartLinkPresenter.class.getSimpleName();

    //设备搜索结果
    private List<WifiDevice> foundDevices = new ArrayList<>();

    //当前是否正在搜索设备
    private boolean searching = false;

    /**
     * Each startSmartLink creates a new timer, and it is null until the first search, which is why
     * stopSearch and onSearchFinished check for null.
     */
    private CountDownTimer countDownTimer;
    private ISmartLinker smartLinker;
    private Thread searchThread;
    /**
     * Holds the device most recently accepted by register(); message 0 reads it on the main thread
     * to show its detail.
     */
    private WifiDevice lastDevice;

    /**
     * Message codes: 0 shows lastDevice, 1 ends a search that ran out of time, 2 ends a search
     * that finished early, and 3 carries a progress value in obj. Cases 1 and 2 both stop the
     * search and show the list if any device was found. Only case 1 adds the failure text asking
     * the user to check the Wi-Fi password. foundDevices is never cleared in this class, so
     * earlier finds stay in the list.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(view != null){
                        view.showDeviceDetail(lastDevice);
                    }
                    break;
                case 1:
                    stopSearch();
                    if(view != null){
                        if(foundDevices.size() > 0){
                            view.updateSignal(View.GONE, 0);
                            view.showDeviceList(foundDevices);
                        }else{
                            view.updateSignal(View.GONE, 0);
                            view.showConnectState(true, R.string.Start_Search, View.GONE);
                            view.updateDeviceState(R.string.adding_device_faild, R.string.please_verify_that_wifi_password);
                        }
                    }
                    break;
                case 2:
                    stopSearch();
                    if(view != null){
                        if(foundDevices.size() > 0){
                            view.updateSignal(View.GONE, 0);
                            view.showDeviceList(foundDevices);
                        }else{
                            view.updateSignal(View.GONE, 0);
                            view.showConnectState(true, R.string.Start_Search, View.GONE);
                        }
                    }

                    break;
                case 3:
                    // obj is an Integer boxed by startProgress, in the range 0 to 100.
                    int progress = (int) msg.obj;
                    if(view != null){
                        view.showDeviceType(progress);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SmartLinkPresenter() {
        smartLinker = MulticastSmartLinker.getInstance();
    }

    /**
     * Scans the list linearly by numeric MAC; a null or empty list gives false.
     */
    private boolean containsMac(List<WifiDevice> devices, long macAddressLong){
        if(devices != null && devices.size() != 0){
            for(WifiDevice d : devices){
                if(d.getMacAddressLong() == macAddressLong){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each callback outcome hides the loading indicator that verifyAndAddDevice showed, then
     * passes the device, the received names or the error code to the view.
     */
    private void addDeviceToCollection(final WifiDevice device){
        DeviceCollection.getInstance().addDeviceNew(device, new WifiSearchCallback() {
            @Override
            public void onDeviceFound(WifiDevice newDevice) {
                if(view != null){
                    view.hideLoading();
                    view.onDeviceFound(newDevice);
                }
            }

            @Override
            public void onNamesReceived(List<String> nameResult) {
                if(view != null){
                    view.hideLoading();
                    view.onNamesReceived(nameResult);
                }
            }

            @Override
            public void onError(int errorCode) {
                if(view != null){
                    view.hideLoading();
                    view.showToast(errorCode);
                }
            }
        });
    }

    /**
     * Clears the listener that startSmartLink set on the linker after stopping it.
     */
    private void stopSmartLink(){
        smartLinker.stop();
        smartLinker.setOnSmartLinkListener(null);
    }

    @Override
    public void register(BaseEvent event) {
        Log.d(TAG, event.toString());
        if(event instanceof NewDeviceAddedEvent) {
            WifiDevice newDevice = ((NewDeviceAddedEvent) event).getAddedDevice();
            // A device is accepted only during a search, and only if its MAC is in neither this
            // session's list nor the stored device collection, so a device announced more than
            // once is added once.
            if (searching && !containsMac(foundDevices, newDevice.getMacAddressLong()) && !containsMac(DeviceCollection.getInstance().getDevices(), newDevice.getMacAddressLong())) {
                newDevice.setImageName("");
                byte type = newDevice.getDeviceType();
                String typeName = "";
                // Uses the localized device_names array; a type code not matched below leaves the
                // name empty.
                String[] names = LocaleManager.getInstance().getLocalizedResources(
                        BaseApplication.getInstance().getContext()).getStringArray(
                        R.array.device_names);
                // default name for each device type code
                switch (type) {
                    case -46:
                        typeName = names[0];
                        break;
                    case -47:
                        typeName = names[1];
                        break;
                    case -31:
                        typeName = names[2];
                        break;
                    case -30:
                        typeName = names[3];
                        break;
                    case -29:
                        typeName = names[4];
                        break;
                    case -79:
                        typeName = names[5];
                        break;
                    case -28:
                        typeName = names[6];
                        break;
                    case -14:
                        typeName = names[7];
                        break;
                    case -15:
                        typeName = names[8];
                        break;
                }
                newDevice.setDeviceName(typeName);
                foundDevices.add(newDevice);
                lastDevice = newDevice;
                // The view is not called here; the detail is posted to the main-looper handler as
                // message 0 instead.
                handler.sendEmptyMessage(0);

            }
        }
    }

    /**
     * Queries the gateway info over UDP with a 3000 ms wait. The device is added whether it
     * answers or times out, so the reply does not decide the outcome. If the send itself fails,
     * only the loading indicator is hidden and nothing is added.
     */
    public void verifyAndAddDevice(final WifiDevice newDevice){
        if(view != null){
            view.showLoading();
        }
        boolean success = MessageRouter.sendViaUdp(newDevice, GatewayCommand.queryGatewayInfo(newDevice), 3000,  new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] extra) {
                Log.d(TAG, "device is locked:" + newDevice.isWifiLocked());
                addDeviceToCollection(newDevice);
            }

            @Override
            public void onUiTimeout() {
                addDeviceToCollection(newDevice);
            }
        });
        if(!success){
            if(view != null){
                view.hideLoading();
            }
        }
    }

    public void startSmartLink(String ssid, String pwd) {
        Resources resources = LocaleManager.getInstance().getLocalizedResources(
                BaseApplication.getInstance().getContext());
        if(!searching) {
            try {
                // Removes the limit on how many new devices the collection accepts during this
                // search.
                DeviceCollection.getInstance().setAllowFindNewDeviceCount(Integer.MAX_VALUE);
                WorkServerManager.getInstance().sendRawCommand(ssid, (byte) 0x02, (byte) 0x00, true);
                WorkServerManager.getInstance().sendRawCommand(ssid, (byte) 0x06, (byte)0x00, true);

                smartLinker.setOnSmartLinkListener(this);//设置回调
                // The linker timeout and the countdown below both use 46000 ms, so the two match.
                smartLinker.setTimeoutPeriod(46000);
                smartLinker.start(BaseApplication.getInstance().getContext(), pwd, ssid);

                // searching is set only after start() returns, so an exception thrown before this
                // line leaves it false and a later call can try again.
                searching = true;

                // Uses the same (0, 0) key that stopSearch cancels and onCompleted starts again.
                DeviceSearchScheduler.getInstance().startRepeatTask((byte) 0, (byte) 0, 3000L, 3000L, 9);

                // Ticks once a second for 46 s; for example, a millisUntilFinished of 45000
                // becomes 45 seconds formatted by formatElapsedTime. onFinish posts message 1,
                // which stops the search on the main thread.
                countDownTimer = new CountDownTimer(46000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(view != null){
                            String countdown = resources.getString(R.string.search_count_down,
                                    TimeFormatUtil.formatElapsedTime(millisUntilFinished / 1000));
                            view.showMessage(countdown);
                        }
                    }

                    @Override
                    public void onFinish() {
                        this.cancel();
                        handler.sendEmptyMessage(1);

                    }
                };
                countDownTimer.start();  //开始计时
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "exception：" + e.toString());
            }
        }
    }

    /**
     * Clears the active flag so register() drops later events, cancels the countdown if one
     * exists, detaches the linker and cancels the (0, 0) repeat task.
     */
    public void stopSearch(){
        searching = false;
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        stopSmartLink();
        DeviceSearchScheduler.getInstance().cancelRepeatTask((byte) 0, (byte) 0);
    }

    /**
     * Posts the values 0 through 100 as message 3, sleeping 10 ms between them, so the progress
     * fills in about one second. An interrupt is only printed and the loop goes on.
     */
    public void startProgress(){
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 101; i++) {
                    try {
                        android.os.Message message = new android.os.Message();
                        message.what = 3;
                        message.obj = i;
                        handler.sendMessage(message);
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        searchThread.start();
    }

    /**
     * Message 2 stops the search on the main thread without the failure text. The countdown is
     * also cancelled here, so its onFinish does not go on to post message 1.
     */
    public void onSearchFinished(){
        handler.sendEmptyMessage(2);
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * register() receives events only between registerListener and unregisterListener, so the two
     * calls need to be paired to take the presenter off EventBus again.
     */
    public void registerListener(){
        EventBus.getInstance().addEventListener(this);
    }

    public void unregisterListener(){
        EventBus.getInstance().removeEventListener(this);
    }

    /**
     * When the linker reports completion, the repeating (0, 0) search is started again.
     */
    @Override
    public void onCompleted() {
        Log.d(TAG, "配置完成");
        DeviceSearchScheduler.getInstance().startRepeatTask((byte) 0, (byte) 0, 3000L, 3000L, 9);
    }

    /**
     * Records each non-empty MAC the linker reports in SmartDevice, skipping MACs already present.
     */
    @Override
    public void onLinked(SmartLinkedModule module) {
        Log.d(TAG, "ip:" + module.getIp() + ", mac:" + module.getMac());
        if(!TextUtils.isEmpty(module.getMac())) {
                if(!SmartDevice.getInstance().contain(module.getMac())) {
                    SmartDevice.getInstance().addMac(module.getMac());
                }
        }
    }

    @Override
    public void onTimeOut() {
        Log.d(TAG, "配置超时");
    }

}
