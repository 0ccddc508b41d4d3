/*
 * Asks the server for firmware for one WifiDevice and, when the server's version is greater,
 * pushes the download path to the device. A signed request carries the user token, a company code
 * and the device type as hex. The success handler compares versions, builds command bytes and
 * sends them through MessageRouter. When the device replies, the handler re-queries its online
 * state and turns the busy state off through the inherited FocusStatePresenter.showLoading.
 */
package com.pelralia.hdg.linkhome.mvp.common;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.protocol.command.GatewayCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.model.netbean.FirmwareInfo;
import com.pelralia.hdg.linkhome.contract.SimpleContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FirmwareUpdatePresenter extends FocusStatePresenter<SimpleContract.View2> implements SimpleContract.Presenter {

    private static final String TAG = FirmwareUpdatePresenter.class.getSimpleName();

    /**
     * A null device makes the method a no-op, and no request is sent.
     */
    public void checkFirmwareUpdate(final WifiDevice device) {
        if (device != null) {
            Map<String, String> fields = new HashMap<>();
            fields.put("token", UserModel.getInstance().getToken());
            fields.put("companyCode", "02");
            fields.put("deviceType", StringUtil.toHexByte(device.getDeviceType()));
            Map<String, String> params = Signer.signParams(fields);
            Disposable disposable = ApiRepository.getInstance().getFirmwareInfo(params)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new DataResultSubscriber<FirmwareInfo>(view) {
                        @Override
                        protected void onSuccess(FirmwareInfo data) {
                            handleFirmwareInfo(data);
                        }

                        protected void handleFirmwareInfo(FirmwareInfo firmwareInfo) {
                            // Equal versions stop here. Different ones go on to a string
                            // comparison: for example, server "2.0" against device "1.9" compares
                            // greater and proceeds, while a lower server version is ignored.
                            if (firmwareInfo != null && !firmwareInfo.getVersion().equals(device.getSoftwareVersion())) {
                                // A null device version passes the equals check but makes
                                // compareTo throw, and the catch below absorbs that and any
                                // exception raised while building or sending the command.
                                try {
                                    if (firmwareInfo.getVersion().compareTo(device.getSoftwareVersion()) > 0) {
                                        // A newer version is available: send its download path to the device
                                        if (FirmwareUpdatePresenter.this.view != null) {
                                            FirmwareUpdatePresenter.this.view.showLoading();
                                        }
                                        String downloadPath = firmwareInfo.getDownloadPath();
                                        byte[] data = GatewayCommand.setGatewayName(device, downloadPath);
                                        // The log puts the path's character count beside its
                                        // default-charset byte count and hex bytes; the two counts
                                        // differ when the path holds non-ASCII characters.
                                        Log.d(TAG, "firmware update download path:" + downloadPath
                                                + "\n, length:" + downloadPath.length()
                                                + "\n, bytes length:" + downloadPath.getBytes().length
                                                + "\n, bytes:" + StringUtil.bytesToHex(downloadPath.getBytes()));
                                        Log.d(TAG, "firmware update send：" + StringUtil.bytesToHex(data));
                                        // The response handler ignores isSuccess, so even a failed
                                        // reply triggers the online re-query, clears the device's
                                        // UDP online flag and ends the busy state.
                                        MessageRouter.sendViaAnyChannel(device, data, 3000, new UiResponseCallback() {
                                            @Override
                                            public void onUiResponded(boolean isSuccess, byte[] data) {
                                                Log.d(TAG, "firmware update response：" + StringUtil.bytesToHex(data));
                                                DeviceBehavior.getInstance().queryDeviceOnline(device);
                                                device.setUdpOnline(false);
                                                // This calls the presenter's own showLoading(false),
                                                // which sets the view to the unfocused text colour
                                                // and does nothing if the view has detached.
                                                FirmwareUpdatePresenter.this.showLoading(false);
                                            }

                                            @Override
                                            public void onUiTimeout() {
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            // Hands the subscription to RxPresenter's addDisposable so it is held with the
            // presenter's other subscriptions.
            addDisposable(disposable);
        }
    }

}
