/*
 * Sends light commands and a report-address request for the light detail screen, and tells the
 * attached view how they ended. The two commands show a loading state and hand a ResultCallback to
 * the LightBehavior singleton. If LightBehavior reports the command was not sent, the view gets an
 * error at once; otherwise the callback settles the view when the device replies or times out. The
 * e-mail request goes to ApiRepository as a signed token map, and its subscription is kept through
 * addDisposable. Every view call is guarded because the view may be detached at any moment.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.contract.UpdateContract;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.model.netbean.EmailBean;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the light detail screens: light model, panic mode, state query and the report
 * e-mail address.
 */
public class LightPresenter extends RxPresenter<UpdateContract.View2> implements UpdateContract.Presenter {

    public void setLightModel(WifiDevice device, int model) {
        if (view != null) {
            view.showLoading();
        }
        // A false return means no reply will reach the callback, so the loading state is closed
        // here instead of waiting for it.
        boolean sent = LightBehavior.getInstance().setModel(device, model, new ResultCallback());
        if (!sent && view != null) {
            view.hideLoading();
            view.showError();
        }
    }

    public void setPanicMode(WifiDevice device, boolean on) {
        if (view != null) {
            view.showLoading();
        }
        boolean sent = LightBehavior.getInstance().setPanicOn(device, on, new ResultCallback());
        if (!sent && view != null) {
            view.hideLoading();
            view.showError();
        }
    }

    public void queryLightState2(WifiDevice device) {
        // The query is fired without a loading state or a callback, so this presenter never reacts
        // to its answer.
        LightBehavior.getInstance().queryLightState(device);
    }

    /**
     * The address is handed to the view, which opens the report with it.
     */
    public void loadEmail() {
        if (view != null) {
            view.showLoading();
        }
        Map<String, String> fields = new HashMap<>();
        // The only field sent is the user's current token, read from UserModel at call time.
        fields.put("token", UserModel.getInstance().getToken());
        addDisposable(ApiRepository.getInstance().getReportEmail(Signer.signParams(fields))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber<EmailBean>(view) {
                    // Only success is handled here; other outcomes are left to
                    // DataResultSubscriber, which is given the view.
                    @Override
                    protected void onSuccess(EmailBean data) {
                        if (view != null) {
                            view.showUpdateInfo(data.getEmail());
                        }
                    }
                }));
    }

    /**
     * Settles the view on the device's reply or on timeout.
     */
    private class ResultCallback extends UiResponseCallback {
        /**
         * Any reply counts as success: neither the bytes nor the transport flag are inspected
         * before the view goes to its empty state.
         */
        @Override
        public void onUiResponded(boolean isTcp, byte[] data) {
            if (view != null) {
                view.hideLoading();
                view.showEmpty();
            }
        }

        @Override
        public void onUiTimeout() {
            if (view != null) {
                view.hideLoading();
                view.showError();
            }
        }
    }
}
