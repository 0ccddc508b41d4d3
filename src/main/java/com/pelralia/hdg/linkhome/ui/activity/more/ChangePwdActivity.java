/*
 * Lets the user change the password through three input fields: original, new and confirmation.
 * Each field reports text changes back to this activity, which then tells the presenter whether
 * all three are filled. Results come back through the RegisterContract.View2 methods: updateState
 * sets the save button's state, the error methods mark a field, and startCountdown closes the
 * page. The save button sends the three texts to the presenter's changePassword.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.contract.RegisterContract;
import com.pelralia.hdg.linkhome.presenter.ChangePasswordPresenter;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;

/**
 * 更改密码页面
 */
public class ChangePwdActivity extends CommunicationActivity<ChangePasswordPresenter> implements RegisterContract.View2, ViewFocusListener {

    @BindView(R.id.change_pwd_origin_pwd)
    CustomEditText mChangePwdOriginPwd;
    @BindView(R.id.change_pwd_new_pwd)
    CustomEditText mChangePwdNewPwd;
    @BindView(R.id.change_pwd_confirm_pwd)
    CustomEditText mChangePwdConfirmPwd;
    @BindView(R.id.save_new_pwd)
    Button mSaveNewPwd;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new ChangePasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Change_password;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // All three fields share this listener, so editing any of them reruns the all-filled check
        // in onFocusChange.
        mChangePwdOriginPwd.setOnHasTextListener(this);
        mChangePwdConfirmPwd.setOnHasTextListener(this);
        mChangePwdNewPwd.setOnHasTextListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs once at start so the save button state matches any text already in the fields; the
        // argument is true only when all three are non-empty.
        presenter.showLoading(!mChangePwdOriginPwd.isEmpty() && !mChangePwdNewPwd.isEmpty() && !mChangePwdConfirmPwd.isEmpty());
    }

    @Override
    public void showPasswordError(String err) {
        // Password errors go to the confirmation field, phone errors to the original field and
        // code errors to the new field; the contract's method names are kept as they stand.
        mChangePwdConfirmPwd.setErrorInfo(err);
    }

    @Override
    public void showPhoneError(String err) {
        mChangePwdOriginPwd.setErrorInfo(err);
    }

    @Override
    public void showCodeError(String err) {
        mChangePwdNewPwd.setErrorInfo(err);
    }

    @Override
    public void updateState(boolean enable, int color) {
        // color is a color resource id resolved through ContextCompat; setClickable(false) only
        // stops taps and leaves the button enabled.
        mSaveNewPwd.setClickable(enable);
        mSaveNewPwd.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        presenter.showLoading(!mChangePwdOriginPwd.isEmpty() && !mChangePwdNewPwd.isEmpty() && !mChangePwdConfirmPwd.isEmpty());
    }

    @Override
    public void startCountdown() {
        // Hides the loading state before the page closes.
        hideLoading();
        finish();
    }

    @OnClick(R.id.save_new_pwd)
    public void onClicked() {
        // Passes the texts as typed, in the order original, new, confirmation; this method does no
        // checking of its own.
        presenter.changePassword(mChangePwdOriginPwd.getText(), mChangePwdNewPwd.getText(), mChangePwdConfirmPwd.getText());
    }
}
