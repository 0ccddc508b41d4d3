/*
 * Sends an add-Wi-Fi request to the server and keeps its subscription so it can be cancelled
 * later. addWifiAccount puts the current user's token together with the Wi-Fi name, MAC address
 * and password, and signs that map with Signer. It then calls ApiRepository.addWifi and passes the
 * outcome to the listener through DeviceGroupWifiSubscribe. Each resulting Disposable goes into a
 * CompositeDisposable that is created on first use, and unSubscribe clears it.
 */
package com.pelralia.hdg.linkhome.model.controller.wifi;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.DeviceGroupWifiSubscribe;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class WifiNetController {

    private static final String TAG = WifiNetController.class.getSimpleName();

    public static WifiNetController instance;

    protected CompositeDisposable mCompositeDisposable;

    private final ApiRepository apiRepository = ApiRepository.getInstance();

    /**
     * Creates the shared instance on the first call and returns that same object while the static
     * field holds it.
     */
    public static WifiNetController getInstance() {
        if (instance == null) {
            instance = new WifiNetController();
        }
        return instance;
    }

    protected void addSubscribe(Disposable disposable) {
        // The composite exists only after the first subscription, so unSubscribe has to check it
        // for null.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * 增加wifi
     */
    public void addWifiAccount(String wifiName, String password, String macAddress,final OnWebOperationListener listener) {
        Map<String, String> infoMaps = new HashMap<>();
        // The token is read when the method runs, so the request carries whichever token UserModel
        // holds at that moment.
        infoMaps.put("token", UserModel.getInstance().getToken());
        infoMaps.put("wifiName", wifiName);
        infoMaps.put("wifiMacAddress", macAddress);
        infoMaps.put("password", password);
        // Only the map returned by signParams is sent; the keys set above are the input it signs.
        Map<String, String> map = Signer.signParams(infoMaps);

        Disposable disposable = ApiRepository.getInstance().addWifi(map)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DeviceGroupWifiSubscribe(listener));
        addSubscribe(disposable);
    }

    /**
     * Cancels the current subscriptions; the composite stays usable, so any subscription added
     * later runs normally.
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

}
