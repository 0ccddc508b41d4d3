/*
 * Sign-in screen backed by LoginPresenter. On start it refreshes push topics, empties the stored
 * device table and asks the presenter for saved accounts. Those accounts come back through
 * showOptions and fill the username drop list. Picking a saved account asks the presenter for its
 * password, and deleting one removes it by list position. The login button's clickability follows
 * whether both fields have text, and clearSelection leaves for MainActivity.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.message.PushTopicManager;
import com.pelralia.hdg.linkhome.contract.SelectContract;
import com.pelralia.hdg.linkhome.presenter.LoginPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.AccountActionListener;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;

import java.util.List;

public class LoginActivity extends BaseActivity<LoginPresenter> implements SelectContract.View2, AccountActionListener, ViewFocusListener {

    @BindView(R.id.login_icon)
    ImageView mLoginIcon;
    @BindView(R.id.login_username)
    CustomEditText mLoginUsername;
    @BindView(R.id.login_password)
    CustomEditText mLoginPassword;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.forget_pwd_btn)
    TextView mForgetPwdBtn;
    @BindView(R.id.sign_up_skip_btn)
    TextView mSignUpSkipBtn;
    /**
     * The last list passed to showOptions; positions from onDeleteClick index into it.
     */
    private List<String> accountNames;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter();
    }

    @Override
    public void onAccountClick(String username) {
        presenter.loadPassword(username);
    }

    @Override
    public void onDeleteClick(int position) {
        // Nothing can be removed until showOptions has supplied a non-empty list.
        if (accountNames == null || accountNames.size() == 0) {
            return;
        }
        presenter.removeAccount(accountNames.get(position));
    }

    @Override
    public void selectItem(String string) {

    }

    @Override
    public void selectPair(String first, String second) {
        // Fills the username field with the first value of the pair.
        mLoginUsername.setText(first);
    }

    @Override
    public void showOptions(List<String> options) {
        accountNames = options;
        mLoginUsername.setDropList(options);
    }

    @Override
    public void updateState(boolean status, int color) {
        mLoginBtn.setClickable(status);
        mLoginBtn.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void clearSelection() {
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        navigateTo(MainActivity.class);
        finish();
    }

    @Override
    public void initData() {
        // This runs on every creation of the screen, so no device rows from an earlier session
        // remain while an account is being chosen.
        PushTopicManager.getInstance().updateTopics(true);
        // 清空原有的设备数据表
        DeviceCollection.getInstance().clearDevices();
        presenter.loadAccounts();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mLoginUsername.setOnHasTextListener(this);
        mLoginUsername.setOnLoginAccountControlListener(this);
        mLoginPassword.setOnHasTextListener(this);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
    }

    @Override
    public void showMessage(String failedMsg) {
        // Null or empty messages are ignored, so a blank failure text shows nothing at all.
        if (!TextUtils.isEmpty(failedMsg)) {
            // The check compares text, not codes. Only a message identical to the one
            // ErrorMessages holds for 602 gets the sign-in-failed dialog, and any other text uses
            // the base class display.
            if (failedMsg.equals(ErrorMessages.getInstance().getMessage(602))) {
                commonPresenter.showConfirmDialog(this, R.string.sign_in_failed, R.string.account_or_password_incorrect, R.string.ok);
            } else {
                super.showMessage(failedMsg);
            }
        }
    }

    @OnClick({R.id.login_btn, R.id.forget_pwd_btn, R.id.sign_up_skip_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                presenter.login(mLoginUsername.getText(), mLoginPassword.getText());
                break;
            case R.id.forget_pwd_btn:
                navigateTo(ForgetPwdActivity.class);
                break;
            case R.id.sign_up_skip_btn:
                navigateTo(RegisterActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The value is true only when both fields have text; for example, a filled username with
        // an empty password gives false.
        presenter.showLoading(!mLoginUsername.isEmpty() && !mLoginPassword.isEmpty());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on resume so the login button state matches the field contents whenever the
        // screen returns to the front.
        presenter.showLoading(!mLoginUsername.isEmpty() && !mLoginPassword.isEmpty());
    }
}
