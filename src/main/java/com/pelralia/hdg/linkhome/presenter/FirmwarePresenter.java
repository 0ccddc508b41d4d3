/*
 * Checks and updates the firmware of one WifiDevice. loadFirmwareVersion is the entry point: it
 * shows the cached version, then reads the current version from the server when the device is not
 * TCP-online, or from the device itself when it is. Both paths end in checkFirmwareUpdate, which
 * fetches the latest firmware for the device type and compares versions. When a newer version is
 * found, its download path is kept in firmwarePath. startFirmwareDownload only acts after such a
 * check, sending the path to the device and then marking it offline.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.communication.protocol.command.GatewayCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.model.netbean.FirmwareInfo;
import com.pelralia.hdg.linkhome.model.netbean.FirmwareVersion;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.ProfileContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.HashMap;
import java.util.Map;

public class FirmwarePresenter extends FocusStatePresenter<ProfileContract.View2> implements ProfileContract.Presenter {
    public static final String TAG = FirmwarePresenter.class.getSimpleName();
    /**
     * Set only by the one-argument constructor. Every method except startFirmwareDownload uses it
     * without a null check, so the no-argument constructor leaves those methods unusable.
     */
    private WifiDevice device;
    /**
     * Stays null until checkFirmwareUpdate finds a newer version, and it gates
     * startFirmwareDownload.
     */
    private String firmwarePath;

    public FirmwarePresenter() {
    }

    public FirmwarePresenter(WifiDevice device) {
        this.device = device;
    }

    @Override
    public void checkFirmwareUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        params.put("companyCode", "02");
        // The device type is sent as StringUtil.toHexByte's string form of the type value.
        params.put("deviceType", StringUtil.toHexByte(device.getDeviceType()));
        Map<String, String> signedParams = Signer.signParams(params);
        addDisposable(ApiRepository.getInstance().getFirmwareInfo(signedParams)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {
                    protected void handleFirmwareInfo(FirmwareInfo bean) {
                        if (FirmwarePresenter.this.view != null) {
                            // A missing bean or an exact string match with the device's version
                            // counts as up to date. In that case showGender(View.GONE) hides the
                            // update control.
                            if (bean == null || bean.getVersion().equals(device.getSoftwareVersion())) {
                                FirmwarePresenter.this.view.showGender(View.GONE);
                                FirmwarePresenter.this.view.showNickname(LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext())
                                        .getString(R.string.your_current_firmware_is_lastest_version));
                            } else {
                                try {
                                    // String.compareTo is lexicographic. For example, server "1.2"
                                    // against device "1.3" gives a negative result, which is
                                    // treated as not newer.
                                    if (bean.getVersion().compareTo(device.getSoftwareVersion()) <= 0) {
                                        FirmwarePresenter.this.view.showGender(View.GONE);
                                        FirmwarePresenter.this.view.showNickname(LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext())
                                                .getString(R.string.your_current_firmware_is_lastest_version));
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirmwarePresenter.this.view.showGender(View.GONE);
                                    FirmwarePresenter.this.view.showNickname(LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext())
                                            .getString(R.string.your_current_firmware_is_lastest_version));
                                    return;
                                }
                                // Only this branch stores a download path, so
                                // startFirmwareDownload stays inert until a strictly newer version
                                // has been seen.
                                firmwarePath = bean.getDownloadPath();
                                FirmwarePresenter.this.view.showSignature(bean.getVersion());
                                FirmwarePresenter.this.view.showGender(View.VISIBLE);
                                FirmwarePresenter.this.view.showNickname(LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext())
                                        .getString(R.string.new_firmware_is_available_to_download, bean.getVersion()));
                            }
                        }
                    }

                    @Override
                    protected void onFailed() {
                        if (FirmwarePresenter.this.view != null) {
                            FirmwarePresenter.this.view.showError();
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // The payload is cast to FirmwareInfo, so this subscriber relies on
                        // getFirmwareInfo emitting that type.
                        handleFirmwareInfo((FirmwareInfo) o);
                    }
                }));
    }

    @Override
    public void startFirmwareDownload() {
        // Both a device and a stored path are required, so calling this before a successful check
        // does nothing.
        if (device != null && !TextUtils.isEmpty(firmwarePath)) {
            if (view != null) {
                // The view is told of success before the command is sent, so this does not reflect
                // the device's reply.
                view.onSaveSuccess();
            }
            // The command is built by GatewayCommand.setGatewayName from the device and the
            // download path.
            byte[] cmd = GatewayCommand.setGatewayName(device, firmwarePath);
            Log.d(TAG, "firmware update download path:" + firmwarePath
                    + "\n, length:" + firmwarePath.length()
                    + "\n, bytes length:" + firmwarePath.getBytes().length
                    + "\n, bytes:" + StringUtil.bytesToHex(firmwarePath.getBytes()));
            Log.d(TAG, "firmware update send：" + StringUtil.bytesToHex(cmd));
            // The command is sent on any available channel with a 3000 ms wait. Whether a response
            // arrives or the wait times out, both online flags are cleared.
            MessageRouter.sendViaAnyChannel(device, cmd, 3000L, new UiResponseCallback() {
                @Override
                public void onUiResponded(boolean isTcp, byte[] response) {
                    Log.d(TAG, "firmware update response：" + StringUtil.bytesToHex(response));
                    // The response bytes are only logged. The device is then flagged offline on
                    // UDP and TCP.
                    device.setUdpOnline(false);
                    device.setTcpOnline(false);
                }

                @Override
                public void onUiTimeout() {
                    device.setUdpOnline(false);
                    device.setTcpOnline(false);
                }
            });
        }
    }

    /**
     * Looks up the device's reported version on the server by its formatted MAC address, then runs
     * checkFirmwareUpdate.
     */
    private void queryFirmwareVersion() {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        params.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
        Map<String, String> signedParams = Signer.signParams(params);
        addDisposable(ApiRepository.getInstance().getFirmwareVersion(signedParams)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {
                    protected void handleFirmwareVersion(FirmwareVersion bean) {
                        // An empty server version keeps the stored one, so the update check that
                        // follows compares against the previous value.
                        if (!TextUtils.isEmpty(bean.getVersion())) {
                            device.setSoftwareVersion(bean.getVersion());
                        }
                        // The update check runs before the version is shown, and it runs whether
                        // or not a view is attached.
                        checkFirmwareUpdate();
                        if (FirmwarePresenter.this.view != null) {
                            FirmwarePresenter.this.view.showAvatar(bean.getVersion());
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        handleFirmwareVersion((FirmwareVersion) o);
                    }
                }));
    }

    @Override
    public void loadFirmwareVersion() {
        // The cached version is shown at once, before either asynchronous lookup completes.
        if (!TextUtils.isEmpty(device.getSoftwareVersion())) {
            view.showAvatar(device.getSoftwareVersion());
        }
        // Only a TCP-online device is asked directly, and otherwise the server's record is used.
        if (!device.isTcpOnline()) {
            queryFirmwareVersion();
        } else {
            queryDeviceFirmware();
        }
    }

    public void queryDeviceFirmware() {
        // The response bytes are not parsed here. The version shown and compared is whatever
        // device.getSoftwareVersion() holds when the callback runs.
        DeviceBehavior.getInstance().queryFirmwareInfo(device, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean isTcp, byte[] response) {
                if (view != null) {
                    Log.d(TAG, "device:" + NetUtil.formatMac(device.getMacAddressLong()) + " firmware:" + device.getSoftwareVersion());
                    view.showAvatar(device.getSoftwareVersion());
                    checkFirmwareUpdate();
                }
            }

            // On timeout nothing happens, so the cached version stays on screen and no update
            // check runs.
            @Override
            public void onUiTimeout() {
            }
        });
    }
}
