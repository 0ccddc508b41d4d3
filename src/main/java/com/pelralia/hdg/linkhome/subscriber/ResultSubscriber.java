/*
 * Same contract as DataResultSubscriber, but for responses whose payload is not needed: onSuccess
 * takes no argument and the bean is raw. A successful bean calls onSuccess. An unsuccessful one
 * shows the code and its mapped text, then calls onFailed. A stream error hides loading and shows
 * a message.
 */
package com.pelralia.hdg.linkhome.subscriber;

import android.text.TextUtils;

import retrofit2.HttpException;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.exception.ApiException;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class ResultSubscriber extends ResourceSubscriber<ResultBean> {

    private BaseView mView;

    private boolean isShowErrorState = true;

    private String mErrorMsg;

    protected ResultSubscriber(BaseView view) {
        this.mView = view;
    }

    protected ResultSubscriber(BaseView view, boolean isShowErrorState) {
        this.mView = view;
        this.isShowErrorState = isShowErrorState;
    }

    protected ResultSubscriber(BaseView view, String errorMsg) {
        this.mView = view;
        this.mErrorMsg = errorMsg;
    }

    protected ResultSubscriber(BaseView view, String errorMsg, boolean isShowErrorState) {
        this.mView = view;
        this.mErrorMsg = errorMsg;
        this.isShowErrorState = isShowErrorState;
    }

    @Override
    public void onError(Throwable e) {
        // The whole error path, onFailed included, runs only when a view is attached, so with a
        // null view a stream error reaches no subclass hook.
        if (mView != null) {
            mView.hideLoading();
            onFailed();
            // A non-empty mErrorMsg wins. Otherwise an ApiException shows its own toString(), and
            // every other error, HttpException or not, shows the localized network-error string.
            if (mErrorMsg != null && !TextUtils.isEmpty(mErrorMsg)) {
                mView.showMessage(mErrorMsg);
            } else {
                if (e instanceof ApiException)
                    mView.showMessage(e.toString());
                else if (e instanceof HttpException)
                    mView.showMessage(LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getString(R.string.net_error));
                else
                    mView.showMessage(LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getString(R.string.net_error));
            }
            // Skipped when the subscriber is constructed with isShowErrorState false, which leaves
            // the view in whatever state it was in.
            if(isShowErrorState){
                mView.showContent();
            }
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResultBean tResultBean) {
        if (mView != null) {
            mView.hideLoading();
        }
        if (tResultBean.isSuccess()) {
            onSuccess();
        } else {
            if(mView != null){
                mView.showToast(tResultBean.getCode());
                mView.showMessage(ErrorMessages.getInstance().getMessage(tResultBean.getCode()));
            }
            // Called after the messages, whether or not a view is attached.
            onFailed();

        }
    }

    /**
     * 成功时候处理
     */
    protected abstract void onSuccess();

    /**
     * 失败 处理
     */
    protected void onFailed() {

    }

}
