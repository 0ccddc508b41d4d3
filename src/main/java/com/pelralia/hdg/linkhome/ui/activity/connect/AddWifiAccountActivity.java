/*
 * Collects the Wi‑Fi name and password for device setup and passes them to ConnectNewActivity as
 * intent extras when the save button is tapped. A NetworkChangePresenter is registered in onResume
 * and unregistered in onDestroy. On each resume, and whenever a field reports through the
 * ViewFocusListener callback, the activity passes "both fields non-empty" to
 * presenter.showLoading. updateState applies an enabled flag and a colour to the save button. Back
 * navigation also finishes ConnectNewActivity through ActivityStack.
 */
package com.pelralia.hdg.linkhome.ui.activity.connect;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.contract.LoginContract;
import com.pelralia.hdg.linkhome.mvp.common.NetworkChangePresenter;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;

/**
 * 填入配网信息后进入“添加设备”页面
 */
public class AddWifiAccountActivity extends CommunicationActivity<NetworkChangePresenter> implements LoginContract.View2, ViewFocusListener {
    public static final String TAG = AddWifiAccountActivity.class.getSimpleName();
    @BindView(R.id.connect_wifi_sid)
    CustomEditText mConnectWifiSid;
    @BindView(R.id.connect_wifi_pwd)
    CustomEditText mConnectWifiPwd;
    @BindView(R.id.save)
    Button mButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    /**
     * Presenter的初始化方法
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Assigned here because onResume, onFocusChange and onDestroy all use presenter without a
        // null check.
        presenter = new NetworkChangePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.register((Context) this);
        // True only when both fields hold text; for example, a filled SSID with an empty password
        // gives false.
        presenter.showLoading(!(mConnectWifiSid.isEmpty() || mConnectWifiPwd.isEmpty()));
    }

    /**
     * 该页面标题的资源id
     */
    @Override
    protected int getTitleResId() {
        return R.string.Find_new_devices;
    }

    /**
     * 绑定所有的监听方法
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        // Both edit fields report to onFocusChange, so editing either one re-evaluates the button
        // state.
        mConnectWifiSid.setOnHasTextListener(this);
        mConnectWifiPwd.setOnHasTextListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This is the same rule as in onResume: enabled only when neither field is empty.
        presenter.showLoading(!(mConnectWifiSid.isEmpty() || mConnectWifiPwd.isEmpty()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides this screen, ActivityStack is also asked to finish ConnectNewActivity.
        ActivityStack.getInstance().finishActivity(ConnectNewActivity.class);
    }

    @Override
    public void fillAccount(String account, String password) {
        mConnectWifiSid.setText(account);
    }

    @OnClick({R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save:
                Intent intent = new Intent(this, ConnectNewActivity.class);
                // These keys must match the ones read in ConnectNewActivity.initParams. The
                // raw, unfiltered text is sent.
                intent.putExtra("wifi_account", mConnectWifiSid.getTextNoFilter());
                intent.putExtra("wifi_password", mConnectWifiPwd.getTextNoFilter());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unregister(this);
    }

    @Override
    public void navigateHome() {
        // Clears both fields; the button state is next recomputed on the following onResume or
        // field callback.
        mConnectWifiSid.setText("");
        mConnectWifiPwd.setText("");
    }


    @Override
    public void updateState(boolean enabled, int color) {
        // color is a resource id that is resolved here, not a colour value; setClickable(false)
        // blocks taps.
        mButton.setTextColor(getResources().getColor(color));
        mButton.setClickable(enabled);
    }

}
