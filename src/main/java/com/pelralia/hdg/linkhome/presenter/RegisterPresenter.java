/*
 * Validates a registration form and, when the validator reports no errors, sends a signed sign-up
 * request to the server. register builds the request parameters and hands them to requestRegister,
 * which shows loading and subscribes to the sign-up call. On success the user's token and account
 * are stored locally and the form is cleared. When validation fails, no request is made and each
 * error's message goes to a view method picked by its code.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.os.Build;

import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.errormsg.validation.DefaultInputValidator;
import com.pelralia.hdg.linkhome.errormsg.validation.InputValidator;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.model.netbean.UserBean;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.EditContract;
import com.pelralia.hdg.linkhome.storage.dao.AccountSqlController;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterPresenter extends FocusStatePresenter<EditContract.View2> implements EditContract.Presenter {

    /**
     * Validator used by register; despite the name it only checks input. It is created in the
     * constructor, so it is never null during register.
     */
    InputValidator registerRepository;

    public RegisterPresenter(){
        registerRepository = new DefaultInputValidator();
    }

    /**
     * email and confirmPassword are used only for validation; neither is put into the request
     * parameters.
     */
    public void register(final String username, String email, final String password, String confirmPassword, String country, String province, String city) {
        List<Integer> errorList = registerRepository.validateEmailRegistration(
                username, email, password, confirmPassword
        );
        // An empty error list is the only path that reaches the network.
        if (errorList.size() == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("username", username);
            // The server receives only the MD5 hex digest of the password, while the plain
            // password is still passed on to requestRegister for local storage.
            params.put("password", StringUtil.md5Hex(password));
            params.put("appType", "1");
            params.put("appVersion", NetworkUtil.getAppVersionName());
            params.put("appName", "PlugHub");
            params.put("country", country);
            params.put("province", province);
            params.put("city", city);
            params.put("phoneType", Build.MODEL);
            params.put("phoneSysVersion", "Android:" + Build.VERSION.RELEASE);
            params.put("locale", SupportFactory.getInstance().getCurrentLanguage());

            // Signer.signParams returns the map that is actually sent, so any parameter added
            // after this call would not be part of the request.
            requestRegister(Signer.signParams(params), username, password);
        } else {
            // Every reported error is shown, not just the first, so several view methods can fire
            // for one submission.
            for (int error : errorList) {
                String msg = ErrorMessages.getInstance().getMessage(error);
                // validation error codes
                switch (error) {
                    // Each listed code sends its message to a different view method; a code with
                    // no case here is looked up but not shown.
                    case 623:
                        view.showTip(msg);
                        break;
                    case 624:
                        view.setInputText(msg);
                        break;
                    case 625:
                        view.showHint(msg);
                        break;
                    case 802:
                        view.showAlert(msg);
                        break;
                }
            }
        }
    }

    /**
     * user and pwd are captured for the success callback because the sign-up response carries only
     * the token.
     */
    private void requestRegister(Map<String, String> params, final String user, final String pwd) {
        // The loading indicator is expected to be hidden by DataResultSubscriber, since neither
        // register nor the success handler hides it.
        view.showLoading();
        addDisposable(ApiRepository.getInstance().signUp(params)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new DataResultSubscriber(view) {
                protected void onUserRegistered(UserBean bean) {
                    // The stored password is the plain value received by register, not the MD5
                    // digest sent to the server.
                    UserModel.getInstance().saveUserInfo(user, pwd, bean.getToken());
                    AccountSqlController.getInstance().addAccount(user, pwd);
                    view.clearInput();
                }
                @Override
                protected void onSuccess(Object result) {
                    // The subscriber returns an untyped result, so it is cast here; the sign-up
                    // call is assumed to yield a UserBean.
                    onUserRegistered((UserBean) result);
                }
            }));
    }
}
