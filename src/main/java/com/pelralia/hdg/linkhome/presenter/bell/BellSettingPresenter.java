/*
 * Drives doorbell settings. Song and volume changes are sent to the device through BellBehavior
 * with a UiResponseCallback, and the report email is fetched over the signed HTTP API. For the
 * device calls, loading is shown first and cleared on one of three paths: the device responds, the
 * response times out and an error is shown, or BellBehavior returns false at once and an error is
 * shown. Only the email request is registered with addDisposable.
 */
package com.pelralia.hdg.linkhome.presenter.bell;

import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.BellBehavior;
import com.pelralia.hdg.linkhome.model.netbean.EmailBean;
import com.pelralia.hdg.linkhome.mvp.contract.bell.NameView;
import com.pelralia.hdg.linkhome.presenter.RxPresenter;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class BellSettingPresenter extends RxPresenter<NameView.NameCallback> implements NameView.NameViewBase {

    @Override
    public void switchSong(WifiDevice device) {
        int musicNum = device.getBellState().getMusicNum();
        int musicVol = device.getBellState().getMusicVolume();
        if(musicNum != 5){
            musicNum++;
        }
        if (view != null) {
            view.showLoading();
        }
        // The return value is checked right after this call. When it is false, the view is reset
        // below instead of waiting for a callback.
        boolean success = BellBehavior.getInstance().changeSong(device, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] data) {
                // The success flag and the payload are both ignored, so any response from the
                // device is shown as showEmpty followed by hideLoading.
                if (view != null) {
                    view.showEmpty();
                    view.hideLoading();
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
        if(!success && view != null){
            view.hideLoading();
            view.showError();
        }
    }

    @Override
    public void loadEmail() {
        // Unlike the device methods, this calls the view without a null check, so a view must be
        // attached.
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> data = Signer.signParams(map);

        Disposable disposable = ApiRepository.getInstance().getReportEmail(data)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {
                    @Override
                    protected void onSuccess(Object data) {
                        handleEmail((EmailBean) data);
                    }

                    protected void handleEmail(EmailBean data) {
                        BellSettingPresenter.this.view.hideLoading();
                        // The fetched address is displayed through setName on the same view.
                        BellSettingPresenter.this.view.setName(data.getEmail());
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void adjustVolume(WifiDevice device) {
        int musicNum = device.getBellState().getMusicNum();
        int musicVol = device.getBellState().getMusicVolume();
        if(musicVol != 0){
            musicVol -= 20;
        }
        if (view != null) {
            view.showLoading();
        }
        // This has the same dispatch-and-callback shape as switchSong, except that it calls
        // changeVolume, so the three loading outcomes behave identically.
        boolean success = BellBehavior.getInstance().changeVolume(device, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean success, byte[] data) {
                if (view != null) {
                    view.showEmpty();
                    view.hideLoading();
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
        if(!success && view != null){
            view.hideLoading();
            view.showError();
        }

    }
}
