/*
 * Maps the DeviceActionContract presenter callbacks onto light settings. The selected callback's
 * int is sent as lux and the deleted callback's int as dusk, both through LightBehavior with no
 * view feedback.
 */
package com.pelralia.hdg.linkhome.light.presenter;

import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.contract.DeviceActionContract;
import com.pelralia.hdg.linkhome.presenter.RxPresenter;

public class LuxDuskPresenter extends RxPresenter<DeviceActionContract.View2> implements DeviceActionContract.Presenter {

    @Override
    public void onDeviceSelected(WifiDevice device, int lux) {
        LightBehavior.getInstance().setLux(device, lux);
    }

    @Override
    public void onDeviceDeleted(WifiDevice device, int dusk) {
        LightBehavior.getInstance().setDusk(device, dusk);
    }
}
