/*
 * Sends a device's location to the device and then fetches that day's sunrise and sunset for the
 * device's city. updateDeviceLocation passes the location to DeviceBehavior, and only a reply from
 * the device leads to loadSunTimes. loadSunTimes sends a signed request and hands the two times to
 * the view's progress display. A device timeout ends the chain, so no sun times are requested.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.SunBean;
import com.pelralia.hdg.linkhome.contract.ProgressContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DeviceLocationPresenter extends RxPresenter<ProgressContract.View2> implements ProgressContract.Presenter {

    public void updateDeviceLocation(final WifiDevice device) {
        if (device != null){
            // A null device is ignored; the callback captures the same final device, so the
            // follow-up request reads the location that was just sent.
            DeviceBehavior.getInstance().setDeviceLocation(device, new UiResponseCallback() {
                @Override
                public void onUiResponded(boolean isTcp, byte[] data) {
                    loadSunTimes(device);
                }

                @Override
                public void onUiTimeout() {

                }
            });
        }
    }

    /**
     * Does nothing when the device or its location info is null, because the request is keyed by
     * that location's city id.
     */
    private void loadSunTimes(WifiDevice device){
        if (device!= null && device.getLocationInfo() != null){
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", UserModel.getInstance().getToken());
            map.put("date", TimeFormatUtil.currentDate());
            map.put("cityId", device.getLocationInfo().getCityId());
            // The map returned by Signer replaces the unsigned one and is the map the API call
            // receives, so every parameter must be added before this line.
            map = Signer.signParams(map);
            Disposable disposable = ApiRepository.getInstance().getSunInfo(map)
                    .compose(SchedulerTransformer.<ResultBean<SunBean>>applySchedulers())
                    .subscribeWith(new DataResultSubscriber<SunBean>(view) {
                        @Override
                        protected void onSuccess(SunBean data) {
                            if (view != null){
                                // Both values are multiplied by 1000 in long arithmetic before
                                // they reach the view, e.g. 21600 becomes 21600000.
                                view.updateProgress(data.getSunrise() * 1000L, data.getSunset() * 1000L);
                            }
                        }
                    });
            addDisposable(disposable);
        }
    }
}
