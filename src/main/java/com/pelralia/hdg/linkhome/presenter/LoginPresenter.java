/*
 * Drives the login screen. It posts the credentials to the cloud, and on success stores the
 * session and remembers the account in AccountSqlController so the drop list can offer it next
 * time. The other methods read that same local store: loadAccounts fills the list, loadPassword
 * fills the fields for a picked name, and removeAccount deletes a name and then refreshes the
 * list.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.contract.SelectContract;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.UserBean;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.storage.dao.AccountSqlController;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with the cloud account and keeps the accounts used on this phone for the drop list.
 */
public class LoginPresenter extends FocusStatePresenter<SelectContract.View2> implements SelectContract.Presenter {

    /**
     * The password is sent as its MD5 hex, as sign-up sends it. On success the token and the
     * account are stored before the view is told.
     */
    public void login(final String username, final String password) {
        if (view != null) {
            view.showLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // Only the hash goes over the wire; the local stores below receive the password argument
        // as it was given.
        params.put("password", StringUtil.md5Hex(password));
        params.put("appName", "Link2Home");
        addDisposable(ApiRepository.getInstance().login(Signer.signParams(params))
                .compose(SchedulerTransformer.<ResultBean<UserBean>>applySchedulers())
                .subscribeWith(new DataResultSubscriber<UserBean>(view) {
                    @Override
                    protected void onSuccess(UserBean bean) {
                        // Saving an existing username again replaces its stored password and moves
                        // it to the top of the drop list.
                        UserModel.getInstance().saveUserInfo(username, password, bean.getToken());
                        AccountSqlController.getInstance().addAccount(username, password);
                        if (view != null) {
                            view.clearSelection();
                        }
                    }
                }));
    }

    public void loadAccounts() {
        if (view != null) {
            // Names arrive newest first, in the order AccountSqlController sorts them.
            view.showOptions(AccountSqlController.getInstance().loadAccounts());
        }
    }

    public void loadPassword(String username) {
        if (view != null) {
            // An unknown name yields an empty password, so the view always receives a pair.
            view.selectPair(username, AccountSqlController.getInstance().loadPassword(username));
        }
    }

    public void removeAccount(String username) {
        AccountSqlController.getInstance().deleteAccount(username);
        // Reloading right after the delete makes the view show the list without the removed name.
        loadAccounts();
    }
}
