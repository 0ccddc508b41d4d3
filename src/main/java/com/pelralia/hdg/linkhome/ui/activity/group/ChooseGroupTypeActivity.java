/*
 * Second step of group creation: lists device types and, on a pick, opens GroupEditDeviceActivity.
 * The new screen receives the name and icon from the previous screen plus a numeric device type.
 * initParams stores the extras, initWidgets builds the list and its adapter, and initListeners
 * attaches this activity as the adapter's click listener.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.storage.dao.DeviceType;
import com.pelralia.hdg.linkhome.ui.adapter.GroupTypeAdapter;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;

public class ChooseGroupTypeActivity extends BaseActivity implements GroupTypeAdapter.OnDeviceTypeClickListener {

    @BindView(R.id.data_layout)
    RecyclerView mDataLayout;
    private String groupName;
    private String imageName;
    private GroupTypeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_group_type;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Add_new_group;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Dereferences the adapter created in initWidgets, so that step must already have run.
        adapter.setOnDeviceTypeClickListener(this);
    }

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        groupName = intent.getStringExtra("groupName");
        imageName = intent.getStringExtra("imageName");
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mDataLayout.setLayoutManager(new LinearLayoutManager(this));
        mDataLayout.addItemDecoration(new DividerDecoration());
        adapter = new GroupTypeAdapter();
        mDataLayout.setAdapter(adapter);
    }

    @Override
    public void onDeviceTypeSelected(DeviceType type) {
        // Types other than these three fall through and open nothing.
        switch (type) {
            case SOCKET:
                startEditDevice(1);
                break;
            case CURTAIN:
                startEditDevice(2);
                break;
            case SWITCH:
                startEditDevice(3);
                break;
        }
    }

    /**
     * type is 1 for SOCKET, 2 for CURTAIN and 3 for SWITCH, the same codes GroupDetailActivity
     * sends for curtain, switch and other groups; group_edit is 0 here, whereas
     * GroupDetailActivity sends 2.
     */
    private void startEditDevice(int type) {
        Intent intent = new Intent(this, GroupEditDeviceActivity.class);
        intent.putExtra("group_edit", 0);
        intent.putExtra("groupName", groupName);
        intent.putExtra("imageName", imageName);
        intent.putExtra("device_type", type);
        startActivity(intent);
    }

}
