/*
 * Checks a change-password form and, when every check passes, sends the old and new passwords
 * hashed with StringUtil.md5Hex, plus the session token, as a signed parameter map. Any codes the
 * validator returns are sent to view error methods, and no request is made. When the request
 * succeeds, UserModel gets the plain new password and the view starts its countdown. The request's
 * subscriber is registered through addDisposable.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.RegisterContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.errormsg.validation.DefaultInputValidator;
import com.pelralia.hdg.linkhome.errormsg.validation.InputValidator;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangePasswordPresenter extends FocusStatePresenter<RegisterContract.View2> implements RegisterContract.Presenter{
    /**
     * Created once in the constructor; its validateChangePassword result decides whether a request
     * goes out at all.
     */
    private InputValidator errorChecker;

    public ChangePasswordPresenter(){
        errorChecker = new DefaultInputValidator();
    }

    @Override
    public void changePassword(String oldPassword,String newPassword, String repeatedPassword) {
        List<Integer> errors = null;
        errors = errorChecker.validateChangePassword(oldPassword,newPassword,repeatedPassword);
        // A null list and an empty list both mean valid input; any code at all blocks the request.
        if(errors == null || errors.size() == 0){
            //变更信息预处理
            Map<String,String> parms = new HashMap<>();
            String oldpwd = StringUtil.md5Hex(oldPassword);
            parms.put("oldPassword",oldpwd);
            String newpwd = StringUtil.md5Hex(newPassword);
            parms.put("newPassword",newpwd);
            parms.put("token", UserModel.getInstance().getToken());
            // The map is signed only after all three entries are in it, and the signed map, not
            // parms, is what gets sent.
            Map<String,String> signParms = Signer.signParams(parms);
            // The plain new password travels separately because the map holds only its hashed
            // form, and UserModel is refreshed with the plain value.
            changePasswordRequest(signParms,newPassword);
        }else{
            String errorMsg;
            for(int error : errors){
                errorMsg = ErrorMessages.getInstance().getMessage(error);
                // Each code is shown on its own, so several fields can show errors at once; any
                // code other than 603, 624 and 625 has its message looked up but never displayed.
                switch (error) {
                    case 603:
                        view.showPhoneError(errorMsg);
                        break;
                    case 624:
                        view.showCodeError(errorMsg);
                        break;
                    case 625:
                        view.showPasswordError(errorMsg);
                        break;
                }
            }
        }
    }

    private void changePasswordRequest(Map<String,String> signParms,final String newPassword){
        ResultSubscriber subscriber = new ResultSubscriber(view) {
            @Override
            protected void onSuccess() {
                UserModel.getInstance().refreshPwd(newPassword);
                ChangePasswordPresenter.this.view.startCountdown();
            }
        };
        // compose applies SchedulerTransformer before subscribing; subscribeWith returns the
        // subscriber itself, which is the Disposable that gets registered.
        addDisposable(ApiRepository.getInstance().changeUserPassword(signParms).compose(SchedulerTransformer.applySchedulers()).subscribeWith(subscriber));
    }
}
