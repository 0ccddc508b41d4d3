/*
 * Lets the user enter a new Wi-Fi name and password for an existing device and waits until that
 * device is reachable again. The device is the long mac address from the "device" extra, and
 * WifiSmartLinkPresenter is built with it. Pressing save stores the account, starts smart linking
 * and sets mConnecting. Only while that flag is set does a matching UDP_ACCESSIBLE event mark
 * success, lock the device, cancel linking and show the success dialog. A connecting-dialog
 * timeout cancels linking and shows the failure dialog. Pressing the dialog button then closes the
 * screen after success, or clears mConnecting otherwise.
 */
package com.pelralia.hdg.linkhome.ui.activity.connect;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.DeviceConnectionEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.contract.SmartLinkContract;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.presenter.WifiSmartLinkPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.widget.dialog.ConnectingDialog;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;
import com.hiflying.smartlink.SmartLinkedModule;

public class ReConnectActivity extends CommunicationActivity<WifiSmartLinkPresenter> implements SmartLinkContract.View2, ConnectingDialog.TimeoutListener, ViewFocusListener {
    public static final String TAG = ReConnectActivity.class.getSimpleName();

    @BindView(R.id.connect_wifi_sid)
    CustomEditText mConnectWifiSid;
    @BindView(R.id.connect_wifi_pwd)
    CustomEditText mConnectWifiPwd;
    @BindView(R.id.save)
    Button mButton;

    /**
     * Created anew on each showLoading call, so hideLoading can dismiss only the most recent
     * dialog.
     */
    private ConnectingDialog mConnectingDialog;
    /**
     * Mac address of the device being reconnected, or -1 when the extra is missing; register
     * compares each event's mac against it.
     */
    private long mDeviceId;
    /**
     * Key received through showConfirmResult and passed back unchanged when the account is saved.
     */
    private String mWifiKey;
    /**
     * mConnecting gates event handling and is cleared in onPositiveClick when no success came;
     * mConnected decides whether that click finishes the screen.
     */
    private boolean mConnecting,mConnected;


    @OnClick(R.id.save)
    public void onViewClicked(View view) {
        switch (view.getId()){
           case R.id.save:
               // The flag is set before linking starts, so a connection event that arrives during
               // linking is already accepted.
               mConnecting = true;
               presenter.saveWifiAccount(mConnectWifiSid.getText(),mConnectWifiPwd.getText(),mWifiKey);
               presenter.startLinking(mConnectWifiSid.getText(),mConnectWifiPwd.getText());
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new WifiSmartLinkPresenter(mDeviceId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Passes whether both fields hold text; initData runs the same check for the first state.
        presenter.showLoading(!mConnectWifiSid.isEmpty() && !mConnectWifiPwd.isEmpty());
    }



    @Override
    public void onLinked(SmartLinkedModule module) {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onTimeOut() {

    }


    @Override
    public void register(BaseEvent commonEvent) {
        Log.d(TAG,"commonEvent:"+commonEvent.toString());
        // Any other event type, another mac, another connection code or an event while not
        // connecting is only logged; for example, an accessible event for a different device is
        // ignored.
        if((commonEvent instanceof DeviceConnectionEvent)){
            DeviceConnectionEvent.ConnectionCode connectionCode = ((DeviceConnectionEvent) commonEvent).getConnectionCode();
            long dmac = ((DeviceConnectionEvent) commonEvent).getMacAddress();
            if(connectionCode == DeviceConnectionEvent.ConnectionCode.UDP_ACCESSIBLE
                    && mDeviceId == dmac && mConnecting){
                Log.d(TAG,"connected macAddress:"+NetUtil.formatMac(dmac));
                Log.d(TAG,"macAddress:"+NetUtil.formatMac(dmac));
                mConnected = true;
                WifiDevice device = DeviceCollection.getInstance().getDevice(mDeviceId);
                DeviceBehavior.getInstance().lockDeviceWithLocation(device, true,5);
                commonPresenter.showTitleDialog(this, R.string.swich_wifi_successfully, R.string.ok);
                // Linking stops once the device has been found, so the connecting timeout that
                // follows no longer cancels anything.
                presenter.cancelLinking();

            }
        }
    }


    @Override
    public void showConfigResult(String wifiSid, String pwd,String wifikey) {
        // Stores the key and prefills both fields with the saved account.
        mWifiKey = wifikey;
        mConnectWifiSid.setText(wifiSid);
        mConnectWifiPwd.setText(pwd);
    }

    @Override
    public void updateState(boolean canFinish, @ColorRes int textColorId) {
        // The button keeps its place but only reacts to clicks when canFinish is true.
        mButton.setTextColor(getResources().getColor(textColorId));
        mButton.setClickable(canFinish);
    }

    @Override
    public void onPositiveClick(int which) {
        super.onPositiveClick(which);
        // Without a connection the screen stays open and a later save can start again; after
        // success it is removed from the activity stack and finished.
        if (!mConnected){
            mConnecting  = false;
        }else {
            ActivityStack.getInstance().removeAndFinish(this);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }


    @Override
    protected int getTitleResId() {
        return R.string.Switch_Wifi;
    }

    @Override
    protected void initParams() {
        super.initParams();
        mDeviceId = getIntent().getLongExtra("device",-1l);
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy.
        presenter.registerNetworkReceiver((Context) this);
        presenter.showLoading(!mConnectWifiSid.isEmpty() && !mConnectWifiPwd.isEmpty());
    }




    @Override
    protected void initListeners() {
        super.initListeners();
        // Both fields report text changes to onFocusChange, which re-evaluates the button state.
        mConnectWifiSid.setOnHasTextListener(this);
        mConnectWifiPwd.setOnHasTextListener(this);

    }




    @Override
    public void startSmartLink() {

    }




    @Override
    public void showLoading() {
        // The listener is attached after show, and its timeout reaches onTimeout below.
        mConnectingDialog = new ConnectingDialog();
        mConnectingDialog.show(getSupportFragmentManager(),"Connecting");
        mConnectingDialog.setListener(this);
    }

    @Override
    public void hideLoading() {
        if (mConnectingDialog != null){
            mConnectingDialog.dismiss();
        }
    }

    @Override
    public void onTimeout() {
        // mConnecting stays set here; it is only cleared when the user presses the failure dialog
        // button and onPositiveClick runs.
        presenter.cancelLinking();
        commonPresenter.showMessageDialog(this, R.string.switch_wifi_failed,
                getResources().getString(R.string.please_try_again),
                R.string.ok, getResources().getColor(R.color.dialog_btn_text_color));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unregisterNetworkReceiver(this);
    }
}
