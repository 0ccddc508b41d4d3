/*
 * Screen where the user writes and sends a report, built on a base message screen that takes its
 * tips, hint, button and title texts from these overrides. The email and device id come from
 * intent extras, and submitted text is passed with them to the presenter. handleIntent starts the
 * presenter's intent only if some installed activity can handle it.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.content.Intent;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseMessageActivity;
import com.pelralia.hdg.linkhome.contract.IntentContract;
import com.pelralia.hdg.linkhome.presenter.UserReportPresenter;

public class UserReportActivity extends BaseMessageActivity<UserReportPresenter>
        implements IntentContract.View2 {

    public static final String TAG = UserReportActivity.class.getSimpleName();

    private long deviceId;
    private String email;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new UserReportPresenter();
    }

    @Override
    protected int getTipsResId() {
        return R.string.report_your_question;
    }

    @Override
    protected int getHintResId() {
        return R.string.please_fill_in_your_report;
    }

    @Override
    protected int getButtonTextResId() {
        return R.string.send;
    }

    @Override
    protected void initParams() {
        super.initParams();
        email = getIntent().getStringExtra("email");
        // Defaults to -1 when the "device" extra is missing, and that value is passed on as the
        // device id.
        deviceId = getIntent().getLongExtra("device", -1);
    }

    @Override
    protected void onSubmit(String msg) {
        // The presenter receives the device id and email captured in initParams along with the
        // typed message.
        presenter.sendReport(deviceId, email, msg);
    }

    @Override
    protected int getTitleResId() {
        return R.string.user_report;
    }

    @Override
    public void handleIntent(Intent intent) {
        // resolveActivity returns null when no installed app handles the intent. Checking first
        // avoids the ActivityNotFoundException that startActivity would throw, and shows a dialog
        // asking the user to install an email app instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            commonPresenter.showTitleDialog(this, R.string.you_should_install_a_email_app_first, R.string.ok);
        }
    }
}
