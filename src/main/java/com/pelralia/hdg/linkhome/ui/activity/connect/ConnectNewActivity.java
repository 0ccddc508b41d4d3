/*
 * Runs the Wi‑Fi provisioning search and device-adding screen, using the account and password
 * passed from AddWifiAccountActivity. Tapping search calls SmartLinkPresenter.startSmartLink, and
 * the presenter reports back through DeviceContract.View2. showDeviceDetail appends each
 * discovered device to the shared devices list and the adapter, updateSignal refreshes the result
 * count, and showDeviceType reports connection progress, calling verifyAndAddDevice at 100. The
 * flags searching, connecting and cancelRequested decide which button reactions and progress
 * updates take effect. onTimeout stops the search and closes this screen together with the account
 * screen.
 */
package com.pelralia.hdg.linkhome.ui.activity.connect;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.contract.DeviceContract;
import com.pelralia.hdg.linkhome.presenter.SmartLinkPresenter;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.adapter.connect.FindNewDeviceAdapter;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;
import com.pelralia.hdg.linkhome.utils.b.LogFileManager;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConnectNewActivity extends CommunicationActivity<SmartLinkPresenter> implements
        DeviceContract.View2, FindNewDeviceAdapter.OnCheckedListener {
    private static final String TAG = ConnectNewActivity.class.getSimpleName();
    @BindView(R.id.led_light)
    ImageView mLedLight;
    @BindView(R.id.search_left_time)
    TextView mSearchLeftTime;
    @BindView(R.id.search_delete)
    ImageButton mSearchDelete;
    @BindView(R.id.search_title)
    RelativeLayout mSearchTitle;
    @BindView(R.id.search_progress)
    ProgressBar mSearchProgress;
    @BindView(R.id.circle_rotate_progress)
    ProgressBar mCircleRotateProgress;
    @BindView(R.id.search_btn)
    Button mSearchBtn;
    @BindView(R.id.connect_load_view)
    RelativeLayout mConnectLoadView;
    //inner list
    @BindView(R.id.rv_connect_data)
    RecyclerView mRvConnectData;
    @BindView(R.id.connect_progress_text)
    TextView mConnectProgressText;
    @BindView(R.id.connect_progress_bar)
    ProgressBar mConnectProgressBar;
    @BindView(R.id.cancel_btn)
    Button mCancelBtn;
    @BindView(R.id.connect_btn)
    Button mConnectBtn;
    @BindView(R.id.connect_foot_view)
    FrameLayout mConnectFootView;
    @BindView(R.id.connect_list_view)
    RelativeLayout mConnectListView;
    /**
     * Recreated on every onResume; it is cancelled when a search tap hides the loading view.
     */
    private AlphaAnimation blinkAnimation;
    private FindNewDeviceAdapter adapter;
    /**
     * True from a search tap until showDeviceList or a dialog OK; while it is true, onChecked
     * ignores selection changes.
     */
    private boolean searching;
    private LogFileManager logHelper;
    private boolean debugMode = false;
    /**
     * Shared list of discovered devices. Each new adapter is built over it, and its size drives
     * the result text and the dialog title.
     */
    private List<WifiDevice> devices = new ArrayList<>();
    private String wifiAccount;
    private String wifiPassword;
    /**
     * Set by Cancel and cleared by Connect. While it is set, showDeviceType drops progress
     * updates, so a cancelled add does not go on to verification.
     */
    private boolean cancelRequested = false;
    /**
     * True between a Connect tap and either Cancel or a dialog OK; it decides whether Cancel only
     * hides progress or closes the screen.
     */
    private	boolean connecting;
    /**
     * The stop-search confirmation. showDeviceDetail refreshes its message while it is showing,
     * and updateDeviceState holds back its own dialog during that time.
     */
    private AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_new_device;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new SmartLinkPresenter();
        // Registered here and unregistered in onDestroy, so the listener lives exactly as long as
        // the activity.
        presenter.registerListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A 100 ms fade from full to 20% opacity, reversing endlessly, makes the LED image blink
        // until a search starts.
        blinkAnimation = new AlphaAnimation(1F, 0.2F);
        blinkAnimation.setDuration(100);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        mLedLight.startAnimation(blinkAnimation);
    }

    @Override
    protected int getTitleResId() {
        return (R.string.Find_new_devices);
    }

    @Override
    protected void initParams() {
        super.initParams();
        initLogHelper();
        // The keys match those written by AddWifiAccountActivity; a missing extra leaves null,
        // which the search tap treats as empty.
        wifiAccount = getIntent().getStringExtra("wifi_account");
        wifiPassword = getIntent().getStringExtra("wifi_password");
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mRvConnectData.setLayoutManager(new LinearLayoutManager(this));
        mRvConnectData.addItemDecoration(new DividerDecoration());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (debugMode) {
            getMenuInflater().inflate(R.menu.log_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search is stopped as well as the listener removed, so leaving the screen ends
        // provisioning.
        presenter.stopSearch();
        presenter.unregisterListener();
        if (debugMode && logHelper != null) {
            logHelper.stopLogcat();
            logHelper.deleteLogFile();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.log:
                if (logHelper != null) {
                    // Capture stops before the current log file is fetched and shared.
                    logHelper.stopLogcat();
                    File logFile = logHelper.getLogFile();
                    if (logFile != null) {
                        logHelper.shareFile(this, logFile);
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.search_btn, R.id.search_delete, R.id.cancel_btn, R.id.connect_btn})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // TextUtils.isEmpty also covers null, so a missing extra blocks the search.
                if (TextUtils.isEmpty(wifiAccount) ||
                        TextUtils.isEmpty(wifiPassword)) {
                    return;
                }

                // Switches from the blinking load view to the device list.
                if (mConnectLoadView.getVisibility() == View.VISIBLE) {
                    mConnectLoadView.setVisibility(View.GONE);
                    blinkAnimation.cancel();
                }
                if (mConnectListView.getVisibility() == View.GONE) {
                    mConnectListView.setVisibility(View.VISIBLE);
                }

                // showLoading(false) is passed before the search starts with the received
                // credentials.
                presenter.showLoading(false);
                presenter.startSmartLink(wifiAccount, wifiPassword);
                searching = true;

                // A fresh adapter over the shared devices list is set on each search tap, so
                // devices found earlier stay listed.
                adapter = new FindNewDeviceAdapter(devices);
                adapter.setCheckListener(this);
                mRvConnectData.setAdapter(adapter);

                break;
            case R.id.search_delete:
                // The confirmation shows the current device-count title, and OK calls
                // presenter.onSearchFinished. The dialog is kept so its message can be refreshed
                // as devices arrive.
                dialog = commonPresenter.showMessageDialogWithColors(this, R.string.warning, buildSearchTitle(), R.string.ok, R.string.cancel,
                        ContextCompat.getColor(this, R.color.dialog_btn_text_color),
                        ContextCompat.getColor(this, R.color.dialog_btn_text_color),
                        (dialogInterface, which) -> presenter.onSearchFinished());
                break;
            case R.id.cancel_btn:
                // Marking the cancel makes showDeviceType ignore later progress.
                if(!cancelRequested){
                    cancelRequested =true;
                }
                // With no add in progress, Cancel leaves both screens through onTimeout. During an
                // add, it only stops tracking the add and hides the bar.
                if(!connecting){
                    onTimeout();
                } else {
                    connecting = false;
                    mConnectProgressBar.setVisibility(View.GONE);
                }
                break;
            case R.id.connect_btn:
                if(!connecting){
                    connecting = true;
                }
                // A new Connect clears an earlier cancel, so progress from this attempt is
                // applied.
                if(cancelRequested){
                    cancelRequested = false;
                }
                // Nothing happens before the first search, because the adapter is only created
                // there.
                if(adapter!=null){
                    WifiDevice wifiDevice = adapter.getSelectedDevice();
                    if(wifiDevice == null){
                        commonPresenter.showTitleDialog(this,R.string.no_device_has_been_selectd,R.string.ok);
                    }else{
                        mConnectProgressBar.setVisibility(View.VISIBLE);
                        presenter.startProgress();
                    }
                }
                break;
        }
    }

    @Override
    public void onChecked(boolean enabled) {
        // Selection changes only reach showLoading once searching has ended.
        if (!searching) {
            presenter.showLoading(enabled);
        }
    }

    @Override
    public void showDeviceType(int type) {
        // type is used as a percentage. For example, 40 sets the bar to 40, while 100 or more
        // hides the bar and verifies the selected device.
        if(!cancelRequested){
            mConnectProgressBar.setProgress(type);
            if(type >= 100){
                mConnectProgressBar.setVisibility(View.GONE);
                WifiDevice device = adapter.getSelectedDevice();
                if(device!=null){
                    presenter.verifyAndAddDevice(device);
                }
            }
        }
    }

    @Override
    public void onError(int errcode) {
        // Presenter errors and showToast both end in the same add-failed dialog after loading is
        // hidden.
        hideLoading();
        commonPresenter.showConfirmDialog(this, R.string.add_failed,R.string.adding_device_faild_tip,R.string.ok);
    }

    @Override
    public void onNamesReceived(List<String> devices) {
        hideLoading();
        // The received name list is not displayed; only a notice that another user has already
        // added the device appears.
        commonPresenter.showCallbackDialog(this,R.string.empty, R.string.device_has_been_added_by_another_user, R.string.ok,
                (dialogInterface, which) -> {});
    }

    @Override
    public void showToast(int errCode) {
        super.showToast(errCode);
        hideLoading();
        commonPresenter.showConfirmDialog(this, R.string.add_failed,R.string.adding_device_faild_tip,R.string.ok);
    }

    @Override
    public void updateSignal(int progress, int signal) {
        // showLoading(true) is requested only when a device is selected.
        if(adapter.getSelectedDevice()!=null){
            presenter.showLoading(true);
        }
        mSearchProgress.setVisibility(progress);
        mSearchDelete.setVisibility(progress);
        // The count text is rebuilt from devices on each signal update.
        mSearchLeftTime.setText(buildFindResultText());
    }

    @Override
    public void showDeviceName(String name) {
        int index = name.indexOf(')');
        Spannable spannable = new SpannableString(name);
        // highlight the five characters before the closing parenthesis
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_theme_color)), index - 5, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSearchLeftTime.setText(spannable);
    }

    @Override
    public void showDeviceList(List<WifiDevice> devices) {
        // Ending the search lets onChecked react to selections again.
        searching = false;
    }

    @Override
    public void showConnectState(boolean connected, int iconId, int tipId) {
    }

    @Override
    public void showDeviceDetail(WifiDevice device) {
        // Every reported device enters devices, so the title and result counts include it; the
        // adapter receives it only when the adapter exists and the device is non-null.
        devices.add(device);
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(buildSearchTitle());
        }
        if (adapter != null && device != null) {
            adapter.addDevice(device);
        }
    }

    @Override
    public void onDeviceFound(WifiDevice device) {
        hideLoading();
        // With more than one device listed, the added one is removed after OK so the others remain
        // available. With one or none, success is recorded in DeviceCollection and both screens
        // close.
        if(devices.size()>1){
            commonPresenter.showOneButtonDialog(this, R.string.added_successfully,R.string.ok,
                    (dialogInterface, which) -> removeDevice(device));
        } else {
            DeviceCollection.getInstance().addSuccess = true;
            onTimeout();
        }
    }

    @Override
    public void updateDeviceState(int titleResId, int messageResId) {
        // Shown only while the stop-search dialog is not open; its OK stops the search and
        // finishes this activity.
        if (dialog == null || !dialog.isShowing()) {
            commonPresenter.showCallbackDialog(this,titleResId,messageResId,R.string.ok, (dialogInterface, which) -> {
                presenter.stopSearch();
                finish();
            });
        }
    }

    @Override
    public void onPositiveClick(int state) {
        super.onPositiveClick(state);
        // OK on a dialog clears both flags. After that onChecked updates Connect again, and Cancel closes
        // the screen instead of only hiding progress.
        if(connecting){
            connecting = false;
        }

        if (searching) {
            searching = false;
        }
    }

    @Override
    public void updateState(boolean enabled, int colorId) {
        // colorId is a colour resource resolved through ContextCompat.
        mConnectBtn.setClickable(enabled);
        mConnectBtn.setTextColor(ContextCompat.getColor(this, colorId));
    }

    private boolean removeDevice(WifiDevice dev) {
        if (devices == null || devices.size() == 0) {
            return false;
        }
        boolean found = false;
        // Devices are matched by MAC address value, not by object identity. The break right after
        // remove is required, because continuing a for-each over a modified ArrayList throws
        // ConcurrentModificationException.
        for (WifiDevice d : devices) {
            if (d.getMacAddressLong() == dev.getMacAddressLong()) {
                devices.remove(d);
                if(adapter!=null){
                    adapter.removeDevice(dev);
                }
                found = true;
                break;
            }
        }
        return found;
    }

    private void onTimeout() {
        // After stopping the search, ActivityStack is asked to finish the top activity and
        // AddWifiAccountActivity.
        presenter.stopSearch();
        ActivityStack.getInstance().finishTopActivity();
        ActivityStack.getInstance().finishActivity(AddWifiAccountActivity.class);
    }

    private Spannable buildFindResultText() {
        int num = devices.size();
        String resultText;
        // Strings come from LocaleManager's localized resources rather than the activity's default
        // ones.
        Resources resources = LocaleManager.getInstance().getLocalizedResources(this);
        // For example, 0 gives the no-device text, 1 the single-device text, and 3 the plural text
        // formatted with "3".
        switch (num) {
            case 0:
                resultText = resources.getString(R.string.no_device_find_result);
                break;
            case 1:
                resultText = resources.getString(R.string.one_device_find_result);
                break;
            default:
                resultText = resources.getString(R.string.deivces_find_result, String.valueOf(num));
                break;
        }
        Spannable text = new SpannableString(resultText);
        return text;
    }

    private void initLogHelper() {
        // Logging starts only when debugMode is set, and onDestroy stops logging and deletes the
        // file under the same condition.
        if (debugMode) {
            logHelper = LogFileManager.getInstance(this);
            logHelper.startLogcat();
        }
    }

    private String buildSearchTitle() {
        Resources resources = LocaleManager.getInstance().getLocalizedResources(this);
        int num = devices.size();
        String title;
        // Same 0/1/many split as buildFindResultText, using the search-title strings; it feeds the
        // stop-search dialog.
        switch (num) {
            case 0:
                title = resources.getString(R.string.no_device_search_title);
                break;
            case 1:
                title = resources.getString(R.string.one_device_search_title);
                break;
            default:
                title = resources.getString(R.string.has_device_search_title, String.valueOf(num));
                break;
        }
        return title;
    }
}
