/*
 * Reads and writes a group's timer data on the server through the shared ApiRepository, signing
 * the group id and the user token with Signer before each request. Every request's Disposable goes
 * into one CompositeDisposable, so a single unSubscribe call cancels all pending pulls and
 * uploads. addSubscribe rebuilds that composite lazily, so the controller stays usable after
 * unSubscribe.
 */
package com.pelralia.hdg.linkhome.model.controller.timer;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.Map;

public class GroupTimerNetController {
    private static final String TAG = GroupTimerNetController.class.getSimpleName();

    /**
     * Null before the first request and again after unSubscribe.
     */
    protected CompositeDisposable mCompositeDisposable;
    public static GroupTimerNetController instance;
    private ApiRepository retrofitService;

    public static GroupTimerNetController getInstance() {
        if (instance == null) {
            instance = new GroupTimerNetController();
        }
        return instance;
    }

    /**
     * Called after subscribeWith, so the request is already running when it is tracked here.
     */
    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        mCompositeDisposable.add(disposable);
    }

    public GroupTimerNetController() {
        retrofitService = ApiRepository.getInstance();
    }

    public void pullTimerFromServer(String groupId, ResourceSubscriber resourceSubscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("token", UserModel.getInstance().getToken());

        Map<String, String> timer = Signer.signParams(params);

        Disposable disposable = retrofitService.getIcloudGroup(timer)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(resourceSubscriber);

        addSubscribe(disposable);
    }

    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            // A disposed CompositeDisposable would dispose anything added to it at once, so the
            // field is dropped and the next request starts a fresh composite.
            mCompositeDisposable = null;
        }
    }

    /**
     * Uploads the group's timer string; macs is sent as an empty JSON array and command as an
     * empty string, and both are signed together with the other keys.
     */
    public void uploadTimerDataToSever(String groupId, String timerData, ResourceSubscriber<ResultBean> resultBeanResourceSubscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        params.put("groupId", groupId);
        params.put("timer", timerData);
        params.put("macs", "[]");
        params.put("command", "");

        Map<String, String> timer = Signer.signParams(params);

        Disposable disposable = retrofitService.addIcloudGroup(timer)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(resultBeanResourceSubscriber);

        addSubscribe(disposable);
    }
}
