/*
 * Fetches the server's UTC time and reports it through a TimeSyncCallback. The token is put into a
 * parameter map and signed by Signer.signParams. The signed map is then sent through
 * ApiRepository.getUtcTime with the shared schedulers applied. A successful response yields
 * getUtcTime(); an unsuccessful one, or any stream error, yields error().
 */
package com.pelralia.hdg.linkhome.time;

import com.pelralia.hdg.linkhome.model.netbean.UTCTime;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.Map;

public class TimeSync {

    private static TimeSync instance;

    public static TimeSync getInstance(){
        if(instance == null){
            instance = new TimeSync();
        }
        return instance;
    }

    /**
     * The returned Disposable lets the caller cancel the request. A null callback means the result
     * is silently dropped.
     */
    public Disposable fetchUtcTime(String userToken,TimeSyncCallback callback){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("token", userToken);
        // The signed map, not paramsMap, is what the request receives.
        Map<String, String> resultsMap = Signer.signParams(paramsMap);
        return  ApiRepository.getInstance()
                .getUtcTime(resultsMap)
                .compose(SchedulerTransformer.<UTCTime>applySchedulers())
                .subscribeWith(new ResourceSubscriber<UTCTime>() {
                    @Override
                    public void onNext(UTCTime utcTime) {
                        onTimeReceived(utcTime);
                    }
                    @Override
                    public void onError(Throwable t) {
                        if(callback != null) callback.error();
                    }
                    @Override
                    public void onComplete() {

                    }

                    private void onTimeReceived(UTCTime utcTime) {
                        if(callback != null) {
                            // A response can arrive without a stream error yet still report
                            // failure, so isSuccess is checked before the value is used.
                            if (utcTime.isSuccess())
                                callback.success(utcTime.getUtcTime());
                            else
                                callback.error();
                        }
                    }
                });
    }

}
