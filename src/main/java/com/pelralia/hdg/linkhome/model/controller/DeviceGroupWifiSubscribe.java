/*
 * Passes each ResultBean from an RxJava stream to an OnWebOperationListener: a success flag calls
 * onSuccess, otherwise the result's code goes to error. A stream failure reports the fixed code
 * 801 and logs the throwable. With a null listener, results are dropped and only failures are
 * logged.
 */
package com.pelralia.hdg.linkhome.model.controller;

import android.util.Log;

import com.pelralia.hdg.linkhome.model.netbean.ResultBean;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 描述: WIFI设备入组
 **/
public class DeviceGroupWifiSubscribe extends ResourceSubscriber<ResultBean> {

    private OnWebOperationListener listener;
    private static final String TAG = DeviceGroupWifiSubscribe.class.getSimpleName();
    public DeviceGroupWifiSubscribe(OnWebOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ResultBean result) {
        if (listener != null) {
            if (result.isSuccess()) {
                listener.onSuccess();
            } else {
                listener.error(result.getCode());
            }

        }
    }

    @Override
    public void onError(Throwable t) {
        if (listener != null) {
            listener.error(801);
        }
        Log.d(TAG,t.toString());
    }

    /**
     * Completion needs no action, because the listener only hears from onNext and onError.
     */
    @Override
    public void onComplete() {
    }
}
