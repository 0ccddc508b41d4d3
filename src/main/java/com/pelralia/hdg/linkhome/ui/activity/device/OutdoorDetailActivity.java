/*
 * Shows one outdoor two-socket device, found by its MAC address, as two tabs with one
 * OutdoorFragment each. A popup menu offers timers, firmware update, a report, renaming, icon
 * choice and deletion. initParams resolves the device from the intent, initWidgets creates the
 * popup and sets the tab icon, initData builds the socket names and adds both fragments, and
 * initListeners hooks up the popup and tab callbacks. The code relies on this order, since later
 * steps use menuPopup and device. currentPin records which socket is visible and is shared by the
 * tab handler and the timer screen.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.contract.TitleContract;
import com.pelralia.hdg.linkhome.presenter.EmailPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.UserReportActivity;
import com.pelralia.hdg.linkhome.ui.fragment.OutdoorFragment;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DeviceNameDialog;
import com.pelralia.hdg.linkhome.ui.widget.icon.ChooseIconActivity;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuItemListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuPopupWindow;
import com.pelralia.hdg.linkhome.ui.widget.tab.OutdoorTabLayout;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;

import java.util.List;

public class OutdoorDetailActivity extends ChooseIconActivity<EmailPresenter> implements TitleContract.View2, DeviceNameDialog.NameSaveListener, MenuItemListener, OutdoorTabLayout.PinChangeListener {

    @BindView(R.id.outdoor_tab_layout)
    OutdoorTabLayout mOutdoorTabLayout;
    @BindView(R.id.outdoor_control_layout)
    FrameLayout mOutdoorControlLayout;
    @BindView(R.id.common_tool_title)
    TextView mCommonToolTitle;
    @BindView(R.id.common_tool_bar)
    Toolbar mCommonToolBar;
    @BindView(R.id.title_bar)
    LinearLayout mTitleBar;

    /**
     * Both fragments stay added for the life of the screen; switching tabs only shows one and
     * hides the other.
     */
    private OutdoorFragment pinOneFragment;
    private OutdoorFragment pinTwoFragment;
    /**
     * Socket number 1 or 2 of the visible tab. It starts at 1 because initData shows pin one
     * first.
     */
    private int currentPin;
    private WifiDevice device;

    private MenuPopupWindow menuPopup;
    /**
     * Lets the more button toggle the popup. The dismiss listener resets it as well, which covers
     * a popup closed by tapping outside it.
     */
    private boolean menuShowing = false;

    public OutdoorDetailActivity() {
        currentPin = 1;
    }

    /**
     * Opens the timer list for the current socket unless that socket already has ten or more
     * timers; in that case only an explanatory dialog is shown. Socket 1 reads getSocketStates and
     * socket 2 reads getSocketState2; any other pin leaves the list null and opens the timer
     * screen anyway. Does nothing when no device was resolved.
     */
    private void showChooseDialog() {
        if (device != null) {
            List<SocketTimerTask> pinTasks = null;
            if (currentPin == 1) {
                pinTasks = device.getSocketStates().getTimerTasks();
            } else if (currentPin == 2) {
                pinTasks = device.getSocketState2().getTimerTasks();
            }
            if (pinTasks != null && pinTasks.size() >= 10) {
                commonPresenter.showTitleDialog(this, R.string.you_can_have_max_ten_timers, R.string.ok);
            } else {
                Intent intent = new Intent(this, DeviceTimerActivity.class);
                // The device travels as its MAC address in long form, the same key initParams
                // reads back.
                intent.putExtra("device", device.getMacAddressLong());
                intent.putExtra("pin", currentPin);
                startActivity(intent);
            }
        }
    }

    /**
     * The device is deleted only after the user confirms. On success the screen closes because its
     * device is gone; on error it stays open and shows the error.
     */
    private void confirmDeleteDevice() {
        commonPresenter.showTwoButtonDialog(this, R.string.delete_device, R.string.are_you_sure_to_delete_this_device, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceCollection.getInstance().deleteDevice(device, new OnWebOperationListener() {
                    @Override
                    public void error(int status) {
                        showError();
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
            }
        });
    }

    private void showEditMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.edit_device);
        // Item positions follow the order of R.array.edit_outdoor_device: 0 renames the device and
        // 1 picks an icon.
        builder.setItems(R.array.edit_outdoor_device, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        showRenameDialog();
                        break;
                    case 1:
                        dialog.dismiss();
                        chooseIcon();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Renames the whole device, starting from empty text. The result comes back to this activity's
     * onNameSaved.
     */
    private void showRenameDialog() {
        DeviceNameDialog dialog = new DeviceNameDialog();
        dialog.setLiveFilterEnabled(true);
        dialog.setTitle(getResources().getString(R.string.change_your_device_name));
        dialog.setInitialText("");
        dialog.setListener(OutdoorDetailActivity.this);
        dialog.show(getSupportFragmentManager(), "ChangeName");
    }

    @Override
    protected void onDefaultIconSelected() {
        super.onDefaultIconSelected();
        // An empty image name marks the default icon. Both tabs are cleared to null bitmaps, and
        // the change is stored without a completion listener.
        device.setImageName("");
        mOutdoorTabLayout.setSocketIcons((Bitmap) null, (Bitmap) null);
        DeviceCollection.getInstance().setDeviceIcon(device, "", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outdoor_detail;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new EmailPresenter();
    }

    @Override
    protected int getTitleResId() {
        return R.string.device;
    }

    @Override
    public int getDialogItems() {
        return R.array.device_icon_items;
    }

    @Override
    public void onTabSelected(int pin) {
        // Reselecting the visible tab is ignored. Each show and hide is its own transaction, and
        // both fragments must already exist, so this relies on initData having run.
        if (currentPin != pin) {
            currentPin = pin;
            switch (pin) {
                case 1:
                    getSupportFragmentManager().beginTransaction().show(pinOneFragment).commit();
                    getSupportFragmentManager().beginTransaction().hide(pinTwoFragment).commit();
                    break;
                case 2:
                    getSupportFragmentManager().beginTransaction().show(pinTwoFragment).commit();
                    getSupportFragmentManager().beginTransaction().hide(pinOneFragment).commit();
                    break;
            }
        }
    }

    @Override
    public void onNameSaved(String name) {
        // A whole-device rename stores the bare name with no slash. initData later falls back to
        // that name plus " A" and " B", which matches what is shown here.
        mOutdoorTabLayout.setSocketNames(name + " A", name + " B");
        DeviceCollection.getInstance().setDeviceName(device, name, null);
    }

    @Override
    public void onIconSaved(String iconName) {
        DeviceCollection.getInstance().setDeviceIcon(device, iconName, null);
    }

    @Override
    public void showIcon(Bitmap imgA, String imgName) {
        // The same bitmap is set on both socket tabs.
        mOutdoorTabLayout.setSocketIcons(imgA, imgA);
    }

    @Override
    public void showTitle(String email) {
        // Reached after presenter.loadEmail completes; passes the device MAC and the loaded email
        // to the report screen.
        Intent intent = new Intent(this, UserReportActivity.class);
        intent.putExtra("device", device.getMacAddressLong());
        intent.putExtra("email", email);
        startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // The device name holds both socket names as "A/B"
        String deviceName = device != null ? device.getDeviceName() : "";
        // With no device the name is empty, and "".split("/") yields one element, so the tabs read
        // " A" and " B". A name "Porch/Garden" gives "Porch" and "Garden"; a name without a slash,
        // such as "Porch", gives "Porch A" and "Porch B".
        String[] names = deviceName.split("/");
        String nameA, nameB;
        if (names.length < 2) {
            nameA = deviceName + " A";
            nameB = deviceName + " B";
        } else {
            nameA = names[0];
            nameB = names[1];
        }
        mOutdoorTabLayout.setSocketNames(nameA, nameB);
        menuPopup.showMenu(6);
        // Each fragment gets its socket number and, when a device is known, the device MAC under
        // the "device" key. Without a device the key is simply absent.
        pinOneFragment = new OutdoorFragment();
        Bundle arg1 = new Bundle();
        arg1.putInt("pin", 1);
        if (device != null) {
            arg1.putLong("device", device.getMacAddressLong());
        }
        pinOneFragment.setArguments(arg1);
        pinTwoFragment = new OutdoorFragment();
        Bundle arg2 = new Bundle();
        arg2.putInt("pin", 2);
        if (device != null) {
            arg2.putLong("device", device.getMacAddressLong());
        }
        pinTwoFragment.setArguments(arg2);
        // Both fragments go into the same container, then pin two is hidden, so pin one shows,
        // matching the initial value of currentPin.
        getSupportFragmentManager().beginTransaction().add(R.id.outdoor_control_layout, pinOneFragment, "pin1").commit();
        getSupportFragmentManager().beginTransaction().add(R.id.outdoor_control_layout, pinTwoFragment, "pin2").commit();
        getSupportFragmentManager().beginTransaction().show(pinOneFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(pinTwoFragment).commit();
    }

    @Override
    public void onSocketNameClicked(final int pin) {
        // Applies the same split rules as initData but reads device directly, so device must be
        // set.
        String deviceName = device.getDeviceName();
        String[] names = deviceName.split("/");
        String nameA, nameB;
        if (names.length < 2) {
            nameA = deviceName + " A";
            nameB = deviceName + " B";
        } else {
            nameA = names[0];
            nameB = names[1];
        }
        final String firstName = nameA;
        final String secondName = nameB;
        DeviceNameDialog dialog = new DeviceNameDialog();
        dialog.setTitle(getResources().getString(R.string.change_your_device_name));
        dialog.setInitialText(pin == 1 ? nameA : nameB);
        dialog.setListener(new DeviceNameDialog.NameSaveListener() {
            @Override
            public void onNameSaved(String name) {
                // Only the edited socket changes and the other keeps its shown name. For example,
                // editing pin 1 of a device named "Porch" to "Front" saves "Front/Porch B"; from
                // then on the stored name contains a slash.
                String deviceName = "";
                switch (pin) {
                    case 1:
                        mOutdoorTabLayout.setSocketNames(name, secondName);
                        deviceName = name + "/" + secondName;
                        break;
                    case 2:
                        mOutdoorTabLayout.setSocketNames(firstName, name);
                        deviceName = firstName + "/" + name;
                        break;
                }
                DeviceCollection.getInstance().setDeviceName(device, deviceName, null);
            }
        });
        dialog.show(getSupportFragmentManager(), "ChangeName");
    }

    @Override
    protected void onTimeout() {
        navigateForResult(DeviceIconActivity.class, 4);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        menuPopup.setOnItemSelectedListener(this);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window alpha that was dimmed when the popup opened.
                setWindowAlpha(1f);
                if (menuShowing) {
                    menuShowing = false;
                }
            }
        });
        mOutdoorTabLayout.setOnPinChangeListener(this);
    }

    @Override
    public void onItemSelected(int itemId) {
        // Menu ids: 5 loads the email and then opens the report in showTitle, 4 opens firmware
        // update, 3 opens timers, 7 deletes and 11 edits. Other ids are ignored.
        switch (itemId) {
            case 5:
                presenter.loadEmail();
                break;
            case 4:
                Intent intent = new Intent(this, FirmwareUpdateActivity.class);
                intent.putExtra("device", device.getMacAddressLong());
                startActivity(intent);
                break;
            case 3:
                showChooseDialog();
                break;
            case 7:
                confirmDeleteDevice();
                break;
            case 11:
                showEditMenu();
                break;
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        // -1 means no device was passed in, and device then stays null.
        long macAddress = getIntent().getLongExtra("device", -1L);
        if (macAddress != -1L) {
            device = DeviceCollection.getInstance().getDevice(macAddress);
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        menuPopup = new MenuPopupWindow(this);
        // menuPopup is created here before initData calls showMenu on it and initListeners
        // attaches its listeners.
        mOutdoorTabLayout.setDeviceIcon(device);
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
                        // Drops the popup below the title bar, aligned to its end edge and shifted
                        // 5dp left, and dims the window to 70% alpha while it is open.
                        menuPopup.showAsDropDown(mTitleBar, DisplayUtils.dp2px(this, -5.0f), 0, Gravity.END);
                        setWindowAlpha(0.7f);
                        menuShowing = true;
                    } else {
                        menuPopup.dismiss();
                        menuShowing = false;
                    }
                }
                break;
        }
        // The more item is handled here but still passed to the superclass, whose return value is
        // used.
        return super.onOptionsItemSelected(item);
    }
}
