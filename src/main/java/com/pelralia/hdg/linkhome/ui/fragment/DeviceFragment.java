/*
 * Lists Wi-Fi devices from the shared device collection and turns item taps into detail screens,
 * or into power and mute commands sent through the presenter. createAdapter loads the collection's
 * list into items and builds the adapter on it. A list-change callback, registered in initData and
 * removed in onDestroy, passes each collection change to the adapter on the UI thread. Adding a
 * device goes through a location-permission check and then a location-enabled check before the
 * account setup screen opens. Devices that are initialized but not connected get a dialog offering
 * the reconnect screen instead of a command.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ObservableList;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.callback.WifiDeviceCallback;
import com.pelralia.hdg.linkhome.presenter.WifiDevicePresenter;
import com.pelralia.hdg.linkhome.ui.view.ToggleListView;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.bell.BellDetailActivity;
import com.pelralia.hdg.linkhome.ui.activity.connect.AddWifiAccountActivity;
import com.pelralia.hdg.linkhome.ui.activity.connect.ReConnectActivity;
import com.pelralia.hdg.linkhome.ui.activity.device.DeviceDetailActivity;
import com.pelralia.hdg.linkhome.ui.activity.device.FirmUpdateListActivity;
import com.pelralia.hdg.linkhome.ui.activity.device.OutdoorDetailActivity;
import com.pelralia.hdg.linkhome.ui.activity.light.GardenLightDetailActivity;
import com.pelralia.hdg.linkhome.ui.activity.light.LightDetailActivity;
import com.pelralia.hdg.linkhome.ui.adapter.ItemCallback;
import com.pelralia.hdg.linkhome.ui.adapter.DeviceAdapter;
import com.pelralia.hdg.linkhome.ui.widget.swipe.SwipeableAdapter;
import com.pelralia.hdg.linkhome.utils.PermissionUtil;
import com.pelralia.hdg.linkhome.utils.location.LocationHelper;

import java.util.List;

public class DeviceFragment extends BaseListFragment<WifiDevicePresenter, WifiDevice>
        implements WifiDeviceCallback, ToggleListView<WifiDevice>,
        ItemCallback<WifiDevice> {

    /**
     * The adapter that createAdapter returns, kept with its concrete type so the listeners can be
     * set on it.
     */
    private DeviceAdapter deviceAdapter;

    @Override
    protected void initData() {
        super.initData();
        // listChangedCallback is set by a field initializer, so it is non-null here.
        DeviceCollection.getInstance().addDeviceListCallback(listChangedCallback);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The presenter is created here; onRefresh and onResume in the base class check it for
        // null.
        presenter = new WifiDevicePresenter();
    }

    @Override
    public void onItemAdded(WifiDevice device) {
        // Additions reported through this callback get the same handling as onAdd, which opens a
        // detail screen.
        onAdd(device);
    }

    @Override
    public void onAdd(WifiDevice device) {
        // Ignored in sort mode. The device type byte selects the detail screen: several types
        // share one screen, and unlisted types open nothing.
        if (!editMode) {
            switch (device.getDeviceType()) {
                case (byte) 0xd1:
                case (byte) 0xf1:
                case (byte) 0xf2: {
                    openDetail(DeviceDetailActivity.class, device);
                    break;
                }
                case (byte) 0xd2: {
                    openDetail(OutdoorDetailActivity.class, device);
                    break;
                }
                case (byte) 0xe1:
                case (byte) 0xe2:
                case (byte) 0xe4: {
                    openDetail(LightDetailActivity.class, device);
                    break;
                }
                case (byte) 0xe3: {
                    openDetail(GardenLightDetailActivity.class, device);
                    break;
                }
                case (byte) 0xb1: {
                    openDetail(BellDetailActivity.class, device);
                    break;
                }
                default: break;
            }
        }
    }

    @Override
    public void onDeviceStateChanged(final WifiDevice device, int light) {
        // An initialized device whose TCP link is down gets the switch-Wi-Fi dialog, whose OK
        // opens the reconnect screen; any other device gets the light value sent.
        if (device.isInit() && !device.isTcpOnline()) {
            commonPresenter.showCallbackDialog(activity, R.string.Switch_Wifi, R.string.are_you_suer_to_switch_other_wifi,
                    R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, ReConnectActivity.class);
                            intent.putExtra("device", device.getMacAddressLong());
                            startActivity(intent);
                        }
                    });
        } else {
            presenter.setLightModel(device, light);
        }
    }

    @Override
    public void onItemSelected(WifiDevice device) {
        presenter.sendDefaultCommand(device);
    }

    @Override
    public void onItemChanged(WifiDevice device) {
        // onItemChanged switches the socket on and onItemDeleted switches it off.
        presenter.setSocketPower(device, true);
    }

    @Override
    public void onItemDeleted(WifiDevice device) {
        presenter.setSocketPower(device, false);
    }

    @Override
    public void onItemRemoved(final WifiDevice device) {
        // Only initialized devices with the TCP link down get the dialog; in any other case
        // nothing happens.
        if (device.isInit() && !device.isTcpOnline()) {
            commonPresenter.showCallbackDialog(activity, R.string.Switch_Wifi,
                    R.string.are_you_suer_to_switch_other_wifi, R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, ReConnectActivity.class);
                            intent.putExtra("device", device.getMacAddressLong());
                            startActivity(intent);
                        }
                    });
        }
    }

    @Override
    protected void onFirmUpdateClicked() {
        super.onFirmUpdateClicked();
        navigateTo(FirmUpdateListActivity.class);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, undoing the registration made in initData.
        DeviceCollection.getInstance().removeDeviceListCallback(listChangedCallback);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(tag, "onRequestPermissionsResult:" + requestCode);
        // Only request code 1 is handled. Every result must be granted, so {GRANTED, DENIED} shows
        // the location dialog, whose OK does nothing. An empty grantResults leaves allowed true
        // and continues.
        switch (requestCode) {
            case 1:
                boolean allowed = true;
                for (int result : grantResults) {
                    allowed = allowed && (result == PackageManager.PERMISSION_GRANTED);
                }
                if (allowed) {
                    startAddDevice();
                } else {
                    commonPresenter.showCallbackDialog(activity, R.string.Location, R.string.location_permission,
                            R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
                break;
            default:break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads items, which createAdapter filled from the device collection.
        for (WifiDevice d : items) {
            Log.d(tag, "sort before device name:" + d.getDeviceName());
        }

        // addSuccess is cleared before the dialog, so one successful add shows "added
        // successfully" only once.
        if (DeviceCollection.getInstance().addSuccess) {
            DeviceCollection.getInstance().addSuccess = false;
            commonPresenter.showTitleDialog(activity, R.string.added_successfully, R.string.ok);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any editing in the adapter whenever the fragment stops.
        adapter.stopEditing();
    }

    private void openDetail(Class<?> clazz, WifiDevice device) {
        // Each detail and reconnect screen gets the device's MAC as a long in the "device" extra.
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("device", device.getMacAddressLong());
        startActivity(intent);
    }

    @Override
    public int getMenuRes() {
        // Returns 0 as the menu resource that initListeners passes to the popup.
        return 0;
    }

    @Override
    public int getAddMemberTextRes() {
        return R.string.add_device_;
    }

    @Override
    public SwipeableAdapter createAdapter() {
        // initDevices runs before getDevices, and the adapter is built on the same reference held
        // in items, so both work on one list.
        DeviceCollection.getInstance().initDevices();
        items = DeviceCollection.getInstance().getDevices();
        deviceAdapter = new DeviceAdapter(items);
        // This fragment receives both the adapter's device events and its curtain events.
        deviceAdapter.setDeviceListener(this);
        deviceAdapter.setCurtainListener(this);
        return deviceAdapter;
    }

    @Override
    public void onAddMemberClicked() {
        // Without location permission a request is made, and its result comes back in
        // onRequestPermissionsResult.
        if (PermissionUtil.hasLocationPermission(activity)) {
            startAddDevice();
        } else {
            PermissionUtil.requestLocationPermission(this);
        }
    }

    private void startAddDevice() {
        // With location services off, the system location settings open (request code 0x377)
        // instead of the setup screen.
        if (LocationHelper.getInstance().isLocationEnabled()) {
            navigateTo(AddWifiAccountActivity.class);
        } else {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0x377);
        }
    }

    @Override
    protected int getSortHintRes() {
        return R.string.you_must_have_two_or_more_devices_to_sort;
    }

    @Override
    protected void onDeleteRequested() {
        // Menu position 1 in the base class ends up here and asks the presenter to reset the
        // device order.
        presenter.resetOrder();
    }

    @Override
    protected void saveSortOrder() {
        // Passes items in their current order after sort mode ends.
        presenter.updateDeviceOrder(items);
    }

    private void refreshDeviceStates() {
        // With no devices there are no states to refresh.
        if (items == null || items.size() == 0) {
            return;
        }
        DeviceCollection.getInstance().refreshDeviceState();
    }

    @Override
    public void onRemove(final WifiDevice device) {
        // Taps in sort mode send no command.
        if (editMode) return;

        // This check uses isOnline, unlike the isTcpOnline checks above.
        if (device.isInit() && !device.isOnline()) {
            commonPresenter.showCallbackDialog(activity, R.string.Switch_Wifi, R.string.are_you_suer_to_switch_other_wifi,
                    R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, ReConnectActivity.class);
                            intent.putExtra("device", device.getMacAddressLong());
                            startActivity(intent);
                        }
                    });
            return;
        }

        // A socket flips its first outlet: powered on gives on=false. For 0xd2 on is true only
        // when both outlets are off, so outlet 1 off and outlet 2 on gives on=false. A bell gets
        // on=true unless muted, so a muted bell sends false. Other devices send nothing.
        boolean on = false;
        if (device.isSocket()) {
            on = !device.getSocketStates().isPowerOn();
            // the outdoor socket has two outlets: switch on only when both are off
            if (device.getDeviceType() == (byte) 0xd2) {
                on = !(device.getSocketStates().isPowerOn() || device.getSocketState2().isPowerOn());
            }
            presenter.setSocketPower(device, on);
        } else if (device.isBell()) {
            on = true;
            if (device.getBellState().isMute()) {
                on = false;
            }
            presenter.setBellMute2(device, on);
        }
    }

    @Override
    public void showItems(List<WifiDevice> items) {
        // The base call updates the empty view and stops the spinner; then every item is redrawn
        // and device states are requested.
        super.showItems(items);
        adapter.notifyDataSetChanged();
        refreshDeviceStates();
    }

    @Override
    public void showToggle(boolean show) {
        // The presenter's toggle decides whether the firmware update button shows.
        setFirmUpdateVisible(show);
    }

    /**
     * Each change is posted to the UI thread before touching the adapter, which is checked for
     * null. A move notifies only from and to, whatever count is.
     */
    private ObservableList.OnListChangedCallback<ObservableList<WifiDevice>> listChangedCallback =
            new ObservableList.OnListChangedCallback<ObservableList<WifiDevice>>() {
                @Override
                public void onChanged(ObservableList<WifiDevice> devices) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onItemRangeChanged(ObservableList<WifiDevice> devices, final int start, final int count) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyItemRangeChanged(start, count);
                            }
                        }
                    });
                }

                @Override
                public void onItemRangeInserted(ObservableList<WifiDevice> devices, final int start, final int count) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyItemRangeInserted(start, count);
                            }
                        }
                    });
                }

                @Override
                public void onItemRangeMoved(ObservableList<WifiDevice> devices, final int from, final int to, final int count) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyItemMoved(from, to);
                            }
                        }
                    });
                }

                @Override
                public void onItemRangeRemoved(ObservableList<WifiDevice> devices, final int start, final int count) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyItemRangeRemoved(start, count);
                            }
                        }
                    });
                }
            };
}
