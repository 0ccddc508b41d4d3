/*
 * Lists and deletes the user's feedback entries. Each method signs a token-bearing map with Signer
 * and shows the view's loading state before its request. loadFeedbackList hides loading and passes
 * the fetched list to showFeedbacks. On failure it passes an empty list, so the screen still
 * leaves its loading state. deleteFeedbacks removes all selected entries in one request and then
 * passes the same list back through appendFeedbacks.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.FeedbackBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.contract.FeedbackContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.utils.JsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackListPresenter extends RxPresenter<FeedbackContract.View2> implements FeedbackContract.Presenter {

    public void deleteFeedbacks(final List<FeedbackBean> list) {
        // A null or empty list returns at once, so no request is made and no loading indicator
        // appears.
        if (list != null && list.size() != 0){
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", UserModel.getInstance().getToken());
            // JsonUtils.toIdList builds one parameter from the whole list, so a single request
            // carries every selected id.
            map.put("ids", JsonUtils.toIdList(list));
            map = Signer.signParams(map);
            if (view != null){
                view.showLoading();
            }
            Disposable disposable = ApiRepository.getInstance().removeFeedbacks(map)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResultSubscriber(view) {
                        @Override
                        protected void onSuccess() {
                            if (view != null){
                                view.hideLoading();
                                // After a successful delete, the view gets back the list the
                                // caller passed in, not data from the server.
                                view.appendFeedbacks(list);
                            }
                        }
                    });
            addDisposable(disposable);
        }
    }

    public void loadFeedbackList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UserModel.getInstance().getToken());
        map = Signer.signParams(map);
        if (view != null){
            view.showLoading();
        }
        ApiRepository.getInstance().getFeedbacks(map)
                .compose(SchedulerTransformer.<ResultBean<List<FeedbackBean>>>applySchedulers())
                .subscribeWith(new DataResultSubscriber<List<FeedbackBean>>(view) {
                    @Override
                    protected void onSuccess(List<FeedbackBean> data) {
                        if (view != null) {
                            view.hideLoading();
                            view.showFeedbacks(data);
                        }
                    }

                    @Override
                    protected void onFailed() {
                        // The superclass failure handling runs first; then the empty list replaces
                        // any shown entries and the spinner is hidden.
                        super.onFailed();
                        if (view != null){
                            view.hideLoading();
                            view.showFeedbacks(new ArrayList<FeedbackBean>());
                        }
                    }
                });
    }
}
