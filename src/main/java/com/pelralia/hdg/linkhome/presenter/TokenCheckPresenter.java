/*
 * Checks the stored session token by sending it, signed, to getAboutLink, then tells the view to
 * complete or stop its refresh. Result code 612 always leads to showRefreshComplete. Any other
 * code leads to showRefreshComplete only when no password is stored, and to stopRefresh otherwise.
 * A network error also calls stopRefresh.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.text.TextUtils;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.contract.RefreshContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.Map;

public class TokenCheckPresenter extends RxPresenter<RefreshContract.View2> implements RefreshContract.Presenter{
    @Override
    public void checkToken(){
        Map<String,String> parms = new HashMap<>();
        parms.put("token", UserModel.getInstance().getToken());
        Map<String,String> signParms = Signer.signParams(parms);
        ResourceSubscriber subscriber = new ResourceSubscriber<ResultBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Every view call checks for null because the response can arrive after
                // detachView.
                if(view != null){
                    view.stopRefresh();
                }
            }

            @Override
            public void onNext(ResultBean resultBean) {
                handleResult(resultBean);
            }

            public void handleResult(ResultBean result){
                if(result.getCode() == 612){
                    if(view != null){
                        view.showRefreshComplete();
                    }
                }else{
                    if(view != null){
                        // TextUtils.isEmpty treats null and "" alike, so either one counts as no
                        // stored password.
                        if(TextUtils.isEmpty(UserModel.getInstance().getPassword())){
                            view.showRefreshComplete();
                        }else{
                            view.stopRefresh();
                        }
                    }
                }
            }
        };
        ApiRepository.getInstance().getAboutLink(signParms).compose(SchedulerTransformer.applySchedulers()).subscribeWith(subscriber);
    }
}
