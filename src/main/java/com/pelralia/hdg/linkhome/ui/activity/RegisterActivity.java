/*
 * Registration screen that collects an email, a confirmation email, a password and a repeated
 * password and passes them with a country, province and city to a RegisterPresenter. Each of the
 * four CustomEditText fields and the agree checkbox calls back into this activity. On each
 * callback it recomputes one readiness flag from all five inputs and hands it to the presenter.
 * updateState is the view-side hook that sets the button's clickability and text color. Each
 * presenter message callback writes its text as the error of one fixed field, and the region
 * fields are filled by the LocationHelper callback.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.contract.EditContract;
import com.pelralia.hdg.linkhome.presenter.RegisterPresenter;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;
import com.pelralia.hdg.linkhome.utils.location.LocationHelper;

/**
 * Registration screen. The register button starts unclickable. It is re-enabled through
 * presenter.showLoading, which receives the agree checkbox state plus non-empty checks on
 * all four text fields.
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements CompoundButton.OnCheckedChangeListener,
        EditContract.View2, ViewFocusListener, LocationHelper.LocationListener {

    @BindView(R.id.term_of_service)
    Button mTermOfService;
    @BindView(R.id.register_user_email)
    CustomEditText mRegisterUserEmail;
    @BindView(R.id.register_user_pwd)
    CustomEditText mRegisterUserPwd;
    @BindView(R.id.register_user_re_pwd)
    CustomEditText mRegisterUserRePwd;
    @BindView(R.id.register_confirm_user_email)
    CustomEditText mConfirmEmail;
    @BindView(R.id.register_btn)
    Button mRegisterBtn;
    @BindView(R.id.register_ll_info)
    LinearLayout mRegisterLlInfo;
    @BindView(R.id.register_agree)
    CheckBox mRegisterAgree;
    @BindView(R.id.register_sign_up)
    TextView mRegisterSignUp;

    /**
     * The region starts as empty strings, so a register press before onRegionSelected has run
     * sends empty strings rather than null.
     */
    private String country = "";
    private String province = "";
    private String city = "";

    @Override
    protected void initPresenter() {
        presenter = new RegisterPresenter();
    }

    /**
     * Wired by the generated binding through debounced click listeners. Register forwards the raw
     * text of all four fields and lets the presenter check it. Sign-up opens the login screen and
     * finishes this one, so pressing back there does not return here.
     */
    @OnClick({R.id.register_btn, R.id.term_of_service, R.id.register_sign_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                presenter.register(mRegisterUserEmail.getText(), mConfirmEmail.getText(),
                        mRegisterUserPwd.getText(), mRegisterUserRePwd.getText(),
                        country, province, city);
                break;
            case R.id.term_of_service:
                navigateTo(TermsOfServiceActivity.class);
                break;
            case R.id.register_sign_up:
                navigateTo(LoginActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Any one field's callback re-reads every field, because the flag must reflect the whole
        // form. Example: agree checked and three fields filled but the confirmation email empty
        // gives false.
        presenter.showLoading(mRegisterAgree.isChecked() && !mRegisterUserRePwd.isEmpty() && !mRegisterUserPwd.isEmpty() &&
                !mRegisterUserEmail.isEmpty() && !mConfirmEmail.isEmpty());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uses the new checked state from the callback argument together with the same four
        // emptiness checks as onFocusChange.
        presenter.showLoading(isChecked && !mRegisterUserRePwd.isEmpty() && !mRegisterUserPwd.isEmpty() &&
                !mRegisterUserEmail.isEmpty() && !mConfirmEmail.isEmpty());
    }

    @Override
    public void showTip(String text) {
        // The presenter's messages are split across fields: showTip goes to the email field,
        // showHint to the repeated password, showAlert to the confirmation email and setInputText
        // to the password.
        mRegisterUserEmail.setErrorInfo(text);
    }

    @Override
    public void onRegionSelected(String country, String province, String city) {
        this.country = country;
        this.province = province;
        this.city = city;
        Log.d(className, "country:" + country + ", province:" + province + ", city:" + city);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showHint(String text) {
        mRegisterUserRePwd.setErrorInfo(text);
    }

    @Override
    public void showAlert(String text) {
        mConfirmEmail.setErrorInfo(text);
    }

    @Override
    public void clearInput() {
        // Called after registration succeeds. It removes this screen and the login screen from the
        // app's activity stack before opening the main screen, so neither is left behind it.
        ActivityStack.getInstance().removeAndFinish(this);
        ActivityStack.getInstance().finishActivity(LoginActivity.class);
        navigateTo(MainActivity.class);
    }

    @Override
    public void setInputText(String text) {
        mRegisterUserPwd.setErrorInfo(text);
    }

    @Override
    public void updateState(boolean clickable, int colorResId) {
        mRegisterBtn.setClickable(clickable);
        mRegisterBtn.setTextColor(getResources().getColor(colorResId));
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        // The register button stays unclickable until a readiness check reports that every input
        // is filled.
        mRegisterBtn.setClickable(false);
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRegisterUserEmail.setOnHasTextListener(this);
        mRegisterUserPwd.setOnHasTextListener(this);
        mRegisterUserRePwd.setOnHasTextListener(this);
        mConfirmEmail.setOnHasTextListener(this);
        mRegisterAgree.setOnCheckedChangeListener(this);
        // Starts a location request; the region itself arrives later through onRegionSelected and
        // is stored in the three fields.
        LocationHelper.getInstance().requestLocation();
        LocationHelper.getInstance().setLocationListener(this);
    }
}
