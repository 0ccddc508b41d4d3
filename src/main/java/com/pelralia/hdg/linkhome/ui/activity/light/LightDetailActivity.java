/*
 * Shows one light device, found by the MAC in the launching intent, and lets the user rename it,
 * cycle its control state, switch panic mode and pick an automatic mode. The matching settings
 * fragment (sensor, timer or random) is swapped into the light_set_view container. initData reads
 * the device set by initParams and the popup built by initWidgets, so those two must run first.
 * From onResume to onPause the activity listens for property changes on the device's light state
 * object and redraws the matching views on the UI thread. Popup menu entries open other device
 * screens, request report info or delete the device.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.contract.UpdateContract;
import com.pelralia.hdg.linkhome.presenter.LightPresenter;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.UserReportActivity;
import com.pelralia.hdg.linkhome.ui.activity.device.FirmwareUpdateActivity;
import com.pelralia.hdg.linkhome.ui.fragment.light.LightTimerFragment;
import com.pelralia.hdg.linkhome.ui.fragment.light.RandomFragment;
import com.pelralia.hdg.linkhome.ui.fragment.light.SensorFragment;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DeviceNameDialog;
import com.pelralia.hdg.linkhome.ui.widget.light.LightOperateView;
import com.pelralia.hdg.linkhome.ui.widget.light.LightSettingListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuItemListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuPopupWindow;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public class LightDetailActivity extends CommunicationActivity<LightPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, UpdateContract.View2,
        DeviceNameDialog.NameSaveListener, LightSettingListener, MenuItemListener {

    @BindView(R.id.light_model_tv)
    TextView mLightModelTv;
    @BindView(R.id.title_bar)
    LinearLayout mTitleBar;
    @BindView(R.id.light_icon)
    ImageView mLightIcon;
    @BindView(R.id.light_name)
    TextView mLightName;
    @BindView(R.id.light_model)
    ImageView mLightModel;
    @BindView(R.id.light_control_view)
    LightOperateView mLightControlView;
    @BindView(R.id.light_set_view)
    FrameLayout mLightSetView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Popup opened from the "more" toolbar action; it is created in initWidgets and configured in
     * initData.
     */
    private MenuPopupWindow menuPopup;

    /**
     * Tracks whether the popup is open so the "more" action can toggle it; the dismiss listener
     * resets it when the popup closes by any route.
     */
    private boolean menuShowing = false;

    /**
     * Looked up by MAC in initParams; stays null when the intent has no MAC or no device matches,
     * and most entry points check for that.
     */
    private WifiDevice device;
    /**
     * The three settings fragments are created in initData and each gets the device MAC as an
     * argument; replace transactions keep at most one in light_set_view.
     */
    private SensorFragment sensorFragment;

    private LightTimerFragment timerFragment;

    private RandomFragment randomFragment;

    /**
     * Tapping the name opens a rename dialog filled with the current name; tapping the mode label
     * cycles the light's control state and sends it.
     */
    @OnClick({R.id.light_model_tv, R.id.light_name})
    public void OnViewClicked(View view) {
        switch (view.getId()) {
            case R.id.light_name:
                DeviceNameDialog deviceNameDialog = new DeviceNameDialog();
                deviceNameDialog.setTitle(getResources().getString(R.string.change_your_device_name));
                deviceNameDialog.setInitialText(device.getDeviceName());
                deviceNameDialog.setListener(this);
                deviceNameDialog.show(getSupportFragmentManager(), "ChangeName");
                break;
            case R.id.light_model_tv:
                //0-2-1循环改变
                if (device != null && device.isTcpOnline() && device.isLight() && device.getLightStates() != null) {
                    // The cycle is 0 to 2, 2 to 1 and 1 to 0, so a state of 1 becomes 0. Any other
                    // value is left unchanged, but it is still redrawn and sent.
                    switch (device.getLightStates().getState()) {
                        case 0:
                            device.getLightStates().setState(2);
                            break;
                        case 1:
                            device.getLightStates().setState(0);
                            break;
                        case 2:
                            device.getLightStates().setState(1);
                            break;
                    }
                    // The state was already changed locally, so the views show the new state
                    // before the presenter request is made.
                    refreshLightViews();
                    // States 1 and 2 are sent as they are. For state 0 the stored auto model is
                    // sent instead of 0, so with auto model 3 the presenter receives 3.
                    if (device.getLightStates().getState() == 1 || device.getLightStates().getState() == 2) {
                        presenter.setLightModel(device, device.getLightStates().getState());
                    } else {
                        presenter.setLightModel(device, device.getLightStates().getAutoModel());
                    }
                }
                break;
        }
    }

    /**
     * Handles change ids fired by the light state object: 1 animates to the auto model and swaps
     * the fragment, 10 redraws the icon, 16 and 22 refresh all light views, and 17 redraws the
     * panic state. Other ids are ignored. Each branch goes through runOnUiThread, which runs at
     * once on the UI thread and otherwise queues the work there.
     */
    Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case 1:
                    LightDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLightControlView.animateToAutoModel(device);
                            showFragmentForAutoModel();
                        }
                    });
                    break;
                case 10:
                    LightDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceIconLoader.setLightSensorIcon(mLightIcon, device);
                        }
                    });
                    break;
                case 16:
                case 22:
                    LightDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views are refreshed only while the device is online over TCP, so
                            // changes reported while it is offline leave the screen as it was.
                            if (device.isTcpOnline()) {
                                refreshLightViews();
                            }
                        }
                    });
                    break;
                case 17:
                    LightDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLightControlView.setPanicState(device.getLightStates().isPanicOn());
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Puts the MAC under the "device" key, the same key used for intent extras. A null device
     * leaves the fragment without arguments. setArguments must run before the fragment is added,
     * which is why initData calls this before any transaction.
     */
    private void bindDeviceToFragment(Fragment fragment, WifiDevice device) {
        if (device != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("device", device.getMacAddressLong());
            fragment.setArguments(bundle);
        }
    }

    /**
     * Applies the full mode state in one pass. The operate view gets the auto model, plus an
     * editable flag that is true only when the device is online and in state 0. It also gets the
     * online flag and the panic state. The fragment for auto model 0, 3 or 4 is then shown, and
     * other values keep the current fragment.
     */
    private void onTimeout() {
        int autoModel = device.getLightStates().getAutoModel();
        mLightControlView.setMode(autoModel, device.isTcpOnline() && device.getLightStates().getState() == 0);
        mLightControlView.setPanicOffline(device.isTcpOnline());
        mLightControlView.setPanicState(device.getLightStates().isPanicOn());

        switch (autoModel) {
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, sensorFragment).commit();
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, timerFragment).commit();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, randomFragment).commit();
                break;
        }
    }

    /**
     * Redraws panic state, icon, mode label and control view from the device. The enabled flag for
     * each visible fragment is online and state 0, so state 2 locks the fragment's controls.
     * Fragments that are not visible are skipped.
     */
    private void refreshLightViews() {
        mLightControlView.setPanicState(device.getLightStates().isPanicOn());
        DeviceIconLoader.setLightSensorIcon(mLightIcon, device);
        DeviceIconLoader.setLightControl(mLightModelTv, device, LocaleManager.getInstance().getLocalizedResources(LightDetailActivity.this));
        mLightControlView.applyDeviceState(device);

        if (sensorFragment.isVisible()) {
            sensorFragment.setControlsEnabled(device.isTcpOnline() && device.getLightStates().getState() == 0);
        }

        if (timerFragment.isVisible()) {
            timerFragment.setEditable(device.isTcpOnline() && device.getLightStates().getState() == 0);
        }

        if (randomFragment.isVisible()) {
            randomFragment.setRemarkEnabled(device.isTcpOnline() && device.getLightStates().getState() == 0);
        }
    }

    /**
     * Maps auto model 0 to the sensor fragment, 3 to the timer fragment and 4 to the random
     * fragment. Any other value commits no transaction and keeps whatever is shown.
     */
    private void showFragmentForAutoModel() {
        switch (device.getLightStates().getAutoModel()) {
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, sensorFragment).commit();
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, timerFragment).commit();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, randomFragment).commit();
                break;
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new LightPresenter();
    }

    /**
     * Opens the report screen with the device MAC and the given text as the "email" extra; nothing
     * happens without a device.
     */
    @Override
    public void showUpdateInfo(String info) {
        if (device != null) {
            Intent intent = new Intent(this, UserReportActivity.class);
            intent.putExtra("device", device.getMacAddressLong());
            intent.putExtra("email", info);
            startActivity(intent);
        }
    }

    /**
     * Forwards the panic switch from the operate view to the presenter for the current device.
     */
    @Override
    public void onSwitchChanged(boolean isChecked) {
        if (device != null) {
            presenter.setPanicMode(device, isChecked);
        }
    }

    /**
     * Shared by the menu entries. It passes the MAC under "device", which screens such as
     * LightTestActivity read back with getLongExtra and a -1 default.
     */
    protected void startDeviceActivity(Class activityClass) {
        if (device != null) {
            Intent intent = new Intent(this, activityClass);
            intent.putExtra("device", device.getMacAddressLong());
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acivity_light_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.device;
    }

    /**
     * Called by the operate view. The mode argument is sent to the presenter, but the fragment is
     * chosen from the device's stored auto model, not from that argument.
     */
    @Override
    public void onModeChanged(int mode) {
        presenter.setLightModel(device, mode);
        showFragmentForAutoModel();
    }

    /**
     * Updates the label at once and stores the name through DeviceCollection with a null listener,
     * so no result is handled here.
     */
    @Override
    public void onNameSaved(String name) {
        if (device != null) {
            mLightName.setText(name);
            DeviceCollection.getInstance().setDeviceName(device, name, null);
        }
    }

    /**
     * The fragments are created before the device check because refreshLightViews and onTimeout
     * use them. None is added yet, so the first refresh updates only the activity's own views.
     */
    @Override
    public void initData() {
        super.initData();
        sensorFragment = new SensorFragment();
        timerFragment = new LightTimerFragment();
        randomFragment = new RandomFragment();

        if (device != null) {
            mLightName.setText(device.getDeviceName());
            refreshLightViews();
            bindDeviceToFragment(sensorFragment, device);
            bindDeviceToFragment(timerFragment, device);
            bindDeviceToFragment(randomFragment, device);
        }

        menuPopup.showMenu(4);
        menuPopup.setOnItemSelectedListener(this);
        // Closing the popup restores full window alpha, undoing the 0.7 dim applied when it opens,
        // and clears menuShowing so the next tap opens it again.
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

                if (menuShowing) {
                    menuShowing = false;
                }
            }
        });

        if (device != null) {
            mLightControlView.setPanicState(device.getLightStates().isPanicOn());
            // Applies the stored mode and adds the first settings fragment for the current auto
            // model.
            onTimeout();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mLightControlView.setOnModelChangeListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Handles menu positions 4, 5, 7, 8 and 9; other positions do nothing. Delete asks for
     * confirmation first, finishes the screen on success and stays with an error shown on failure.
     */
    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 4:
                startDeviceActivity(FirmwareUpdateActivity.class);
                break;
            case 5:
                presenter.loadEmail();
                break;
            case 7:
                commonPresenter.showTwoButtonDialog(this, R.string.delete_device, R.string.are_you_sure_to_delete_this_device, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceCollection.getInstance().deleteDevice(device,
                                new OnWebOperationListener() {
                                    @Override
                                    public void error(int error) {
                                        showError();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        showEmpty();
                                        finish();
                                    }
                                });
                    }
                });
                break;
            case 8:
                startDeviceActivity(LightBasicSettingActivity.class);
                break;
            case 9:
                startDeviceActivity(LightTestActivity.class);
                break;
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        // -1 is the "no MAC" default, so only a real MAC triggers the lookup.
        long mac = getIntent().getLongExtra("device", -1);
        if (mac != -1) {
            device = DeviceCollection.getInstance().getDevice(mac);
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        menuPopup = new MenuPopupWindow(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The "more" action toggles the popup below the title bar, shifted by -5dp, and dims the
     * window to 0.7 while it is open. The call still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                if (menuPopup != null) {
                    if (!menuShowing) {
                        menuPopup.showAsDropDown(mTitleBar, DisplayUtils.dp2px(LightDetailActivity.this, -5f), 0, Gravity.END);
                        setWindowAlpha(0.7f);
                        menuShowing = true;

                    } else {
                        menuPopup.dismiss();
                        menuShowing = false;
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pairs with onResume so the callback is attached only while the screen is in the foreground
     * and is never registered twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (device != null) {
            device.getLightStates().removeOnPropertyChangedCallback(propertyCallback);
        }
    }

    /**
     * Requests fresh state, reinitialises the timer fragment's toolbar at once, and stops the
     * spinner 3000 ms later. The delayed task checks the refresh layout for null because view
     * unbinding clears that field and the task can run after it.
     */
    @Override
    public void onRefresh() {
        //重新查询状态
        presenter.queryLightState2(device);
        if (timerFragment.isVisible()) {
            timerFragment.initToolbar();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LightDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        if (sensorFragment.isVisible()) {
                            sensorFragment.initToolbar();
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * Registers the change callback that onPause removes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            device.getLightStates().addOnPropertyChangedCallback(propertyCallback);
        }
    }
}
