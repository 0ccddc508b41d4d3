/*
 * Fetches the about-page link with a signed request that carries only the user token. Once the
 * request succeeds, it passes the link string to the view's showText.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.AboutBean;
import com.pelralia.hdg.linkhome.contract.TextContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AboutPresenter extends RxPresenter<TextContract.View2> implements TextContract.Presenter {

    public void loadAboutLink() {
        Map<String, String> fields = new HashMap<>();
        fields.put("token", UserModel.getInstance().getToken());
        Map<String, String> params = Signer.signParams(fields);
        // The DataResultSubscriber is built with the view, and only the success path is handled
        // here.
        Disposable disposable = ApiRepository.getInstance().getAboutLink(params)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber<AboutBean>(view) {
                    @Override
                    protected void onSuccess(AboutBean data) {
                        handleAboutBean(data);
                    }

                    protected void handleAboutBean(AboutBean aboutBean) {
                        // The view is read from the outer presenter when the response arrives and
                        // is called without a null check, so it must still be attached by then.
                        AboutPresenter.this.view.showText(aboutBean.getLink());
                    }
                });
        // Keeps the subscription with the presenter's other disposables.
        addDisposable(disposable);
    }

}
