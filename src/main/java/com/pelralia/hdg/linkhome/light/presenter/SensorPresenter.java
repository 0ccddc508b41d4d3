/*
 * Sends sensor settings for a light device through the LightBehavior singleton. Only
 * setSensorEvent2 shows loading and reports the outcome to the view. The other setters send
 * without a callback, and setDuration2 also caches the duration on the device right after sending.
 */
package com.pelralia.hdg.linkhome.light.presenter;

import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.mvp.contract.socket.EmptyView;
import com.pelralia.hdg.linkhome.presenter.RxPresenter;

public class SensorPresenter extends RxPresenter<EmptyView.EmptyCallback> implements EmptyView.EmptyViewBase {

    public void setSensorEvent2(WifiDevice device, int event) {
        if (view != null) {
            view.showLoading();
        }
        boolean sent = LightBehavior.getInstance().setSensorEvent(device, event, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] pl) {
                // Any response counts as done, whatever its success flag. The follow-up dim
                // command for events 1 and 2 sits inside the view check, so it is skipped once the
                // view is detached.
                if (view != null) {
                    view.hideLoading();
                    view.showEmpty();
                    if (event == 1 || event == 2) {
                        LightBehavior.getInstance().setDimBrightness(device, 0);
                    }
                }
            }

            @Override
            public void onUiTimeout() {
                if (view != null) {
                    view.hideLoading();
                    view.showError();
                }
            }
        });
        // A false return means setSensorEvent returned no success, so the error is shown and
        // loading cleared right away.
        if (!sent && view != null) {
            view.showError();
            view.hideLoading();
        }
    }

    public void setLux2(WifiDevice device, int lux) {
        LightBehavior.getInstance().setLux(device, lux);
    }

    public void setSensitivity2(WifiDevice device, int sens) {
        LightBehavior.getInstance().setSensitivity(device, sens);
    }

    public void setDusk2(WifiDevice device, int dusk) {
        LightBehavior.getInstance().setDusk(device, dusk);
    }

    public void setDuration2(WifiDevice device, int duration) {
        LightBehavior.getInstance().setDuration(device, duration);
        // The cached duration is updated without waiting for any device response.
        device.getLightStates().setDurationTime(duration);
    }

    public void setDimBrightness2(WifiDevice device, int dim) {
        LightBehavior.getInstance().setDimBrightness(device, dim);
    }
}
