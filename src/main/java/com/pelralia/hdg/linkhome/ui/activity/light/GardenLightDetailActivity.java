/*
 * Detail screen for one garden light. It shows the name, icon and control state, and it swaps a
 * sensor, timer or random settings fragment into the settings area according to the light's auto
 * model. Its popup menu opens firmware update or basic settings, loads an email through the
 * presenter, or deletes the device. initParams resolves the device from DeviceCollection by the
 * "device" MAC extra, initWidgets creates the popup, and initData creates the three fragments,
 * passes each the same MAC and picks one. The device's light states are the shared state: user
 * actions write them or send commands through LightPresenter, and the property callback registered
 * in onResume redraws views when they change.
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
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.contract.UpdateContract;
import com.pelralia.hdg.linkhome.presenter.LightPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.UserReportActivity;
import com.pelralia.hdg.linkhome.ui.activity.device.FirmwareUpdateActivity;
import com.pelralia.hdg.linkhome.ui.fragment.light.GardenSensorFragment;
import com.pelralia.hdg.linkhome.ui.fragment.light.LightTimerFragment;
import com.pelralia.hdg.linkhome.ui.fragment.light.RandomFragment;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DeviceNameDialog;
import com.pelralia.hdg.linkhome.ui.widget.light.GardenControlView;
import com.pelralia.hdg.linkhome.ui.widget.light.LightSettingListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuItemListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuPopupWindow;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public class GardenLightDetailActivity extends CommunicationActivity<LightPresenter> implements
        SwipeRefreshLayout.OnRefreshListener,
        UpdateContract.View2,
        DeviceNameDialog.NameSaveListener,
        LightSettingListener,
        MenuItemListener{

    @BindView(R.id.title_bar)
    LinearLayout mTitleBar;
    @BindView(R.id.light_icon)
    ImageView mLightIcon;
    @BindView(R.id.light_name)
    TextView mLightName;
    @BindView(R.id.light_model)
    ImageView mLightModel;
    @BindView(R.id.light_model_tv)
    TextView mLightModelTv;
    @BindView(R.id.light_control_view)
    GardenControlView mLightControlView;
    @BindView(R.id.light_set_view)
    FrameLayout mLightSetView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Null when the extra is missing or the MAC is not in DeviceCollection.
     */
    private WifiDevice device;

    /**
     * Created once in initData and reused on every fragment replace, rather than being recreated.
     */
    private GardenSensorFragment sensorFragment;
    private LightTimerFragment timerFragment;
    private RandomFragment randomFragment;
    private MenuPopupWindow menuPopup;
    /**
     * Tracks whether the popup is open so the menu item can toggle it; the dismiss listener resets
     * it whenever the popup closes.
     */
    private boolean menuShowing = false;



    /**
     * Passes only the MAC, as a long under "device", which is the same key the activity itself
     * reads. With a null device no arguments are set.
     */
    private void setDeviceArgument(Fragment fragment, WifiDevice device) {
        if (device != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("device", device.getMacAddressLong());
            fragment.setArguments(bundle);
        }
    }

    /**
     * Auto model 0 shows the sensor fragment, 3 the timer fragment and 4 the random fragment; any
     * other model leaves the settings area unchanged. The second setMode argument here is true
     * only when the device is online and state is 0.
     */
    private void initControlView() {
        int model = device.getLightStates().getAutoModel();
        mLightControlView.setMode(model, device.isTcpOnline() && device.getLightStates().getState() == 0);
        mLightControlView.setPanicOffline(device.isTcpOnline());
        mLightControlView.setPanicState(device.getLightStates().isPanicOn());
        switch (model) {
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, sensorFragment).commit();
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, timerFragment).commit();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, randomFragment).commit();
                break;
            default:
                break;
        }
    }

    protected void startActivityForDevice(Class target) {
        if (device != null) {
            Intent intent = new Intent(this, target);
            intent.putExtra("device", device.getMacAddressLong());
            startActivity(intent);
        }
    }

    @OnClick({R.id.light_name, R.id.light_model_tv})
    public void OnViewClicked(View view) {
        switch (view.getId()) {
            case R.id.light_name:
                DeviceNameDialog nameChanger = new DeviceNameDialog();
                nameChanger.setTitle(getResources().getString(R.string.change_your_device_name));
                nameChanger.setInitialText(device.getDeviceName());
                nameChanger.setListener(this);
                nameChanger.show(getSupportFragmentManager(), "ChangeName");
                break;

            case R.id.light_model_tv:
                // Taps are ignored unless the light is online and has states, because the cycle
                // below writes them.
                if (device == null || !device.isTcpOnline() || !device.isLight() || device.getLightStates() == null) {
                    return;
                }
                int state = device.getLightStates().getState();
                // Cycles the state 0 -> 2 -> 1 -> 0, and leaving 0 also clears the panic display.
                // Unknown states are left as they are.
                switch (state) {
                    case 0:
                        device.getLightStates().setState(2);
                        mLightControlView.setPanicState(false);
                        break;
                    case 1:
                        device.getLightStates().setState(0);
                        break;
                    case 2:
                        device.getLightStates().setState(1);
                        break;
                    default:
                        break;
                }
                // The local state is updated and redrawn before the command is sent, so the screen
                // changes without waiting for the device.
                refreshLightStatus();
                int newState = device.getLightStates().getState();
                // States 1 and 2 are sent as the model itself, while on returning to 0 the stored
                // auto model is sent instead. Example: state 2 becomes 1 and model 1 is sent;
                // state 1 becomes 0 and, with auto model 3, model 3 is sent.
                presenter.setLightModel(device, newState == 1 || newState == 2 ? newState : device.getLightStates().getAutoModel());
                break;
            default:
                break;
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new LightPresenter();
    }

    @Override
    public void initData() {
        super.initData();

        // The fragments are created before the device check, so the later isVisible checks in
        // refreshLightStatus and onRefresh find them set.
        sensorFragment = new GardenSensorFragment();
        timerFragment = new LightTimerFragment();
        randomFragment = new RandomFragment();
        if (device != null) {
            mLightName.setText(device.getDeviceName());
            refreshLightStatus();
            setDeviceArgument(sensorFragment, device);
            setDeviceArgument(timerFragment, device);
            setDeviceArgument(randomFragment, device);
        }
        // The popup is shown in menu mode 8; the ids it reports back are handled in
        // onItemSelected.
        menuPopup.showMenu(8);
        menuPopup.setOnItemSelectedListener(this);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window opacity that was dimmed when the popup opened, and
                // clears the flag however the popup was closed.
                setWindowAlpha(1f);
                if (menuShowing) {
                    menuShowing = false;
                }
            }
        });
        if (device != null) {
            mLightControlView.setPanicState(device.getLightStates().isPanicOn());
            initControlView();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mLightControlView.setOnModelChangeListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_graden_light;
    }

    @Override
    protected int getTitleResId() {
        return R.string.device;
    }

    @Override
    public void onModeChanged(int model) {
        presenter.setLightModel(device, model);
        showAutoModeFragment();
    }

    /**
     * Uses the same model-to-fragment mapping as initControlView, without touching the control
     * view.
     */
    private void showAutoModeFragment() {
        int model = device.getLightStates().getAutoModel();
        switch (model) {
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, sensorFragment).commit();
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, timerFragment).commit();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.light_set_view, randomFragment).commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        // -1 means no extra was passed, which leaves device null.
        long macAddress = getIntent().getLongExtra("device", -1L);
        if (macAddress != -1L) {
            final DeviceCollection collection = DeviceCollection.getInstance();
            device = collection.getDevice(macAddress);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                if (menuPopup != null) {
                    if (!menuShowing) {
                        // Drops down under the title bar, aligned to its end and shifted by -5 dp
                        // converted to pixels, then dims the window to 70%.
                        menuPopup.showAsDropDown(mTitleBar, DisplayUtils.dp2px(this, -5.0F), 0, Gravity.END);
                        setWindowAlpha(0.7f);
                        menuShowing = true;
                    } else {
                        menuPopup.dismiss();
                        menuShowing = false;
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showUpdateInfo(String info) {
        // Opens UserReportActivity with the device MAC and the given string under "email"; nothing
        // happens without a device.
        if (device != null) {
            Intent intent = new Intent(this, UserReportActivity.class);
            intent.putExtra("device", device.getMacAddressLong());
            intent.putExtra("email", info);
            startActivity(intent);
        }
    }

    @Override
    public void onItemSelected(int itemId) {
        // Ids from the popup: 4 opens firmware update, 5 loads the email through the presenter, 7
        // deletes the device after confirmation, and 8 opens basic settings.
        switch (itemId) {
            case 4:
                startActivityForDevice(FirmwareUpdateActivity.class);
                break;
            case 5:
                presenter.loadEmail();
                break;
            case 7:
                commonPresenter.showTwoButtonDialog(this, R.string.delete_device, R.string.are_you_sure_to_delete_this_device, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success the empty state is shown and the activity finishes; on error
                        // it stays open and shows the error state.
                        DeviceCollection.getInstance().deleteDevice(device, new OnWebOperationListener() {
                            @Override
                            public void error(int code) {
                                showError();
                            }

                            @Override
                            public void onSuccess() {
                                showEmpty();
                                GardenLightDetailActivity.this.finish();
                            }
                        });
                    }
                });
                break;
            case 8:
                startActivityForDevice(GardenBasicSettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Each view update is posted with runOnUiThread because property changes may arrive off the
     * main thread. Ids that are not listed are ignored.
     */
    Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case 1:
                    // 自动模式切换
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike initControlView, this passes true when the device is offline
                            // or when state is 0.
                            mLightControlView.setMode(device.getLightStates().getAutoModel(), !device.isTcpOnline() || device.getLightStates().getState() == 0);
                            showAutoModeFragment();
                        }
                    });
                    break;
                case 17:
                    // 紧急模式开关状态改变
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLightControlView.setPanicState(device.getLightStates().isPanicOn());
                        }
                    });
                    break;
                // These three ids all trigger a full refresh, but only while the device is online.
                case 10:
                case 16:
                case 22:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (device.isTcpOnline()) {
                                refreshLightStatus();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Redraws the icon, control label and mode, then passes a flag to whichever fragment is
     * visible. The flag is true only when the device is online and state is 0; for example, an
     * online light with state 2 passes false.
     */
    private void refreshLightStatus() {
        DeviceIconLoader.setLightSensorIcon(mLightIcon, device);
        DeviceIconLoader.setLightControl(mLightModelTv, device, LocaleManager.getInstance().getLocalizedResources(this));
        mLightControlView.setMode(device.getLightStates().getAutoModel(), !device.isTcpOnline() || device.getLightStates().getState() == 0);
        if (sensorFragment.isVisible()) {
            sensorFragment.setManualEnabled(device.isTcpOnline() && device.getLightStates().getState() == 0);
        }
        if (timerFragment.isVisible()) {
            timerFragment.setEditable(device.isTcpOnline() && device.getLightStates().getState() == 0);
        }
        if (randomFragment.isVisible()) {
            randomFragment.setRemarkEnabled(device.isTcpOnline() && device.getLightStates().getState() == 0);
        }
    }

    @Override
    public void onNameSaved(String deviceName) {
        if (device != null) {
            mLightName.setText(deviceName);
            // The label changes immediately, and the name is saved with a null listener, so the
            // result is not reported here.
            DeviceCollection.getInstance().setDeviceName(device, deviceName, null);
        }
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        if (device != null) {
            // Forwards the panic switch to the presenter; no local state is changed here.
            presenter.setPanicMode(device, checked);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (device != null) {
            // Paired with the add in onResume, so changes are observed only while the screen is in
            // front.
            device.getLightStates().removeOnPropertyChangedCallback(propertyCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            // Each return to the screen requests fresh state before it starts listening for
            // changes.
            presenter.queryLightState2(device);
            device.getLightStates().addOnPropertyChangedCallback(propertyCallback);
        }
    }

    @Override
    public void onRefresh() {
        // State is requested immediately, but the spinner is stopped after a fixed 3000 ms rather
        // than when the reply arrives.
        presenter.queryLightState2(device);
        if (timerFragment.isVisible()) {
            timerFragment.initToolbar();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is checked because the delayed task can run after the bound
                        // views have been cleared.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // 刷新 sensor
                        if (sensorFragment.isVisible()) {
                            sensorFragment.initToolbar();
                        }
                    }
                });
            }
        }, 3000L);
    }
}
