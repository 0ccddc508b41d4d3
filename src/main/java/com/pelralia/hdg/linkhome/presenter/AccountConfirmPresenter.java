/*
 * Checks that a username is an email address and, if it is, asks the server to send an email code
 * for it. The request goes through four steps: a parameter map, Signer.signParams,
 * ApiRepository.sendEmailCode on the shared schedulers, and a ResultSubscriber bound to the view.
 * On success the view shows a localized confirmation that includes the username.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.NicknameContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.HashMap;
import java.util.Map;

public class AccountConfirmPresenter extends FocusStatePresenter<NicknameContract.View2> implements NicknameContract.Presenter {
    @Override
    public void sendAccountConfirmation(final String username) {
        // An invalid address stops here, before the loading indicator or any request.
        // ErrorMessages entry 623 is handed to view.showNicknameSaved.
        if (!StringUtil.isEmail(username)) {
            view.showNicknameSaved(ErrorMessages.getInstance().getMessage(623));
        } else {
            view.showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("username", username);
            params.put("appName", "Link2Home");
            // Signing must come after every put, because only the signed map is sent.
            Map<String, String> signedParams = Signer.signParams(params);
            // addDisposable ties the request to the presenter, so clearing the presenter's
            // disposables also drops a pending response.
            addDisposable(ApiRepository.getInstance().sendEmailCode(signedParams)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResultSubscriber(view) {
                        @Override
                        protected void onSuccess() {
                            AccountConfirmPresenter.this.view.hideLoading();
                            // The text comes from LocaleManager's localized resources, with
                            // username passed as the format argument.
                            AccountConfirmPresenter.this.view.showFieldError(R.string.account_confirmation, LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext())
                                    .getString(R.string.account_confirmation_info, username));
                        }
                    }));
        }
    }
}
