/*
 * Final step of group creation: the user picks a color and saves. initParams resolves the
 * comma-separated MAC list from the intent into known devices. initData fills a five-column color
 * grid built from the existing groups, and each pick updates selectedColor and retints the Save
 * menu title. Save calls presenter.addGroup with the name, icon, devices and color. showDevices
 * then shows a dialog whose OK button closes this flow's earlier screens and the top activity.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.helper.GroupColorProvider;
import com.pelralia.hdg.linkhome.contract.DeviceListContract;
import com.pelralia.hdg.linkhome.presenter.AddGroupPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.adapter.more.GroupColorAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupColorActivity extends CommunicationActivity<AddGroupPresenter> implements DeviceListContract.View2, GroupColorAdapter.ColorSelectionListener {

    @BindView(R.id.rv_colors)
    RecyclerView rvColors;

    private GroupColorAdapter adapter;
    /**
     * Null until onCreateOptionsMenu runs, which can happen after a color has already been picked.
     */
    private Menu menu;
    /**
     * -1 means no color has been chosen yet; it gates both the Save action and the menu tint.
     */
    private int selectedColor = -1;
    /**
     * Holds only devices found in DeviceCollection; ids with no match are dropped in initParams.
     */
    private List<WifiDevice> devices = new ArrayList<>();
    private String groupName;
    private String imageName;

    private void updateMenuColors(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            tintMenuItem(menu, i);
        }
    }

    private void tintMenuItem(Menu menu, int i) {
        MenuItem item = menu.getItem(i);
        // Covers the whole title with one color span: the unclicked color while selectedColor is
        // -1, the theme color once any color is picked.
        SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
        spanString.setSpan(new ForegroundColorSpan(selectedColor == -1 ?
                ContextCompat.getColor(this, R.color.msg_color_unclicked) :
                ContextCompat.getColor(this, R.color.main_theme_color)), 0, spanString.length(), 0);
        item.setTitle(spanString);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new AddGroupPresenter();
    }

    @Override
    public void showDevices(List<WifiDevice> devices) {
        commonPresenter.showOneButtonDialog(this, R.string.added_successfully, R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes the editor, name and type screens by class, then whichever activity is
                // on top of the stack.
                ActivityStack.getInstance().finishActivity(GroupEditDeviceActivity.class);
                ActivityStack.getInstance().finishActivity(AddNewGroupActivity.class);
                ActivityStack.getInstance().finishActivity(ChooseGroupTypeActivity.class);
                ActivityStack.getInstance().finishTopActivity();
            }
        });
    }

    @Override
    public void showDeviceCount(int deviceCount) {
        // deviceCount goes straight into the confirm dialog alongside the tips title and OK
        // button.
        commonPresenter.showConfirmDialog(this, R.string.tips, deviceCount, R.string.ok);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_color;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Choose_group_color;
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        // A pick made before the menu exists is tinted later by onCreateOptionsMenu, which reads
        // selectedColor.
        if (menu != null) {
            updateMenuColors(menu);
        }
    }

    @Override
    public void initData() {
        // The color beans are built from the group list as it stands when this runs.
        adapter = new GroupColorAdapter(GroupColorProvider.getInstance().buildColorBeans(GroupCollection.getInstance().getGroups()));
        rvColors.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // adapter is created in initData, so that must run before this.
        adapter.setColorSelectionListener(this);
    }

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        groupName = intent.getStringExtra("groupName");
        imageName = intent.getStringExtra("imageName");
        // Example: "mac1,mac2" splits into two ids, and each is converted by NetUtil.macToLong
        // before the lookup.
        String deviceIds[] = intent.getStringExtra("group_devices").split(",");
        List<WifiDevice> devices = new ArrayList<>();
        for (int i = 0; i < deviceIds.length; i++) {
            WifiDevice device = DeviceCollection.getInstance().getDevice(NetUtil.macToLong(deviceIds[i]));
            // Unknown ids are skipped, so the group can be created with fewer devices than were
            // passed in.
            if (device != null) {
                devices.add(device);
            }
        }
        this.devices = devices;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        rvColors.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        this.menu = menu;
        // Keeping the menu reference lets later picks retint it without rebuilding the menu.
        updateMenuColors(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Without a chosen color, Save does nothing beyond the superclass handling.
                if (selectedColor != -1) presenter.addGroup(groupName, imageName, devices, selectedColor);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
