/*
 * Manages the sub-units (child bells) of a Wi-Fi doorbell device. loadBellChildren fetches the
 * children for the device's MAC address, gives unnamed ones a localized default name, caches the
 * list on the device's bell state and shows it. On failure it shows whatever list was cached
 * before. updateChildInfo sends a new alias and image for one child and copies them into the local
 * BellChild only when the server reports success. deleteChildMachine goes through BellBehavior
 * instead of the HTTP API.
 */
package com.pelralia.hdg.linkhome.presenter.bell;

import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.protocol.command.BellCommand;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.BellBehavior;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.mvp.contract.bell.BellView;
import com.pelralia.hdg.linkhome.presenter.RxPresenter;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.storage.dao.BellChild;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BellChildPresenter extends RxPresenter<BellView.BellCallback> implements BellView.BellViewBase {

    private static final String TAG = BellChildPresenter.class.getSimpleName();

    @Override
    public void loadBellChildren(final WifiDevice device) {
        HashMap<String, String> map = new HashMap<>();
        // The device MAC is held as a long and converted to the macAddress string by
        // NetUtil.formatMac. updateChildInfo does the same conversion.
        map.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> data = Signer.signParams(map);

        Disposable disposable = ApiRepository.getInstance().getDoorBellSubs(data)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {
                    @Override
                    protected void onSuccess(Object data) {
                        handleChildren((List<BellChild>) data);
                    }

                    protected void handleChildren(List<BellChild> data) {
                        // Unnamed children get a default name from the localized door_bell string.
                        // The first entry gets the bare string, and later ones get their one-based
                        // position appended. If that string were "Bell", an unnamed third entry
                        // would become "Bell3". Names already set are kept, and numbering follows
                        // list position, not subNo.
                        for (int i = 0, len = data.size(); i < len; i++) {
                            if (TextUtils.isEmpty(data.get(i).getSubAlias())) {
                                String bellName = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance())
                                        .getString(R.string.door_bell);
                                if (i == 0) {
                                    data.get(i).setSubAlias(bellName);
                                } else {
                                    data.get(i).setSubAlias(bellName + (i + 1));
                                }
                            }
                        }
                        // The renamed list is stored on the device's bell state before it is
                        // displayed. onFailed later falls back to this stored list.
                        device.getBellState().setBellChildren(data);
                        if (BellChildPresenter.this.view != null) {
                            BellChildPresenter.this.view.showBells(data);
                        }
                    }

                    @Override
                    protected void onFailed() {
                        if (BellChildPresenter.this.view != null) {
                            // On failure the view still receives a list: the one last stored on
                            // the device, which an earlier successful load may have left there.
                            BellChildPresenter.this.view.showBells(device.getBellState().getBellChildren());
                        }
                    }
                });
    }

    @Override
    public void deleteChildMachine(WifiDevice device, int bellNum) {
        // These command bytes are only logged as hex under TAG. The removal itself is carried out
        // by BellBehavior.deleteChildMachine with the same device and bell number.
        byte[] cmd = BellCommand.setBellVolume(device, bellNum);
        String s = StringUtil.bytesToHex(cmd);
        Log.d(TAG, s);
        BellBehavior.getInstance().deleteChildMachine(device, bellNum);
    }

    @Override
    public void updateChildInfo(WifiDevice device, final BellChild child, final String alias, final String image, final int index) {
        if (view != null) {
            view.showLoading();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
        map.put("subNo", String.valueOf(child.getSubNo()));
        map.put("subAlias", alias);
        map.put("subImage", image);
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> data = Signer.signParams(map);

        Disposable disposable = ApiRepository.getInstance().editDoorBellSub(data)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResourceSubscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean data) {
                        handleResult(data);
                    }

                    public void handleResult(ResultBean data) {
                        if (view != null) {
                            // The local child is changed only after the server accepts the edit,
                            // so a rejected request leaves the cached alias and image as they
                            // were.
                            if (data.isSuccess()) {
                                child.setSubAlias(alias);
                                child.setSubImage(image);
                                // index is the caller's position for this child, passed back so
                                // the view can reselect it after the update.
                                view.setSelectedBell(index);
                                view.hideLoading();
                            } else {
                                view.showError();
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error ends the same way as a rejected result: an
                        // error is shown and loading is hidden.
                        if (view != null) {
                            view.showError();
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
