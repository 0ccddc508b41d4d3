/*
 * Asks for an account email and sends a confirmation request through AccountConfirmPresenter. The
 * send button starts unclickable, and every callback from the email field tells the presenter
 * whether the field has text. updateState then applies the clickability and text colour it is
 * given. Field errors arrive either as error text under the email field or as a dialog.
 * onPositiveClick opens ResetPwdActivity and passes the typed email as the "email" extra.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.contract.NicknameContract;
import com.pelralia.hdg.linkhome.presenter.AccountConfirmPresenter;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;

public class ForgetPwdActivity extends BaseActivity<AccountConfirmPresenter> implements NicknameContract.View2, ViewFocusListener {

    @BindView(R.id.forget_pwd_email)
    CustomEditText mForgetPwdEmail;
    @BindView(R.id.forget_pwd_send_code_btn)
    Button mForgetPwdSendCodeBtn;
    @BindView(R.id.forget_pwd_sign_in)
    TextView mForgetPwdSignIn;

    @Override
    protected void initPresenter() {
        presenter = new AccountConfirmPresenter();
    }

    @Override
    public void showFieldError(int errCode, String message) {
        // Shows errCode and message through the shared commonPresenter dialog, with a single OK
        // label.
        commonPresenter.showMessageDialog(this, errCode, message, R.string.ok, getResources().getColor(R.color.dialog_btn_text_color));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Registered with setOnHasTextListener in initListeners; it passes true only when the
        // email field is non-empty.
        presenter.showLoading(!mForgetPwdEmail.isEmpty());
    }

    @Override
    public void showNicknameSaved(String content) {
        mForgetPwdEmail.setErrorInfo(content);
    }

    @Override
    public void updateState(boolean status, int color) {
        mForgetPwdSendCodeBtn.setClickable(status);
        mForgetPwdSendCodeBtn.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void onPositiveClick(int positionId) {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        // The email goes under the key "email", and ResetPwdActivity must read that same key.
        intent.putExtra("email", mForgetPwdEmail.getText());
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initData() {
        super.initData();
        // Keeps the send button inert until the email field reports text.
        mForgetPwdSendCodeBtn.setClickable(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mForgetPwdEmail.setOnHasTextListener(this);
    }

    @OnClick({R.id.forget_pwd_send_code_btn, R.id.forget_pwd_sign_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_pwd_send_code_btn:
                presenter.sendAccountConfirmation(mForgetPwdEmail.getText());
                break;
            case R.id.forget_pwd_sign_in:
                // Finishing here takes this screen off the back stack, so Back from login does not
                // return to it.
                navigateTo(LoginActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

}
