/*
 * Sends the user's feedback text, the current language and the session token as signed parameters
 * to ApiRepository.saveFeedback. Loading is shown before the request, and loading is hidden with a
 * success notice after it. There is no onError override, so failures go through ResultSubscriber's
 * own handling with the view it was given.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.ModifyContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc    : 反馈意见presenter
 */

public class FeedbackPresenter extends FocusStatePresenter<ModifyContract.View2> implements ModifyContract.Presenter {
    public FeedbackPresenter() {
    }

    @Override
    public void submitFeedback(String content) {
        // The view may already be detached, so the request is sent even when there is nothing to
        // show loading on.
        if (view != null) {
            view.showLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("locale", SupportFactory.getInstance().getCurrentLanguage());
        params.put("token", UserModel.getInstance().getToken());
        // Signing happens after all three parameters are set, because the signed copy is what is
        // sent.
        Map<String, String> signedParamsMap = Signer.signParams(params);
        addDisposable(ApiRepository.getInstance().saveFeedback(signedParamsMap)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        // The response can arrive after the view detaches, so the view is checked
                        // again inside the callback.
                        if (FeedbackPresenter.this.view != null) {
                            FeedbackPresenter.this.view.hideLoading();
                            FeedbackPresenter.this.view.showModifySuccess();
                        }
                    }
                }));
    }
}
