/*
 * Consumes ResultBean<T> responses from an RxJava Flowable and drives a BaseView. It hides loading
 * and hands getData() of a successful bean to the subclass's onSuccess. On an unsuccessful bean or
 * a stream error it calls onFailed and shows a message. Every view call is skipped when the view
 * is null, but onSuccess and onFailed still run. Subclasses implement onSuccess and may override
 * onFailed.
 */
package com.pelralia.hdg.linkhome.subscriber;

import android.text.TextUtils;
import android.util.Log;

import retrofit2.HttpException;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.exception.ApiException;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class DataResultSubscriber<T> extends ResourceSubscriber<ResultBean<T>> {

    private final static String TAG = DataResultSubscriber.class.getSimpleName();

    private BaseView mView;

    /**
     * When true, an error also switches the view back to its content state via showContent.
     */
    private boolean isShowErrorState = true;

    /**
     * When non-empty, this replaces every stream-error message; it is not used for unsuccessful
     * beans.
     */
    private String mErrorMsg;

    protected DataResultSubscriber(BaseView view) {
        this.mView = view;
    }

    protected DataResultSubscriber(BaseView view, boolean isShowErrorState) {
        this.mView = view;
        this.isShowErrorState = isShowErrorState;
    }

    protected DataResultSubscriber(BaseView view, String errorMsg) {
        this.mView = view;
        this.mErrorMsg = errorMsg;
    }

    protected DataResultSubscriber(BaseView view, String errorMsg, boolean isShowErrorState) {
        this.mView = view;
        this.mErrorMsg = errorMsg;
        this.isShowErrorState = isShowErrorState;
    }

    @Override
    public void onError(Throwable e) {
        // Runs before any view update and whether or not a view is attached, unlike
        // ResultSubscriber.onError.
        onFailed();
        if (mView != null) {
            mView.hideLoading();
        }
        Log.d(TAG, e.toString());
        if (mView != null) {
            // Message precedence: the fixed mErrorMsg first, then the ApiException's toString(),
            // then the localized network-error string.
            if (mErrorMsg != null && !TextUtils.isEmpty(mErrorMsg)) {
                mView.showMessage(mErrorMsg);
            } else {
                if (e instanceof ApiException)
                    mView.showMessage(e.toString());
                else
                    mView.showMessage(LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getString(R.string.net_error));

            }
            if (isShowErrorState) {
                mView.showContent();
            }
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResultBean<T> tResultBean) {
        if (mView != null) {
            mView.hideLoading();
        }
        if (tResultBean.isSuccess()) {
            onSuccess(tResultBean.getData());
        } else {
            onFailed();
            if (mView != null) {
                // The code goes to showToast, then its text from ErrorMessages, which is null for
                // unmapped codes.
                mView.showToast(tResultBean.getCode());
                mView.showMessage(ErrorMessages.getInstance().getMessage(tResultBean.getCode()));
            }
        }
    }

    /**
     * 成功时候处理
     */
    protected abstract void onSuccess(T t);

    /**
     * 失败 处理
     */
    protected void onFailed() {

    }

}
