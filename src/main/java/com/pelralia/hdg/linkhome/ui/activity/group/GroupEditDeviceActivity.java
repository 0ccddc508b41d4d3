/*
 * Lists devices for a light group and lets the user pick some of them, in one of five modes read
 * from the "group_edit" intent extra: choosing devices for a group being created, adding to or
 * removing from an existing group, or adding to or deselecting from All Panic. initParams reads
 * the mode, device type and group id. The adapter, listener, title, menu and button handling all
 * branch on that mode. Work is handed to GroupDevicePresenter, and its results come back through
 * the ShareContract.View2 callbacks: the device list, button state, menu resource and the outcome
 * of an edit. The list is reloaded in every onResume, so coming back from another page refreshes
 * it.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.contract.ShareContract;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.presenter.GroupDevicePresenter;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.ui.adapter.ChooseDeviceAdapter;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;
import com.pelralia.hdg.linkhome.utils.WifiDeviceMacs;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑灯组设备的页面，选、加、删设备都通过此页面进行
 */
public class GroupEditDeviceActivity extends BaseActivity<GroupDevicePresenter> implements ShareContract.View2, ChooseDeviceAdapter.OnDeviceSelectedListener {

    /**
     * 0，选择设备，添加灯组的前一个流程
     * 1，在group ，添加设备
     * 2，在group，删除设备
     * 3，在All Panic 上，添加设备
     * 4，在All Panic 上，反选设备
     */
    private int groupEditType;
    /**
     * 设备类型
     */
    private int deviceType;
    /**
     * 灯组的Name
     */
    private String groupName, imageName;
    /**
     * 对单个灯组进行编辑，添加到这个灯组中,删除设备也在这个组
     */
    private String groupId;

    /**
     * Menu resource inflated by onCreateOptionsMenu. It is set only through showShareError, and -1
     * means the page shows no menu of its own.
     */
    private int menuResId = -1;

    @BindView(R.id.rv_choose_device)
    RecyclerView mRvChooseDevice;
    @BindView(R.id.btn_edit_group)
    Button mBtnEditGroup;

    /**
     * Built in initData and left null when the mode is not 0 to 4. The menu handlers check it
     * before use.
     */
    protected ChooseDeviceAdapter adapter;

    /**
     * Backing list shared with the adapter, which was constructed with this same list object and
     * is also handed it in filterItems. It is refilled in place rather than replaced.
     */
    protected List<WifiDevice> devices;

    /**
     * Asks for confirmation before removing the selected devices from the group. Only the positive
     * button sends editGroup2 with false; the negative one does nothing. Language values 3 and 4
     * get their own fixed messages, and any other value gets the English text naming the group.
     */
    private void showRemoveDialog(final List<WifiDevice> selectedDevices, WifiGroup group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (UserModel.getInstance().getLanguage() == 3) {
            builder.setMessage("Sind Sie sicher das Gerät aus der Gruppe zu entfernen?");
        } else if (UserModel.getInstance().getLanguage() == 4) {
            builder.setMessage("Êtes-vous sûr(e) de vouloir retirer cet appareil du groupe " + group.getGroupName());
        }
        else {
            builder.setMessage("Are you sure remove these devices from " + group.getGroupName() + " group ?");
        }
        builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                presenter.editGroup2(groupId, selectedDevices, false);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // An AlertDialog's buttons exist only after show(), so their colour and all-caps style are
        // changed after the dialog is shown.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.dialog_delete_color));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.dialog_btn_text_color));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new GroupDevicePresenter();
    }

    @Override
    public void showShareProgress(int animRes, int toastRes) {
        mBtnEditGroup.setBackgroundResource(animRes);
        mBtnEditGroup.setText(toastRes);
    }

