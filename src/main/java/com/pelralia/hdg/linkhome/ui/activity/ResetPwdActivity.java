/*
 * Password reset screen for an email passed in the intent extra "email". On start it asks the
 * presenter to send a verification code, and the code button can ask again. The code, new password
 * and repeated password fields feed one readiness flag to the presenter, and updateState sets the
 * reset button's clickability and text color. Presenter messages become error text on fixed
 * fields. On success a dialog is shown, and onPositiveClick closes this screen and the
 * forget-password screen.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.contract.ImageContract;
import com.pelralia.hdg.linkhome.presenter.ForgetPasswordPresenter;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;

public class ResetPwdActivity extends BaseActivity<ForgetPasswordPresenter> implements ImageContract.View2,
        ViewFocusListener {

    @BindView(R.id.reset_auth_code_et)
    CustomEditText mResetAuthCodeEt;
    @BindView(R.id.reset_auth_code_btn)
    Button mResetAuthCodeBtn;
    @BindView(R.id.reset_user_pwd)
    CustomEditText mResetUserPwd;
    @BindView(R.id.reset_user_re_pwd)
    CustomEditText mResetUserRePwd;
    @BindView(R.id.reset_pwd_btn)
    Button mResetPwdBtn;
    @BindView(R.id.reset_back)
    TextView mResetBack;

    /**
     * Read from the intent in initParams; it is null if the extra is absent and is passed on
     * unchanged.
     */
    private String email;

    @Override
    protected void initPresenter() {
        presenter = new ForgetPasswordPresenter();
    }

    @OnClick({R.id.reset_auth_code_btn, R.id.reset_pwd_btn, R.id.reset_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_auth_code_btn:
                // Same call as the one in initData, but with true rather than false as the second
                // argument.
                presenter.sendVerifyCode(email, true);
                break;
            case R.id.reset_pwd_btn:
                presenter.resetPassword(email, mResetAuthCodeEt.getText(), mResetUserPwd.getText(),
                        mResetUserRePwd.getText());
                break;
            case R.id.reset_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showImage(Drawable background, int textColor, boolean clickable) {
        mResetAuthCodeBtn.setBackground(background);
        mResetAuthCodeBtn.setTextColor(textColor);
        mResetAuthCodeBtn.setClickable(clickable);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // True only when all three fields hold text; for example, an empty code field keeps the
        // reset button disabled.
        boolean b = !mResetAuthCodeEt.isEmpty() && !mResetUserPwd.isEmpty() && !mResetUserRePwd.isEmpty();
        presenter.showLoading(b);
    }

    @Override
    public void showImageUrl(String imageUrl) {
        // Sets the code button's label to the text the presenter supplies.
        mResetAuthCodeBtn.setText(imageUrl);
    }

    @Override
    public void updateState(boolean clickable, int colorResId) {
        mResetPwdBtn.setClickable(clickable);
        mResetPwdBtn.setTextColor(getResources().getColor(colorResId));
    }

    @Override
    public void clearImage() {
        // Shows success in a message dialog. Closing this screen and the forget-password screen is
        // left to onPositiveClick.
        commonPresenter.showMessageDialog(this, R.string.password_reset_successfully, "",
                R.string.ok, getResources().getColor(R.color.dialog_btn_text_color));
    }

    @Override
    public void onPositiveClick(int type) {
        super.onPositiveClick(type);
        // Finishes both the reset screen and the forget-password screen.
        ActivityStack.getInstance().removeAndFinish(this);
        ActivityStack.getInstance().finishActivity(ForgetPwdActivity.class);
    }

    @Override
    public void showUploadError(String info) {
        mResetUserPwd.setErrorInfo(info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void showImageInfo(String info) {
        mResetUserRePwd.setErrorInfo(info);
    }

    @Override
    public void showSaveResult(String info) {
        mResetAuthCodeEt.setErrorInfo(info);
    }

    @Override
    public void initData() {
        // email must already have been read by initParams; otherwise null is sent. The reset
        // button starts unclickable until the three fields are filled.
        presenter.sendVerifyCode(email, false);
        mResetPwdBtn.setClickable(false);
    }

    @Override
    protected void initParams() {
        super.initParams();
        email = getIntent().getStringExtra("email");
    }

    @Override
    protected void initListeners() {
        mResetAuthCodeEt.setOnHasTextListener(this);
        mResetUserRePwd.setOnHasTextListener(this);
        mResetUserPwd.setOnHasTextListener(this);
    }
}
