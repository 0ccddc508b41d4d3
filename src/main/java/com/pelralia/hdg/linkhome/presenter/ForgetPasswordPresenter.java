/*
 * Runs the forgot-password screen: it requests a verification code for a username, runs the resend
 * countdown on the view, and submits a new password together with the received code. Both requests
 * build a parameter map, sign it with Signer.signParams, send the signed map through ApiRepository
 * with schedulers applied, and register the subscription with addDisposable. The countdown and the
 * error routing use the ImageContract.View2 methods. A successful reset stores the plain new
 * password in UserModel and clears the view.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.ImageContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.errormsg.validation.DefaultInputValidator;
import com.pelralia.hdg.linkhome.errormsg.validation.InputValidator;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForgetPasswordPresenter extends FocusStatePresenter<ImageContract.View2> implements ImageContract.Presenter {

    /**
     * The context and localized resources are captured once at construction and reused inside the
     * timer callbacks.
     */
    private Context context;
    private Resources resources;
    private InputValidator errorChecker;

    public ForgetPasswordPresenter(){
        context = BaseApplication.getInstance().getContext();
        resources = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext());
        errorChecker = new DefaultInputValidator();
    }

    @Override
    public void sendVerifyCode(String phone,boolean isSend){
        // When isSend is false the network request is skipped, but the view is still reset and a
        // new countdown starts.
        if(isSend){
            Map<String,String> parms = new HashMap<>();
            parms.put("username",phone);
            parms.put("appName","Link2Home");
            // The language reported by SupportFactory is sent as the locale parameter.
            String locale = SupportFactory.getInstance().getCurrentLanguage();
            parms.put("locale",locale);
            Map<String,String> signParms = Signer.signParams(parms);
            sendMailCodeRequest(signParms);
        }

        // Switches the view to the counting drawable and colour with false as the flag; true is
        // passed only in onFinish.
        view.showImage(ContextCompat.getDrawable(context,R.drawable.login_view_bg_normal), ContextCompat
                .getColor(context,R.color.get_auth_code_count_color),false);
        // The timer runs 61 seconds with one tick per second. The extra second means the first
        // tick, at about 61000 ms left, shows 60s.
        CountDownTimer countDownTimer = new CountDownTimer(61*1000,1000){
            @Override
            public void onFinish() {
                // The view can be null by the time the timer ends; in that case only cancel runs.
                if(view != null){
                    view.showImage(ContextCompat.getDrawable(context,R.drawable.button_bg),ContextCompat.getColor(context,R.color.white),true);
                    view.showImageUrl(resources.getString(R.string.resend));
                }
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if(view != null){
                    // Example: 61000 ms left gives 61 - 1 = 60; 999 ms left gives 0 - 1 = -1,
                    // which is clamped to 0 below.
                    int tickNumber = (int) ((millisUntilFinished/1000)-1);
                    if(tickNumber < 0){
                        tickNumber = 0;
                    }
                    view.showImageUrl(tickNumber+"s");
                }else{
                    // If the view is gone on a tick, the timer stops instead of running out the
                    // rest of the minute.
                    cancel();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void resetPassword(String username,String mailCode,final String password,String confirmPassword) {
        List<Integer> errors = null;
        // Only the code and the two password fields are validated.
        errors = errorChecker.validateVerificationPassword(mailCode, password, confirmPassword);
        if(errors == null || errors.size() == 0){
            Map<String,String> parms = new HashMap<>();
            // The request carries the code and the hashed new password; unlike a change-password
            // request, it has no token.
            parms.put("mailCode",mailCode);
            String newpwd = StringUtil.md5Hex(password);
            parms.put("newpwd",newpwd);
            parms.put("appName","Link2Home");
            Map<String,String> signParms = Signer.signParams(parms);
            resetPasswordRequest(signParms,password);
        }else{
            String errorMsg;
            // Codes 624, 625 and 626 each go to their own view method; any other code has its
            // message looked up but is not shown.
            for(int error : errors){
                errorMsg = ErrorMessages.getInstance().getMessage(error);
                switch (error) {
                    case 624:
                        view.showUploadError(errorMsg);
                        break;
                    case 625:
                        view.showImageInfo(errorMsg);
                        break;
                    case 626:
                        view.showSaveResult(errorMsg);
                        break;
                }
            }
        }
    }

    private void resetPasswordRequest(Map<String,String> parms,final String newPassword){
        // showLoading is called before the request is subscribed.
        view.showLoading();
        addDisposable(ApiRepository.getInstance().resetPassword(parms).compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        // The plain password is stored, not the hashed value that was sent.
                        UserModel.getInstance().refreshPwd(newPassword);
                        ForgetPasswordPresenter.this.view.clearImage();
                    }
                })
        );
    }

    private void sendMailCodeRequest(Map<String,String> parms){
        addDisposable(ApiRepository.getInstance().sendEmailCode(parms).compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {

                    }
                })
        );
    }
}
