/*
 * Deletes the signed-in user's account by signing a request that holds the stored username, token
 * and a fixed app name, and sending it through the API repository on the configured schedulers,
 * with the subscription registered through addDisposable. Local timer devices and stored account
 * info are cleared only after the server reports success; the view is then told the reset
 * succeeded.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.contract.ResetContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter extends RxPresenter<ResetContract.View2> implements ResetContract.Presenter {

    @Override
    public void deleteAccount() {
        String username = UserModel.getInstance().getUsername();
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("token", UserModel.getInstance().getToken());
        map.put("appName", "Link2Home");
        Map<String, String> params = Signer.signParams(map);
        addDisposable(ApiRepository.getInstance()
                .deleteUser(params)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        TimerCollection.getInstance().deleteAllDevice();

                        UserModel.getInstance().deleteAccountInfo();

                        view.showResetSuccess();
                    }
                }));

    }
}
