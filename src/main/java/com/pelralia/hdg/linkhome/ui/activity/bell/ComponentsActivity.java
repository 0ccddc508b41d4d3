/*
 * Lists the sub-units (BellChild) of one bell device. The user can edit a sub-unit through
 * BellChildEditDialog or delete one by swiping. initParams finds the device from the "device" MAC
 * extra and takes the bell state's own list of children. The adapter is built on that same list
 * object, so showBells refills it in place and then notifies the adapter. Loading, editing and
 * deleting go through BellChildPresenter, which reports back through showBells and
 * setSelectedBell.
 */
package com.pelralia.hdg.linkhome.ui.activity.bell;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.helper.SwipeMenuFactory;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.mvp.contract.bell.BellView;
import com.pelralia.hdg.linkhome.presenter.bell.BellChildPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.BellChild;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.adapter.ComponentsAdapter;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BellChildEditDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class ComponentsActivity extends CommunicationActivity<BellChildPresenter> implements SwipeRefreshLayout.OnRefreshListener, BellView.BellCallback, ComponentsAdapter.OnComponentClickListener, BellChildEditDialog.ChildEditListener, SwipeMenuItemClickListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.components_rv)
    SwipeMenuRecyclerView mComponentsRv;
    private ComponentsAdapter adapter;
    private WifiDevice device;
    /**
     * The list shared with the adapter and obtained from the device's bell state. showBells
     * replaces its contents rather than the reference, so the adapter keeps seeing the same
     * object.
     */
    List<BellChild> children = null;

    @Override
    public void onComponentClicked(BellChild child, int position) {
        BellChildEditDialog dialog = new BellChildEditDialog();
        dialog.setChild(child, position);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "ChangeBell");
    }

    @Override
    public void onConfirm(BellChild child, String mac, String number, int position) {
        if (child != null && device != null) {
            presenter.updateChildInfo(device, child, mac, number, position);
        }
    }


    @Override
    public void showBells(List<BellChild> bellChildren) {
        if (children != null && children.size() > 0) {
            children.clear();
            children.addAll(bellChildren);
        } else {
            children.addAll(bellChildren);
        }
        adapter.notifyDataSetChanged();
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setSelectedBell(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_components;
    }

    @Override
    protected int getTitleResId() {
        return R.string.components;
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new ComponentsAdapter(children);
        // The swipe menu comes from SwipeMenuFactory's delete creator, and taps on it reach
        // onItemClick.
        mComponentsRv.setSwipeMenuCreator(SwipeMenuFactory.getInstance().createDeleteMenuCreator());
        mComponentsRv.setSwipeMenuItemClickListener(this);
        mComponentsRv.setAdapter(adapter);
        // The spinner is shown until showBells stops it after the presenter's load.
        mRefreshLayout.setRefreshing(true);
        presenter.loadBellChildren(device);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
        adapter.setOnComponentClickListener(this);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // -1 marks a missing extra, in which case device and children stay null.
        long deviceAddress = getIntent().getLongExtra("device", -1);
        if (deviceAddress != -1) {
            device = DeviceCollection.getInstance().getDevice(deviceAddress);
            children = device.getBellState().getBellChildren();
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mComponentsRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new BellChildPresenter();
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        // Declared final so that the dialog's inner listener can read it.
        final int position = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
        menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            if (!device.isOnline()) {
                commonPresenter.showTitleDialog(this, R.string.device_offline, R.string.ok);
            } else {
                commonPresenter.showTwoButtonDialog(this, R.string.delete_device, R.string.are_you_sure_to_delete_this_device, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (device != null) {
                            // The child's sub number tells the presenter which unit to delete.
                            presenter.deleteChildMachine(device, children.get(position).getSubNo());
                            showLoading();
                            // The list is reloaded after a fixed 2000 ms with a loading indicator
                            // shown, not when the delete actually finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            presenter.loadBellChildren(device);
                                            hideLoading();
                                        }
                                    });
                                }
                            }, 2000);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        if (device != null) {
            presenter.loadBellChildren(device);
        }
    }
}
