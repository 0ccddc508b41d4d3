/*
 * A single factory of a transformer that requests pass through with compose.
 */
package com.pelralia.hdg.linkhome.network.transformer;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and hands its results to the main thread.
 */
public class SchedulerTransformer {

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Flowable<T> apply(Flowable<T> upstream) {
                // subscribeOn moves the subscription and the request to io. observeOn then
                // delivers results, errors and completion on the main thread, where subscribers
                // update views.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
