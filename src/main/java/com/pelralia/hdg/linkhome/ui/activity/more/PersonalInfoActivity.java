/*
 * Shows the signed-in account name and a time zone, links to the password-change screen, and runs
 * account deletion through a chain of dialogs. The delete button opens a confirm dialog, and its
 * listener opens a text-entry dialog whose result comes back to onNameSaved. That input is checked
 * against the password held by UserModel, and only an exact match asks the AccountPresenter to
 * delete the account. When showResetSuccess is called, it shows a dialog titled with the
 * deletion-success string. Confirming that dialog reaches onPositiveClick with the same id, which
 * finishes every activity and opens the login screen.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.contract.ResetContract;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.presenter.AccountPresenter;
import com.pelralia.hdg.linkhome.ui.activity.LoginActivity;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DeviceNameDialog;

import java.util.TimeZone;

/**
 * 类说明: 个人信息
 */

public class PersonalInfoActivity extends CommunicationActivity<AccountPresenter> implements ResetContract.View2, DeviceNameDialog.NameSaveListener {

    @BindView(R.id.personal_account)
    TextView mPersonalAccount;
    @BindView(R.id.personal_time_zone)
    TextView mPersonalTimeZone;
    @BindView(R.id.btn_change_pwd)
    Button mBtnChangePwd;
    @BindView(R.id.btn_delete_account)
    Button mBtnDeleteAccount;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Creates the AccountPresenter that onNameSaved later uses to request deletion.
        presenter = new AccountPresenter();
    }

    @Override
    public void onPositiveClick(int id) {
        super.onPositiveClick(id);
        // The id tested here is the same string id that showResetSuccess uses as the dialog title,
        // so only the deletion-success dialog leads on to the login screen.
        if (id == R.string.acount_delete_successfully) {
            // Activities are finished before login opens, so the screens of the deleted account
            // are not left underneath it.
            ActivityStack.getInstance().finishAllActivities();
            navigateTo(LoginActivity.class);
        }
    }

    @Override
    public void showResetSuccess() {
        commonPresenter.showTitleDialog(this, R.string.acount_delete_successfully, R.string.ok);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accunt_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.personal_information;
    }

    @Override
    public void onNameSaved(String name) {
        // Null or empty input brings up a prompt to enter the password, and no comparison is made.
        if (TextUtils.isEmpty(name)) {
            commonPresenter.showTitleDialog(this,R.string.please_input_password,R.string.ok);
        } else {
            // This is a plain, case-sensitive string comparison with the stored password, and
            // deletion is requested only on an exact match.
            if (!name.equals(UserModel.getInstance().getPassword())) {
                commonPresenter.showTitleDialog(this,R.string.error_password,R.string.ok);
            } else {
                presenter.deleteAccount();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        mPersonalAccount.setText(UserModel.getInstance().getUsername());
        // A stored zone id takes priority, and the device default id such as "Europe/Paris" is
        // shown only when it is null or empty.
        String zoneId = LocationInfo.getInstance().getZoneId();
        if (!TextUtils.isEmpty(zoneId)) {
            mPersonalTimeZone.setText(zoneId);
        } else {
            mPersonalTimeZone.setText(TimeZone.getDefault().getID());
        }
    }

    @OnClick({R.id.btn_change_pwd, R.id.btn_delete_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_pwd:
                navigateTo(ChangePwdActivity.class);
                break;
            case R.id.btn_delete_account:
                // The listener passed here opens a DeviceNameDialog reused as a password prompt,
                // and setListener(this) sends the typed text to onNameSaved.
                commonPresenter.showTwoButtonDialog(this, R.string.do_you_confirm_to_delete_your_account, R.string.your_acctount_will_delete, R.string.ok,
                        R.string.cancel, (dialog, which) -> {
                            DeviceNameDialog deviceNameDialog = new DeviceNameDialog();
                            deviceNameDialog.setTitle(getResources().getString(R.string.enter_the_passowrd_to_delete_the_account));
                            deviceNameDialog.setConfirmTextRes(R.string.delete);
                            deviceNameDialog.setListener(PersonalInfoActivity.this);
                            deviceNameDialog.show(getSupportFragmentManager(), "DeviceName");
                        });
                break;
        }

    }
}
