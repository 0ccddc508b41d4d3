/*
 * Shows one device's firmware details and runs its update. initParams reads the device from its
 * long "device" extra, initPresenter hands it to FirmwarePresenter, and initWidgets resets upgrade
 * state, adjusts the progress bar, loads the version and shows the MAC. The presenter fills the
 * screen through the ProfileContract.View2 callbacks, used here for the description, the version
 * text, the button visibility and a stored version string. The update button checks the device is
 * online, may show a notice, then confirms and starts the download; onSaveSuccess shows the
 * progress dialog. A FirmUpdateStateEvent or a timeout then ends the update.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.DeviceConnectionEvent;
import com.pelralia.hdg.linkhome.communication.event.FirmUpdateStateEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.config.FirmwareUpdater;
import com.pelralia.hdg.linkhome.contract.ProfileContract;
import com.pelralia.hdg.linkhome.presenter.FirmwarePresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.widget.dialog.FirmUpdateDialog;
import com.pelralia.hdg.linkhome.ui.widget.progress.FirmUpdateProgress;

public class FirmwareUpdateActivity extends CommunicationActivity<FirmwarePresenter> implements ProfileContract.View2, FirmUpdateDialog.UpdateTimeoutListener {

    public final static String TAG = FirmwareUpdateActivity.class.getSimpleName();

    @BindView(R.id.firmware_device_des)
    TextView mFirmwareDeviceDes;
    @BindView(R.id.firmware_version_name)
    TextView mFirmwareVersionName;
    @BindView(R.id.firmware_device_mac)
    TextView mFirmwareDeviceMac;
    @BindView(R.id.btn_update)
    Button mBtnUpdate;
    @BindView(R.id.pb)
    FirmUpdateProgress mProgressBar;

    /**
     * Created in onSaveSuccess and closed by dismissProgressDialog, which skips it while null.
     */
    private FirmUpdateDialog progressDialog3;
    private WifiDevice device;
    private String version = null;
    private AlertDialog successDialog;
    private AlertDialog confirmDialog;
    /**
     * Set when the download starts and cleared by a failure event. onTimeout shows its message
     * only while it is true.
     */
    private boolean updating = false;

    /**
     * Hides the bar only if visible, then always asks the presenter to query the device firmware.
     */
    private void hideProgressBar() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
        presenter.queryDeviceFirmware();
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage(R.string.firmware_update_tips);
            builder.setPositiveButton(R.string.continue_str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // updating is set before the download starts, so a timeout during it shows the
                    // timeout message.
                    updating = true;
                    presenter.startFirmwareDownload();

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
            builder.setTitle("");
            builder.setMessage(R.string.device_firmware_has_been_updated_successfully);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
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

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets the device that initParams has read.
        presenter = new FirmwarePresenter(device);
    }


    @Override
    public void register(BaseEvent event) {
        super.register(event);
        if (event instanceof DeviceConnectionEvent) {
            ((DeviceConnectionEvent) event).getConnectionCode();
        } else if (event instanceof FirmUpdateStateEvent) {
            // Success for this device closes the progress dialog, shows the success dialog, marks
            // the device TCP-online and queries its firmware again. Events for other MACs are
            // ignored.
            if (((FirmUpdateStateEvent) event).getSucceeded()) {
                if (device.getMacAddressLong() == ((FirmUpdateStateEvent) event).getMacAddress()) {
                    dismissProgressDialog();
                    showSuccessDialog();

                    device.setTcpOnline(true);
                    presenter.queryDeviceFirmware();
                }
            } else if (device.getMacAddressLong() == ((FirmUpdateStateEvent) event).getMacAddress()) {
                // Failure for this device clears updating, resets the button with
                // showLoading(true), closes the dialog and shows a failure message.
                updating = false;
                presenter.showLoading(true);
                dismissProgressDialog();
                commonPresenter.showConfirmDialogWithColors(this, R.string.empty, R.string.update_firmware_failed, R.string.Please_try_again, R.string.ok);
            }
        }
    }

    @Override
    public void showNickname(String nickname) {
        mFirmwareDeviceDes.setText(nickname);
    }

    @Override
    public void updateState(boolean canTouchBtn, int colorRes) {
        // colorRes is a colour resource id, resolved through ContextCompat.
        mBtnUpdate.setClickable(canTouchBtn);
        mBtnUpdate.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void showAvatar(String string) {
        // The version text is shown first, and then the presenter checks for an update.
        mFirmwareVersionName.setText(string);
        presenter.checkFirmwareUpdate();
    }

    public void onStateChanged(int state) {
    }

    @Override
    public void showGender(int visibility) {
        // visibility is a View visibility constant applied to the update button.
        mBtnUpdate.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firmware;
    }

    @Override
    public void showSignature(String string) {
        version = string;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Firmware_update;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        if (device != null) {
            // Upgrade state is reset first. When a firmware task with a countdown timer exists,
            // the button and bar are shown and showLoading(false) is passed.
            FirmwareUpdater.resetUpgrade(device);
            if (device.getFirmUpdateTask() != null && device.getFirmUpdateTask().getCountDownTimer() != null) {
                mBtnUpdate.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                presenter.showLoading(false);
            }
            // An online device hides the bar again and finishes its firmware task. So with both a
            // countdown task and an online device, the bar ends up hidden.
            if (device.isOnline()) {
                hideProgressBar();
                device.finishFirmUpdateTask();
            }
            presenter.loadFirmwareVersion();

            // The MAC is stored as a long and formatted by NetUtil for display.
            String mac = NetUtil.formatMac(device.getMacAddressLong());
            mFirmwareDeviceMac.setText(mac);
        }
    }

    @Override
    public void onSaveSuccess() {
        // Each call makes a new dialog with this activity as its timeout listener.
        progressDialog3 = new FirmUpdateDialog();
        progressDialog3.show(getSupportFragmentManager(), "FirmUpdate");
        progressDialog3.setListener(this);
    }

    @Override
    protected void initParams() {
        super.initParams();

        // -1 means the extra is missing; device then stays null and initWidgets sets nothing.
        long macAddress = getIntent().getLongExtra("device", -1);
        if (macAddress != -1L) {
            device = DeviceCollection.getInstance().getDevice(macAddress);
        }
    }

    @Override
    public void onTimeout() {
        // A timeout outside an update is ignored. Otherwise the button is reset, the dialog closed
        // and a timeout message shown.
        if (updating) {
            if (presenter != null) {
                presenter.showLoading(true);
            }
            dismissProgressDialog();
            commonPresenter.showConfirmDialogWithColors(this, R.string.empty, R.string.update_firmware_time_out, R.string.Please_try_again, R.string.ok);
        }
    }


    @OnClick({R.id.btn_update, R.id.up, R.id.center, R.id.down})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                if (device != null) {
                    if (!device.isOnline()) {
                        commonPresenter.showTitleDialog(this, R.string.device_offline, R.string.ok);
                        return;
                    }
                    // Devices of type -14, or of type -47 with software version "1.11", first get
                    // a notice whose OK opens the confirm dialog.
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
            case R.id.up:
                // The up, center and down buttons each call upgradeFirmware with a fixed float,
                // with no online check and no confirm dialog.
                FirmwareUpdater.upgradeFirmware(device, (float) 2.0);
                break;
            case R.id.center:
                FirmwareUpdater.upgradeFirmware(device, (float) 1.08);
                break;
            case R.id.down:
                FirmwareUpdater.upgradeFirmware(device, (float) 2.6);
                break;

            default:
                break;
        }
    }


    public void dismissProgressDialog() {
        if (progressDialog3 != null) {
            progressDialog3.dismiss();
        }
    }

}
