/*
 * Turns panic mode on or off for one device or a list of devices through LightBehavior, and loads
 * the account's panic devices from the server. The load signs the session token, maps the response
 * onto locally known WifiDevice objects, stores that list in PanicCollection and passes it to the
 * view. Devices are matched by MAC in DeviceCollection, so a server entry with no local device is
 * dropped. On error the view gets null instead of a list.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.model.netbean.PanicBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.contract.WifiDeviceListContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.PanicCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanicPresenter extends RxPresenter<WifiDeviceListContract.View2> implements WifiDeviceListContract.Presenter{

    @Override
    public void applyPanic(WifiDevice wifiDevice,boolean isOn){
        LightBehavior.getInstance().setPanicOn(wifiDevice,isOn);
        // Only devices of type -29 get a follow-up state query after the panic change.
        if(wifiDevice.getDeviceType() == -29){
            LightBehavior.getInstance().queryLightState(wifiDevice);
        }
    }

    @Override
    public void applyPanicToAll(List<WifiDevice> wifiDevices,boolean isOn){
        // Same steps as applyPanic for each device; an empty list does nothing.
        for(WifiDevice wifiDevice : wifiDevices){
            LightBehavior.getInstance().setPanicOn(wifiDevice,isOn);
            if(wifiDevice.getDeviceType() == -29){
                LightBehavior.getInstance().queryLightState(wifiDevice);
            }
        }
    }

    @Override
    public void loadPanicDevices(){
        Map<String,String> parms = new HashMap<>();
        parms.put("token", UserModel.getInstance().getToken());
        Map<String,String> signParms = Signer.signParams(parms);
        // map comes after compose, so toDevices and its PanicCollection write run on the scheduler
        // that applySchedulers sets for downstream work.
        Flowable<List<WifiDevice>> flowable = ApiRepository.getInstance().getAllPanics(signParms).compose(SchedulerTransformer.applySchedulers()).map(new Function<ResultBean<List<PanicBean>>, List<WifiDevice>>() {
            @Override
            public List<WifiDevice> apply(ResultBean<List<PanicBean>> result) {
                return toDevices(result);
            }
        });
        flowable.subscribeWith(new ResourceSubscriber<List<WifiDevice>>(){
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable t) {
                if(view != null){
                    // null tells the view the load failed, which is different from the empty list
                    // it gets when the server answers without success.
                    view.showWifiDevices(null);
                }
            }

            @Override
            public void onNext(List<WifiDevice> wifiDevices) {
                handleDevices(wifiDevices);
            }
        });
    }

    private List<WifiDevice> toDevices(ResultBean<List<PanicBean>> resultBean){
        List<WifiDevice> devices = new ArrayList<>();
        // An unsuccessful result still stores an empty list in PanicCollection and returns it.
        if(resultBean.isSuccess()){
            List<PanicBean> result = resultBean.getData();
            for(PanicBean panic : result){
                // Server entries carry MAC strings; NetUtil.macToLong turns each one into the long
                // id that DeviceCollection.getDevice takes.
                WifiDevice wifiDevice = DeviceCollection.getInstance().getDevice(NetUtil.macToLong(panic.getMacAddress()));
                if(wifiDevice != null){
                    // Changes the device object returned by DeviceCollection, marking all its
                    // light states as in panic.
                    wifiDevice.getLightStates().setAllPanic(true);
                    devices.add(wifiDevice);
                }
            }
        }
        PanicCollection.getInstance().setDevices(devices);
        return devices;
    }

    private void handleDevices(List<WifiDevice> devices){
        // Guards against a view that detached before the response arrived.
        if(view != null){
            view.showWifiDevices(devices);
        }
    }
}
