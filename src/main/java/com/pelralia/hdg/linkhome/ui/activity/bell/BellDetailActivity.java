/*
 * Shows one bell device and lets the user rename it, change its icon, pick a tune, raise the
 * volume, open its components and reach more actions through a popup menu. initParams finds the
 * device in DeviceCollection using the MAC address passed as the "device" long extra. initViews
 * then fills the widgets from the device's bell state. While the screen is resumed, a property
 * callback on that state sends later tune and volume changes to the UI thread. Volume and tune
 * changes go through BellSettingPresenter and are refused with a dialog while the device is
 * offline, while renames and icon changes are written through DeviceCollection.
 */
package com.pelralia.hdg.linkhome.ui.activity.bell;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.helper.MusicProvider;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.BellBehavior;
import com.pelralia.hdg.linkhome.mvp.contract.bell.NameView;
import com.pelralia.hdg.linkhome.presenter.bell.BellSettingPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.UserReportActivity;
import com.pelralia.hdg.linkhome.ui.activity.device.FirmwareUpdateActivity;
import com.pelralia.hdg.linkhome.ui.adapter.BellMusicAdapter;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DeviceNameDialog;
import com.pelralia.hdg.linkhome.ui.widget.icon.ChooseIconActivity;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuItemListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuPopupWindow;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public class BellDetailActivity extends ChooseIconActivity<BellSettingPresenter> implements SwipeRefreshLayout.OnRefreshListener, NameView.NameCallback, BellMusicAdapter.OnMusicSelectedListener, DeviceNameDialog.NameSaveListener, MenuItemListener {

    @BindView(R.id.title_bar)
    LinearLayout mTitleBar;
    @BindView(R.id.bell_icon)
    ImageView mBellIcon;
    @BindView(R.id.bell_name)
    TextView mBellName;
    @BindView(R.id.bell_child_icon)
    ImageView mBellChildIcon;
    @BindView(R.id.bell_base_info)
    RelativeLayout mBellBaseInfo;
    @BindView(R.id.volume_seek_bar)
    SeekBar mVolumeSeekBar;
    @BindView(R.id.bell_music_name)
    TextView mBellMusicName;
    @BindView(R.id.bell_next_btn)
    ImageView mBellNextBtn;
    @BindView(R.id.bell_music_rv)
    RecyclerView mBellMusicRv;
    @BindView(R.id.device_volume_value)
    TextView mDeviceVolumeValue;
    @BindView(R.id.add_volume)
    ImageView mAddVolume;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Set in initParams and null when the intent carries no "device" extra. initViews, onResume
     * and onPause skip their device work in that case.
     */
    WifiDevice device;
    /**
     * The popup for overflow actions; the positions the user picks arrive in onItemSelected.
     */
    private MenuPopupWindow morePopup;
    private BellMusicAdapter musicAdapter;
    /**
     * Tracks whether morePopup is showing, so that the title-bar "more" item can toggle it. It is
     * reset both on that toggle and when the popup is dismissed any other way.
     */
    private boolean menuShowing = false;

    @Override
    public int getDialogItems() {
        return R.array.bell_icon_items;
    }

    /**
     * 打开的界面
     */
    protected void openActivity(Class activityClass, WifiDevice device) {
        if (device == null) {
            return;
        }
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("device", this.device.getMacAddressLong());
        startActivity(intent);
    }

    @OnClick({R.id.add_volume, R.id.bell_icon, R.id.bell_name, R.id.bell_child_icon, R.id.bell_next_btn})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.bell_icon:
                chooseIcon();
                break;
            case R.id.bell_name:
                showChooseDialog();
                break;
            case R.id.bell_child_icon:
                openActivity(ComponentsActivity.class, device);
                break;
            case R.id.add_volume:
                if (!device.isOnline()) {
                    commonPresenter.showTitleDialog(this, R.string.device_offline, R.string.ok);
                } else {
                    presenter.adjustVolume(device);
                }
                break;
            case R.id.bell_next_btn:
                if (!device.isOnline()) {
                    commonPresenter.showTitleDialog(this, R.string.device_offline, R.string.ok);
                } else {
                    presenter.switchSong(device);
                }

                break;
        }
    }

    /**
     * Opens DeviceNameDialog with the current name filled in and a title string from
     * LocaleManager's localized resources. The new name comes back through onNameSaved.
     */
    private void showChooseDialog() {
        DeviceNameDialog dialog = new DeviceNameDialog();
        dialog.setTitle(LocaleManager.getInstance().getLocalizedResources(this).getString(R.string.change_your_device_name));
        dialog.setInitialText(device.getDeviceName());
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "ChangeName");
    }


    @Override
    public void onMusicSelected(String currentName) {
        mBellMusicName.setText(currentName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bell_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.device;
    }

    @Override
    public void onIconSaved(String iconName) {
        DeviceCollection.getInstance().setDeviceIcon(device, iconName, null);
    }

    @Override
    public void onNameSaved(String newName) {
        mBellName.setText(newName);
        DeviceCollection.getInstance().setDeviceName(device, newName, null);
    }

    @Override
    public void initViews() {
        super.initViews();
        morePopup = new MenuPopupWindow(this);
        morePopup.showMenu(5);
        musicAdapter = new BellMusicAdapter(MusicProvider.getInstance(this).getMusicList());
        mBellMusicRv.setAdapter(musicAdapter);
        // The seek bar only displays the volume: dragging is disabled, and the volume changes
        // through the add_volume button.
        mVolumeSeekBar.setEnabled(false);
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.volume_select_seek_bar);
        // The old drawable's bounds are copied onto the replacement so that it draws in the same
        // area before the next layout pass.
        Rect bounds = mVolumeSeekBar.getProgressDrawable().getBounds();
        mVolumeSeekBar.setProgressDrawable(drawable);
        mVolumeSeekBar.getProgressDrawable().setBounds(bounds);
        if (device != null) {
            mBellName.setText(device.getDeviceName());
            DeviceIconLoader.setBellIcon(mBellIcon, device);
            // Highlights the tune whose index equals the bell's stored music number.
            musicAdapter.onItemClick(device.getBellState().getMusicNum());
            // The bar fills inversely to the volume. For example, a volume of 30 gives progress
            // 100 - 30 = 70, while the label reads "30%".
            mVolumeSeekBar.setProgress(100 - device.getBellState().getMusicVolume());
            mDeviceVolumeValue.setText(String.valueOf(device.getBellState().getMusicVolume()) + "%");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
        musicAdapter.setListener(this);
        morePopup.setOnItemSelectedListener(this);
        // However the popup closes, this undoes the window dimming set when it was shown. It also
        // clears menuShowing so the next tap on "more" opens the popup again.
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                if (menuShowing) {
                    menuShowing = false;
                }
            }
        });

    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 10:
                openActivity(AddInstructionActivity.class, device);
                break;
            case 4:
                openActivity(FirmwareUpdateActivity.class, device);
                break;
            case 7:
                commonPresenter.showTwoButtonDialog(this, R.string.delete_device, R.string.are_you_sure_to_delete_this_device, R.string.delete, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On success the screen closes because its device no longer exists; on
                        // failure showError runs and the screen stays open.
                        DeviceCollection.getInstance().deleteDevice(device, new OnWebOperationListener() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void error(int message) {
                                showError();
                            }
                        });
                    }
                });
                break;
            case 5:
                presenter.loadEmail();
                break;
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        // -1 marks a missing extra, in which case device stays null.
        long macAddressLong = getIntent().getLongExtra("device", -1);
        if (macAddressLong != -1) {
            device = DeviceCollection.getInstance().getDevice(macAddressLong);
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mBellMusicRv.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onTimeout() {
        super.onDefaultIconSelected();
        device.setImageName("");
        DeviceIconLoader.setBellIcon(mBellIcon, device);
        DeviceCollection.getInstance().setDeviceIcon(device, "", null);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new BellSettingPresenter();
    }

    @Override
    public void onRefresh() {
        BellBehavior.getInstance().initBellState(device);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread ensures setRefreshing is called on the UI thread whichever thread
                // the Handler posts to.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 1500);
    }

    @Override
    public void showIcon(Bitmap bitmap, String filePath) {
        mBellIcon.setImageBitmap(bitmap);
    }

    @Override
    public void setName(String email) {
        Intent intent = new Intent(this, UserReportActivity.class);
        intent.putExtra("device", device.getMacAddressLong());
        intent.putExtra("email", email);
        startActivity(intent);
    }

    /**
     * While the screen is resumed, this listens to the device's bell state. Property id 13
     * re-selects the current tune, and id 14 redraws the volume bar and label using the same 100 -
     * volume rule as initViews. Both updates are posted with runOnUiThread so the views are
     * touched on the UI thread whatever thread raised the change.
     */
    private Observable.OnPropertyChangedCallback bellStateCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case 13:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            musicAdapter.onItemClick(device.getBellState().getMusicNum());
                        }
                    });
                    break;
                case 14:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVolumeSeekBar.setProgress(100 - device.getBellState().getMusicVolume());
                            mDeviceVolumeValue.setText(String.valueOf(device.getBellState().getMusicVolume()) + "%");
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            device.getBellState().addOnPropertyChangedCallback(bellStateCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (device != null) {
            device.getBellState().removeOnPropertyChangedCallback(bellStateCallback);
        }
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
                if (morePopup != null) {
                    if (!menuShowing) {
                        morePopup.showAsDropDown(mTitleBar, DisplayUtils.dp2px(this, -5), 0, Gravity.END);
                        setWindowAlpha(0.7f);
                        menuShowing = true;
                    } else {
                        morePopup.dismiss();
                        menuShowing = false;
                    }
                }
                break;
        }


        return super.onOptionsItemSelected(item);
    }
}
