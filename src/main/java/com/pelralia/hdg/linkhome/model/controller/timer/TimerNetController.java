/*
 * Pulls and uploads one device's timer data on the server, keyed by the device MAC formatted by
 * NetUtil and the current user token, signed by Signer and sent through the shared ApiRepository.
 * The overloads that take a pin add a pin key only for pins other than the first. Each Disposable
 * is held in one CompositeDisposable. unSubscribe disposes that composite and drops it, and
 * addSubscribe creates a new one on the next request.
 */
package com.pelralia.hdg.linkhome.model.controller.timer;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * wifi服务器定时控制类
 */
public class TimerNetController {

    private static final String TAG = TimerNetController.class.getSimpleName();
    /**
     * Null before the first request and after unSubscribe.
     */
    protected CompositeDisposable mCompositeDisposable;
    public static TimerNetController instance;
    private ApiRepository retrofitService;

    public static TimerNetController getInstance() {
        if (instance == null) {
            instance = new TimerNetController();
        }
        return instance;
    }

    /**
     * Public, so callers can add their own Disposables for unSubscribe to cancel. Creating the
     * composite lazily matters because adding to a disposed composite would dispose the new item
     * at once.
     */
    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public TimerNetController() {
        retrofitService = ApiRepository.getInstance();
    }

    public void pullTimerFromServer(long macAddressLong, int pin, ResourceSubscriber resourceSubscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("macAddress", NetUtil.formatMac(macAddressLong));
        // Example: pin 2 adds pin="2", while pin 1 leaves the key out, which gives the same
        // request as the two-argument overload.
        if (pin != 1) {
            params.put("pin", String.valueOf(pin));
        }
        params.put("token", UserModel.getInstance().getToken());

        Map<String, String> timer = Signer.signParams(params);

        Disposable disposable = retrofitService.getIcloudDevice(timer)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(resourceSubscriber);

        addSubscribe(disposable);
    }

    public void pullTimerFromServer(long macAddressLong, ResourceSubscriber resourceSubscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("macAddress", NetUtil.formatMac(macAddressLong));
        params.put("token", UserModel.getInstance().getToken());

        Map<String, String> timer = Signer.signParams(params);

        Disposable disposable = retrofitService.getIcloudDevice(timer)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(resourceSubscriber);

        addSubscribe(disposable);
    }

    /**
     * Cancels every tracked request, including ones still running. The singleton keeps working,
     * because the next request builds a new composite.
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    /**
     * timerData is sent unchanged under the timer key. params is a HashMap, so the order of the
     * puts above does not carry into the map given to Signer.
     */
    public void uploadTimerDataToSever(long macAddressLong, int pin, String timerData, ResourceSubscriber resultBeanResourceSubscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        params.put("macAddress", NetUtil.formatMac(macAddressLong));
        // Same rule as the pull: pin 1 sends no pin key.
        if (pin != 1) {
            params.put("pin", String.valueOf(pin));
        }
        params.put("timer", timerData);

        Map<String, String> timer = Signer.signParams(params);

        Disposable disposable = retrofitService.addIcloudDevice(timer)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(resultBeanResourceSubscriber);

        addSubscribe(disposable);
    }


    /**
     * Builds the same request as the pin overload does with pin 1.
     */
    public void uploadTimerDataToSever(long macAddressLong, String timerData, ResourceSubscriber resultBeanResourceSubscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        params.put("macAddress", NetUtil.formatMac(macAddressLong));
        params.put("timer", timerData);

        Map<String, String> timer = Signer.signParams(params);

        Disposable disposable = retrofitService.addIcloudDevice(timer)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(resultBeanResourceSubscriber);

        addSubscribe(disposable);
    }
}
