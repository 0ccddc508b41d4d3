/*
 * Fetches and deletes the user's messages over the HTTP API and reports results to the attached
 * view. Each request follows the same path: a parameter map carrying the user's token is built,
 * passed through Signer.signParams, sent through the ApiRepository singleton with the schedulers
 * from SchedulerTransformer, and answered by a subscriber that calls back into the view. Loading
 * passes the returned list straight to showMessages. Deleting shows a loading state first, and
 * only after the server confirms does it hide that state and hand the same list to appendMessages.
 * Both subscriptions are registered with addDisposable on the RxPresenter base.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.MsgBean;
import com.pelralia.hdg.linkhome.contract.MessageContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.utils.JsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePresenter extends RxPresenter<MessageContract.View2> implements MessageContract.Presenter {

    @Override
    public void loadMessages() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserModel.getInstance().getToken());
        // startTime is the current epoch time in milliseconds, read at call time, so each load
        // sends a different parameter set to be signed.
        map.put("startTime", String.valueOf(System.currentTimeMillis()));
        Map<String, String> data = Signer.signParams(map);

        Disposable disposable = ApiRepository.getInstance().getMessages(data)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {
                    @Override
                    protected void onSuccess(Object data) {
                        // The subscriber delivers an untyped Object, and this cast checks only
                        // that it is a List. The elements are assumed to be MsgBean without being
                        // checked.
                        handleMessages((List<MsgBean>) data);
                    }

                    protected void handleMessages(List<MsgBean> data) {
                        MessagePresenter.this.view.showMessages(data);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void deleteMessages(final List<MsgBean> list) {
        // A null or empty list sends no request and never touches the view, not even to show
        // loading.
        if(list != null && list.size() != 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", UserModel.getInstance().getToken());
            // The whole bean list, not just its identifiers, is serialized by JsonUtils into the
            // single ids field.
            map.put("ids", JsonUtils.toJson(list));
            Map<String, String> data = Signer.signParams(map);
            if (view != null) {
                view.showLoading();
            }

            Disposable disposable = ApiRepository.getInstance().removeMessages(data)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResultSubscriber(view) {
                        @Override
                        protected void onSuccess() {
                            if (MessagePresenter.this.view != null) {
                                MessagePresenter.this.view.hideLoading();
                                // The list given to deleteMessages is captured (hence final) and
                                // returned to the view only after the server reports success.
                                MessagePresenter.this.view.appendMessages(list);
                            }
                        }
                    });
            addDisposable(disposable);
        }
    }
}
