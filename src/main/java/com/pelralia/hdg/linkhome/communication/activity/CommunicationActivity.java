/*
 * Base activity that keeps a bound CommunicationService and takes part in EventBus dispatch.
 * onCreate binds the service and pushes the activity onto the bus's activity listener stack.
 * onStart trims the stack back to this activity and turns dispatch on; onStop turns it off only
 * while this activity is on top; finishing removes the listener and unbinds. Only the top of the
 * stack receives bus events, on the main thread, through register, which updates device online
 * flags from connection events. Subclasses hook into binding through onServiceBound and
 * onServiceUnbinding.
 */
package com.pelralia.hdg.linkhome.communication.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.dispatch.DeviceSearchScheduler;
import com.pelralia.hdg.linkhome.communication.dispatch.WorkServerManager;
import com.pelralia.hdg.linkhome.communication.event.ActivityOnStartEvent;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.DeviceConnectionEvent;
import com.pelralia.hdg.linkhome.communication.event.DeviceRestoreEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.service.CommunicationService;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public abstract class CommunicationActivity<T extends BasePresenter>
        extends BaseActivity<T> implements CallbackRegistrar {

    private static final String TAG = CommunicationActivity.class.getSimpleName();

    /**
     * Null while unbound; it is set when the connection reports the service and cleared by
     * unbindCommunicationService, and initCommunication binds only while it is null.
     */
    protected CommunicationService communicationService;

    /**
     * One connection object serves for binding and unbinding, since Android's unbindService takes
     * the same instance that was passed to bindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to CommunicationService.LocalBinder, so the service must return
            // that type; the field is set before onServiceBound so subclasses can use it there.
            communicationService = ((CommunicationService.LocalBinder)service).getService();
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // communicationService is cleared first and then initCommunication rebinds. It binds
            // only while the reference is null.
            Log.e(TAG, "MyService crashed!!");
            unbindCommunicationService();
            initCommunication();
        }
    };

    /**
     * Binds the service if it is not bound yet, also after it has crashed.
     */
    protected void initCommunication() {
        if (communicationService == null) {
            Intent startServiceIntent = new Intent(this, CommunicationService.class);
            bindService(startServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * This is called once the Service has been bound.
     */
    protected void onServiceBound() {

    }

    /**
     * This is called prior to unbinding the Service.
     */
    protected void onServiceUnbinding() {

    }

    /**
     * This is the interface component used when events are dispatched from the bus.
     * @param event
     */
    @Override
    public void register(BaseEvent event) {
        // EventBus calls this on the main thread, and only for the activity at the top of its
        // listener stack while dispatch is on; a MAC with no device in DeviceCollection is
        // ignored.
        if (event instanceof DeviceConnectionEvent) {
            DeviceConnectionEvent.ConnectionCode connectionCode = ((DeviceConnectionEvent) event).getConnectionCode();
            long macAddress = ((DeviceConnectionEvent) event).getMacAddress();
            WifiDevice device = DeviceCollection.getInstance().getDevice(macAddress);
            if (device != null) {
                String mac = NetUtil.formatMac(device.getMacAddressLong());
                // Coming online on either path sets that flag, reinitialises the device state and
                // stops searching for the device; going offline only clears the flag.
                if (connectionCode == DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE) {
                    device.setTcpOnline(true);
                    Log.d(TAG, "mac:"+mac+" 云端上线");
                    DeviceBehavior.getInstance().initDeviceState(device, false, true);
                    //清除该设备搜索任务
                    DeviceSearchScheduler.getInstance().cancelDeviceTask(macAddress);
                } else if (connectionCode == DeviceConnectionEvent.ConnectionCode.UDP_ACCESSIBLE) {
                    device.setUdpOnline(true);
                    Log.d(TAG, "mac:"+mac+"本地上线");
                    DeviceBehavior.getInstance().initDeviceState(device, false, true);
                    //清除该设备搜索任务
                    DeviceSearchScheduler.getInstance().cancelDeviceTask(macAddress);
                } else if (connectionCode == DeviceConnectionEvent.ConnectionCode.TCP_INACCESSIBLE) {
                    device.setTcpOnline(false);
                    Log.d(TAG, "mac:"+mac+"云端离线");
                } else if (connectionCode == DeviceConnectionEvent.ConnectionCode.UDP_INACCESSIBLE) {
                    device.setUdpOnline(false);
                    Log.d(TAG, "mac:"+mac+"本地离线");
                }
            }
        } else if (event instanceof DeviceRestoreEvent) {
            Log.d(TAG, "设备恢复出厂设置");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCommunication();
        // Pushes this activity onto the listener stack; a second add of the same listener is
        // refused, so it is never listed twice.
        EventBus.getInstance().addActivityListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeActivityListener(this);
        if (communicationService != null) {
            unbindCommunicationService();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, the listener and the binding are released here, before onDestroy;
        // onDestroy repeats the removal, which changes nothing, and its null check keeps it from
        // unbinding twice.
        if (isFinishing()) {
            EventBus.getInstance().removeActivityListener(this);
            if (communicationService != null) {
                unbindCommunicationService();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCommunication();
    }

    /**
     * With no known work server address, the network is restarted with 1000L (on every resume).
     */
    protected void refreshCommunication() {
        if (WorkServerManager.getInstance().getWorkServerAddress() == null) {
            WorkServerManager.getInstance().startNetwork(1000L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Drops any listeners pushed after this one and enables dispatch; nothing changes if this
        // activity is not in the stack.
        EventBus.getInstance().popActivityListenersUntil(this);
        // Event listeners get this at once; the top activity gets it later from the main-thread
        // handler.
        EventBus.getInstance().postEvent(new ActivityOnStartEvent(getClass().getSimpleName()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: A is on top and starts B; B.onCreate pushes B before A.onStop runs, so the top
        // is B and dispatch stays on for B. If the app goes to the background with A on top,
        // A.onStop turns dispatch off.
        EventBus.getInstance().endPendingDispatch(this);
    }

    /**
     * Notifies subclasses and unbinds the service (if bound).
     */
    protected final void unbindCommunicationService() {
        // Subclasses are told even when no service is bound.
        onServiceUnbinding();
        if (communicationService != null) {
            unbindService(serviceConnection);
            // Clearing the reference lets initCommunication bind again.
            communicationService = null;
        }
    }
}
