/*
 * Lists the devices that have a firmware update and updates them one by one. The user picks a
 * device in ChooseDeviceAdapter. The update button, sometimes after an extra notice, opens a
 * confirm dialog whose continue action sets updating and asks the presenter to check the selected
 * device. The result arrives as a FirmUpdateStateEvent in register. Success runs a short local
 * progress animation, then a success dialog whose OK drops the device from the list and either
 * stays for the next one or closes the screen when none remain; failure shows an error. The
 * updating flag makes onTimeout from FirmUpdateDialog act only while an update is running.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.FirmUpdateStateEvent;
import com.pelralia.hdg.linkhome.contract.SimpleContract;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.mvp.common.FirmwareUpdatePresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.adapter.ChooseDeviceAdapter;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;
import com.pelralia.hdg.linkhome.ui.widget.dialog.FirmUpdateDialog;

import java.util.List;

public class FirmUpdateListActivity extends CommunicationActivity<FirmwareUpdatePresenter> implements SimpleContract.View2,
        ChooseDeviceAdapter.OnDeviceSelectedListener, FirmUpdateDialog.UpdateTimeoutListener {

    /**
     * The list passed to the adapter in initViews; updateNextDevice removes finished devices from
     * it.
     */
    private List<WifiDevice> devices;
    private ChooseDeviceAdapter deviceAdapter;

    @BindView(R.id.rv_update)
    RecyclerView mRvUpdate;
    @BindView(R.id.btn_update)
    Button mBtnUpdate;
    @BindView(R.id.update_progress_bar)
    ProgressBar mUpdateProgressBar;
    @BindView(R.id.continue_layout)
    LinearLayout mContinueLayout;

    private AlertDialog successDialog;
    private AlertDialog confirmDialog;
    /**
     * Set when an update starts and cleared by either result event. onTimeout shows its message
     * only while it is true.
     */
    private boolean updating = false;
    /**
     * Each showLoading call replaces this with a new dialog, so hideLoading dismisses only the
     * latest one.
     */
    private FirmUpdateDialog progressDialog2;

    /**
     * Built once and reused, and shown only when not already showing. Caps are switched off after
     * show(), because AlertDialog buttons exist only once the dialog is shown.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage(R.string.firmware_update_tips);
            builder.setPositiveButton(R.string.continue_str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // updating is set before the check starts, so a timeout during the check is
                    // reported.
                    updating = true;
                    presenter.checkFirmwareUpdate(deviceAdapter.getSelectedDevice());

                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            confirmDialog = builder.create();
        }
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
            confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        }
    }

    private void showSuccessDialog() {
        if (successDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.device_firmware_has_been_updated_successfully);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK first moves to the next device, then closes the dialog.
                    updateNextDevice();
                    dialog.dismiss();
                }
            });
            successDialog = builder.create();
        }
        if (successDialog != null && !successDialog.isShowing()) {
            successDialog.show();
            successDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        }
    }

    /**
     * Removes the selected device from the list. If others remain, the adapter drops it and the
     * button is reset through showLoading(false); otherwise, or with a null or empty list, the
     * screen closes.
     */
    private void updateNextDevice() {
        if (devices != null && devices.size() > 0) {
            devices.remove(deviceAdapter.getSelectedDevice());
            if (devices.size() > 0) {
                deviceAdapter.removeSelectedDevice();
                presenter.showLoading(false);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new FirmwareUpdatePresenter();
    }

    @Override
    public void register(BaseEvent event) {
        super.register(event);
        if (event instanceof FirmUpdateStateEvent) {
            // Events for another device, or with no device selected, are ignored; the MAC is
            // compared as a long.
            if (deviceAdapter.getSelectedDevice() != null && deviceAdapter.getSelectedDevice().getMacAddressLong() == ((FirmUpdateStateEvent) event).getMacAddress()) {
                if (((FirmUpdateStateEvent) event).getSucceeded()) {
                    // Success clears updating, resets the button with showLoading(true), closes
                    // the progress dialog, shows the bar and queries the device's firmware info
                    // with no callback.
                    updating = false;
                    presenter.showLoading(true);
                    hideLoading();
                    mUpdateProgressBar.setVisibility(View.VISIBLE);
                    long macAddress = ((FirmUpdateStateEvent) event).getMacAddress();
                    WifiDevice device = DeviceCollection.getInstance().getDevice(macAddress);
                    DeviceBehavior.getInstance().queryFirmwareInfo(device, null);

                    // The progress animation runs locally and is not tied to device progress. It
                    // takes 101 steps of 20 ms, about 2 s. At 100, unless the screen is closing, the
                    // bar hides and the success dialog opens. An interrupt skips one sleep, but the
                    // loop keeps going.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i <= 100; i++) {
                                try {
                                    Thread.sleep(20);
                                    // i changes on every pass, so it is copied into a final local
                                    // that the UI-thread Runnable can capture. For example, the
                                    // pass with i = 50 sets the bar to 50 after about 1 s.
                                    final int current = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mUpdateProgressBar.setProgress(current);
                                            if (current == 100 && !isFinishing()) {
                                                mUpdateProgressBar.setVisibility(View.GONE);
                                                showSuccessDialog();
                                            }
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();

                } else {
                    // Failure resets the same state but shows no bar. The device stays in the list
                    // and selected, so continue_btn can retry it.
                    updating = false;
                    presenter.showLoading(true);
                    hideLoading();
                    commonPresenter.showConfirmDialog(this, R.string.update_firmware_failed, R.string.Please_try_again, R.string.ok);
                }
            }
        }
    }

    @Override
    public void onSelectionChanged(boolean canTouchBtn) {
        // Selection changes are forwarded to the presenter, which sets the update button state
        // through updateState.
        presenter.showLoading(canTouchBtn);
    }

    @Override
    public void updateState(boolean canTouchBtn, int color) {
        // Clickability and text colour come from the presenter; color is a colour resource id
        // resolved through ContextCompat.
        mBtnUpdate.setClickable(canTouchBtn);
        mBtnUpdate.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void showMessage(String msg) {
        // The msg text is not shown; every message opens the same generic failure dialog.
        commonPresenter.showConfirmDialog(this, R.string.update_firmware_failed, R.string.Please_try_again, R.string.ok);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firm_update_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.choose_device;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The devices listed are those DeviceCollection reports as having updates.
        // setSelectable(true) lets the user pick one, which triggers onSelectionChanged.
        devices = DeviceCollection.getInstance().getUpdateDevices();
        deviceAdapter = new ChooseDeviceAdapter(devices, false, false,  0);
        deviceAdapter.setListener(this);
        mRvUpdate.setAdapter(deviceAdapter);
        deviceAdapter.setSelectable(true);
    }

    @Override
    public void showLoading() {
        // A new dialog is made on every call, with this activity registered for its timeout
        // callback.
        progressDialog2 = new FirmUpdateDialog();
        progressDialog2.show(getSupportFragmentManager(), "FirmUpdate");
        progressDialog2.setListener(this);
    }

    @Override
    public void hideLoading() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Passes false, the same value onSelectionChanged forwards as canTouchBtn, so the button
        // starts in its untouchable state.
        presenter.showLoading(false);
        mRvUpdate.setLayoutManager(new LinearLayoutManager(this));
        mRvUpdate.addItemDecoration(new DividerDecoration());
    }

    @Override
    public void onTimeout() {
        // A timeout outside an update is ignored. Otherwise the button is reset, the progress
        // dialog closed and a timeout message shown.
        if (updating) {
            if (presenter != null) {
                presenter.showLoading(true);
            }
            hideLoading();
            commonPresenter.showConfirmDialog(this, R.string.update_firmware_time_out, R.string.Please_try_again, R.string.ok);
        }
    }

    @OnClick({R.id.btn_update, R.id.cancel_btn, R.id.continue_btn})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                WifiDevice device = deviceAdapter.getSelectedDevice();
                if (device != null) {
                    // Devices of type -14, or of type -47 with software version "1.11", first get
                    // a notice; its OK opens the confirm dialog.
                    if (device.getDeviceType() == -14 || (device.getDeviceType() == -47 && device.getSoftwareVersion().equals("1.11"))) {
                        commonPresenter.showCallbackDialog(this, R.string.tips, R.string.curtains_tips, R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showConfirmDialog();
                            }
                        });
                    } else {
                        showConfirmDialog();
                    }
                }
                break;
            case R.id.cancel_btn:
                finish();
                break;
            // continue_btn starts the check for the selected device straight away, without the
            // confirm dialog.
            case R.id.continue_btn:
                updating = true;
                presenter.checkFirmwareUpdate(deviceAdapter.getSelectedDevice());
                break;
            default:
                break;
        }
    }
}
