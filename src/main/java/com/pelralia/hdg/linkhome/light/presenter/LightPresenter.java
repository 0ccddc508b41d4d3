/*
 * Drives a light device's controls from the UI. Each method sends a command for a WifiDevice
 * through the LightNetController or LightBehavior singletons. Network calls return disposables,
 * which are handed to addDisposable. LightBehavior commands report back through UiResponseCallback
 * or ResponseDispatcher callbacks. When a command is confirmed, the device's cached light state
 * takes the new value, so later reads see it. The view can be detached when a callback runs, so
 * each view access here checks for null first.
 */
package com.pelralia.hdg.linkhome.light.presenter;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.dispatch.ResponseDispatcher;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.model.controller.light.LightNetController;
import com.pelralia.hdg.linkhome.model.netbean.AlarmModelBean;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.mvp.contract.socket.FocusView;
import com.pelralia.hdg.linkhome.presenter.RxPresenter;

import io.reactivex.subscribers.ResourceSubscriber;

public class LightPresenter extends RxPresenter<FocusView.FocusCallback> implements FocusView.FocusViewBase {

    private static final String TAG = LightPresenter.class.getSimpleName();

    public void queryAlarm(WifiDevice device) {
        // The subscriber does nothing on error or completion, so only an emitted result can change
        // the view.
        addDisposable(LightNetController.getInstance().getLightAlarmModel(device, new ResourceSubscriber() {

            public void handleAlarmModel(AlarmModelBean alarmModelBean) {
                // The power indicator follows onOff: 1 means on, and any other value means off.
                if (alarmModelBean.isSuccess()) {
                    if (view != null) {
                        view.setPowerState(alarmModelBean.getOnOff() == 1);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                // Unchecked cast: if the stream emits any element that is not an AlarmModelBean,
                // this throws ClassCastException.
                handleAlarmModel((AlarmModelBean) o);
            }
        }));
    }

    public void setCct(WifiDevice device, int cct) {
        if (view != null) {
            view.showLoading();
        }
        // sent is the return value of setCCT; a false value is handled after the call.
        boolean sent = LightBehavior.getInstance().setCCT(device, cct, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] pl) {
                // The cached colour temperature is written only after the device confirms success,
                // so a failed or timed-out command keeps the old value.
                if (success) {
                    device.getLightStates().setCtt(cct);
                }
                if (view != null) {
                    view.hideLoading();
                    if (success) {
                        view.showEmpty();
                    } else {
                        view.showError();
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
        // A false return from setCCT ends the loading state at once and shows an error.
        if (!sent && view != null) {
            view.hideLoading();
            view.showError();
        }
    }

    public void setRgb2(WifiDevice device, int r, int g, int b) {
        // Fire-and-forget: there is no callback and no loading state, and the cached colour is not
        // touched.
        LightBehavior.getInstance().setRgb(device, r, g, b);
    }

    public void setAlarmOn(WifiDevice device, boolean isOn) {
        if (view != null) {
            view.showLoading();
        }
        Log.d(TAG, "isOn:" + isOn);
        // ResultSubscriber is given the view. Its onFailed override calls super first and then
        // shows the error.
        addDisposable(LightNetController.getInstance().setLightAlarmModel(device, isOn, new ResultSubscriber(view) {
            @Override
            protected void onFailed() {
                super.onFailed();
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            protected void onSuccess() {
                if (view != null) {
                    view.hideLoading();
                    view.showEmpty();
                    // The power state shown comes from the requested isOn, not from a value read
                    // back from the device.
                    view.setPowerState(isOn);
                }
            }
        }));
    }

    public void setBrightness2(WifiDevice device, int brightness) {
        if (view != null) {
            view.showLoading();
        }
        // Same flow as setCct: the brightness is cached only on confirmed success, and loading is
        // closed on every outcome.
        boolean sent = LightBehavior.getInstance().setBrightness(device, brightness, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] pl) {
                if (success) {
                    device.getLightStates().setBrightness(brightness);
                }
                if (view != null) {
                    view.hideLoading();
                    if (success) {
                        view.showEmpty();
                    } else {
                        view.showError();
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
        if (!sent && view != null) {
            view.hideLoading();
            view.showError();
        }
    }

    public void queryLightState2(WifiDevice device) {
        // The query is sent without a callback, so this presenter does not see the reply.
        LightBehavior.getInstance().queryLightState(device);
    }

    public void setBackLight(WifiDevice device, boolean isOn) {
        // No loading UI is shown. Any response, even one whose success flag is false, caches the
        // requested back-light value. A timeout caches off.
        LightBehavior.getInstance().setBackLightState(device, isOn, new ResponseDispatcher.ResponseCallback() {
            @Override
            public void onResponded(boolean success, byte[] pl) {
                device.getLightStates().setBackLightOn(isOn);
            }

            @Override
            public void onTimeout() {
                device.getLightStates().setBackLightOn(false);
            }
        });

    }
}
