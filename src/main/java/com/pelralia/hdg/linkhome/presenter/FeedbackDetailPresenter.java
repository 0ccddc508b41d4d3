/*
 * Backs a feedback detail screen with two signed requests. loadFeedbackDetail fetches one entry by
 * id and maps its time, content, reply status and reply onto the view. deleteFeedback removes an
 * entry and then advances the view with showStepTwo. Each builds a token map, signs it through
 * Signer and calls ApiRepository. Every callback checks the view for null, since the view may be
 * null when the response arrives.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.view.View;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.FeedbackBean;
import com.pelralia.hdg.linkhome.model.netbean.FeedbackDetailBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.contract.ForgetContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FeedbackDetailPresenter extends RxPresenter<ForgetContract.View2> implements ForgetContract.Presenter {

    public void loadFeedbackDetail(final String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("token", UserModel.getInstance().getToken());
        // Signing runs after the id and token are in the map, and the returned map replaces the
        // original.
        map = Signer.signParams(map);
        Disposable disposable = ApiRepository.getInstance().getFeedbackDetail(map)
                .compose(SchedulerTransformer.<ResultBean<FeedbackDetailBean>>applySchedulers())
                .subscribeWith(new DataResultSubscriber<FeedbackDetailBean>(view) {
                    @Override
                    protected void onSuccess(FeedbackDetailBean data) {
                        if (view != null && data != null){
                            FeedbackBean bean = data.getFeedback();
                            // The reply status drives three outputs: the status label, the
                            // countdown visibility (VISIBLE when replied, GONE otherwise) and
                            // whether the reply block is sent to the view.
                            boolean isVerifyed = bean.isReplyStatus();
                            int countdownVisibility = isVerifyed ? View.VISIBLE : View.GONE;
                            // When the user's language setting equals 4, the time is formatted
                            // with formatDateTimeDmy, otherwise with formatDateTime; the reply
                            // time below makes the same choice.
                            String feedbackTime = UserModel.getInstance().getLanguage()==4 ? TimeFormatUtil.formatDateTimeDmy(bean.getFeedbackTime()) : TimeFormatUtil.formatDateTime(bean.getFeedbackTime());
                            // The status text is looked up through LocaleManager's localized
                            // resources for the application instance, picking R.string.replied or
                            // R.string.no_reply from the same reply flag.
                            view.showVerifyResult(
                                    feedbackTime,
                                    bean.getContent(),
                                    isVerifyed ? LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance()).getString(R.string.replied) : LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance()).getString(R.string.no_reply)
                            );
                            view.showCountdown(countdownVisibility);
                            // Reply time, reply text and replier reach the view only for replied
                            // feedback; unreplied entries show just the first block, with the
                            // countdown hidden.
                            if (bean.isReplyStatus()){
                                String replyTime = UserModel.getInstance().getLanguage()==4 ? TimeFormatUtil.formatDateTimeDmy(bean.getReplyTime()) : TimeFormatUtil.formatDateTime(bean.getReplyTime());
                                view.showSubmitResult(replyTime, bean.getReply(), bean.getReplyer());
                            }
                        }
                    }
                });
        addDisposable(disposable);
    }

    public void deleteFeedback(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("token", UserModel.getInstance().getToken());
        map = Signer.signParams(map);
        ApiRepository.getInstance().removeFeedback(map)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        if (view != null) {
                            view.showStepTwo();
                        }
                    }
                });
    }
}
