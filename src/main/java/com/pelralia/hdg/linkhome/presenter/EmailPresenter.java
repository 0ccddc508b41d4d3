/*
 * Loads the report email address. It shows loading on the view and sends a signed request with the
 * user token; on success it hides loading and shows the email as the view's title.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.EmailBean;
import com.pelralia.hdg.linkhome.contract.TitleContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class EmailPresenter extends RxPresenter<TitleContract.View2> implements TitleContract.Presenter {

    public void loadEmail() {
        // Loading is shown before the request is built, so the view must be attached when
        // loadEmail is called.
        view.showLoading();
        Map<String, String> fields = new HashMap<>();
        fields.put("token", UserModel.getInstance().getToken());
        Map<String, String> params = Signer.signParams(fields);
        Disposable disposable = ApiRepository.getInstance().getReportEmail(params)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber<EmailBean>(view) {
                    @Override
                    protected void onSuccess(EmailBean data) {
                        handleEmailBean(data);
                    }

                    protected void handleEmailBean(EmailBean emailBean) {
                        // In this class, hideLoading is called only on this success path; the
                        // subscriber receives the view for any other handling.
                        EmailPresenter.this.view.hideLoading();
                        EmailPresenter.this.view.showTitle(emailBean.getEmail());
                    }
                });
        // Registers the subscription through addDisposable, as the other presenters do.
        addDisposable(disposable);
    }

}