    @Override
    public void showShareDevices(List<WifiDevice> lis) {
        devices.clear();
        devices.addAll(lis);
        adapter.filterItems(devices, deviceType, groupEditType);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged(boolean isNoneChecked) {
        presenter.showLoading(isNoneChecked);
    }

    @Override
    public void updateState(boolean clickable, int textColor) {
        mBtnEditGroup.setClickable(clickable);
        mBtnEditGroup.setTextColor(ContextCompat.getColor(this, textColor));
    }

    @Override
    public void showShareError(int errorRes) {
        // Only stores the menu resource; onCreateOptionsMenu reads it when the options menu is
        // built.
        menuResId = errorRes;
    }

    @Override
    public void showSharedDevices(List<WifiDevice> list) {
        Log.d(className, "operateGroupSuccess:" + groupEditType + " size:" + list.size());
        switch (groupEditType) {
            case 0:
                commonPresenter.showOneButtonDialog(this,
                        R.string.added_successfully,
                        R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                //推出群组类型页面和添加群组类型页面
                                ActivityStack.getInstance().finishActivity(ChooseGroupTypeActivity.class);
                                ActivityStack.getInstance().finishActivity(AddNewGroupActivity.class);
                            }
                        });
                break;
            case 1:
                commonPresenter.showOneButtonDialog(this,
                        R.string.added_successfully,
                        R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 2:
                // The devices returned by the presenter are taken out of the shown list and the
                // rest are re-filtered, so the user can remove more without reloading.
                devices.removeAll(list);

                adapter.filterItems(devices, deviceType, groupEditType);
                adapter.notifyDataSetChanged();

                break;
            case 3:
                finish();
                break;
            case 4:
                finish();
                break;
        }
    }

    @Override
    public void showShareCount(int visibility) {
        mBtnEditGroup.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_choose;
    }

    @Override
    public void showShareStatus(int messageRes) {
        commonPresenter.showConfirmDialog(this, R.string.tips, messageRes, R.string.ok);
    }

    @Override
    protected int getTitleResId() {
        int titleRes;
        switch (groupEditType) {
            case 0:
            case 1:
                titleRes = R.string.choose_device;
                break;
            case 2:
                titleRes = R.string.change_device;
                break;
            case 3:
                titleRes = R.string.add_device;
                break;
            case 4:
                titleRes = R.string.delete_device;
                break;
            default:
                titleRes = super.getTitleResId();
                break;
        }
        return titleRes;
    }

    @Override
    public void initData() {
        super.initData();
        devices = new ArrayList<>();
        switch (groupEditType) {
            case 0:
            case 1:
                adapter = new ChooseDeviceAdapter(devices, false, true);
                break;
            case 2:
                adapter = new ChooseDeviceAdapter(devices, false, false);
                break;
            case 3:
                adapter = new ChooseDeviceAdapter(devices, false, false);
                break;
            case 4:
                adapter = new ChooseDeviceAdapter(devices, false, false);
                break;
        }
        mRvChooseDevice.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Mode 0 registers no selection listener, so selection changes never reach
        // showLoading there. Modes 1..4 set an initial button state and then follow the
        // selection.
        switch (groupEditType) {
            // Mode 0 registers no listener, so the action button keeps whatever state the base
            // layout gives it.
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                presenter.showLoading(false);
                adapter.setListener(this);
                break;
        }
    }

    @Override
    public void onShareComplete() {
        commonPresenter.showConfirmDialog(this, R.string.empty, R.string.device_has_been_added_by_another_group, R.string.ok);
    }

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        groupEditType = intent.getIntExtra("group_edit", -1);
        deviceType = intent.getIntExtra("device_type", -1);
        switch (groupEditType) {
            case 0:
                groupName = intent.getStringExtra("groupName");
                imageName = intent.getStringExtra("imageName");
                break;
            case 1:
            case 2:
                groupId = intent.getStringExtra("group_id");
                break;
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Passes the mode to the presenter's updateMenuState, then gives the list a vertical
        // layout with dividers.
        presenter.updateMenuState(groupEditType);
        mRvChooseDevice.setLayoutManager(new LinearLayoutManager(GroupEditDeviceActivity.this));
        mRvChooseDevice.addItemDecoration(new DividerDecoration());
    }

    @OnClick(R.id.btn_edit_group)
    public void onClicked() {
        switch (groupEditType) {
            case 0:
                break;
            case 1:
                List<WifiDevice> selectedDevices = adapter.getSelectedDevices();
                presenter.editGroup2(groupId, selectedDevices, true);

                break;
            case 2:
                selectedDevices = adapter.getSelectedDevices();
                // Removal must leave at least two devices in the group. With 4 shown and 2
                // selected, 2 remain and the confirmation opens. With 3 shown and 2 selected, 1
                // remains and the user is told instead.
                if ((devices.size() - selectedDevices.size()) < 2) {
                    commonPresenter.showConfirmDialog(this, R.string.empty,
                            R.string.group_contain_two_more_devices,
                            R.string.ok);
                    return;
                }
                // The group is looked up again for its name. If it is no longer in the collection,
                // nothing happens.
                WifiGroup group = GroupCollection.getInstance().getGroup(groupId);
                if (group != null) {
                    showRemoveDialog(selectedDevices, group);
                }
                break;
            case 3:
                selectedDevices = adapter.getSelectedDevices();
                // Modes 3 and 4 differ only in the flag: true adds the selection to All Panic, and
                // false takes it off.
                presenter.setDevicesAllPanic(selectedDevices, true);
                break;
            case 4:
                selectedDevices = adapter.getSelectedDevices();
                presenter.setDevicesAllPanic(selectedDevices, false);
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated until showShareError has given a resource. The base class result is
        // returned in every case.
        if (menuResId != -1) {
            getMenuInflater().inflate(menuResId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Final step of mode 0. At least two selected devices are required before the
            // presenter creates the group with the name and image from the intent; success arrives
            // in showSharedDevices case 0.
            case R.id.ok:
                if (adapter != null) {
                    List<WifiDevice> selectedDevices = adapter.getSelectedDevices();
                    if (selectedDevices.size() < 2) {
                        commonPresenter.showConfirmDialog(this, R.string.empty,
                                R.string.group_contain_two_more_devices,
                                R.string.ok);
                    } else {
                        presenter.addGroup(groupName, imageName, selectedDevices);
                    }
                    Log.d(className, "OK");
                }
                break;
            // Opens a new copy of this page in mode 1 for the same group and device type, where
            // devices are added. onResume reloads this page's list when the user comes back.
            case R.id.add:
                //选择设备
                Intent intent = new Intent(this, GroupEditDeviceActivity.class);
                intent.putExtra("group_id", groupId);
                intent.putExtra("group_edit", 1);
                intent.putExtra("device_type", deviceType);
                startActivity(intent);
                break;
            // Continues group creation. Two or more devices in one time zone are required, and
            // then GroupColorActivity gets the name, the image and the selected devices' MACs
            // joined into one string by WifiDeviceMacs.
            case R.id.next:
                if (adapter != null) {
                    List<WifiDevice> selectedDevices1 = adapter.getSelectedDevices();
                    if (selectedDevices1.size() < 2) {
                        commonPresenter.showConfirmDialog(this, R.string.empty,
                                R.string.group_contain_two_more_devices,
                                R.string.ok);
                    }
                    //判断添加的设备是否属于同一个时区内
                    else if (!presenter.isSameTimeZone(selectedDevices1)) {
                        commonPresenter.showConfirmDialog(GroupEditDeviceActivity.this, R.string.empty, R.string.you_cannot_add_devices_in_different_time_zones_to_the_same_group, R.string.ok);
                    } else {
                        Intent intent1 = new Intent(this, GroupColorActivity.class);
                        intent1.putExtra("groupName", groupName);
                        intent1.putExtra("imageName", imageName);
                        intent1.putExtra("group_devices", WifiDeviceMacs.joinMacs(selectedDevices1));
                        startActivity(intent1);
                    }
                    Log.d(className, "OK");
                }
                break;

        }
        // Every item also goes on to the base class, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page comes to the front, using the mode and the group id read from
        // the intent.
        presenter.loadDevices(groupEditType, groupId);
    }

}
