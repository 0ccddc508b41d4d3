/*
 * Shows a light device's timers and routes add, edit, toggle and delete actions to a
 * TimerPresenter. Both SwipeMenuRecyclerViews share one TimerAdapter. mLightTimerList, with
 * swipe-to-delete and an add footer, is visible when editing is allowed; mEnableList is visible
 * otherwise. timerTasks is the list given to the adapter. showTimerList refills it in place rather
 * than replacing it, and onResume and initToolbar ask the presenter for a fresh list. Every edit
 * path first checks isTcpOnline and shows a dialog instead when the device is offline.
 */
package com.pelralia.hdg.linkhome.ui.fragment.light;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.callback.SocketTimerCallback;
import com.pelralia.hdg.linkhome.base.BaseFragment;
import com.pelralia.hdg.linkhome.mvp.contract.socket.TimerListView;
import com.pelralia.hdg.linkhome.helper.SwipeMenuFactory;
import com.pelralia.hdg.linkhome.light.presenter.TimerPresenter;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.light.LightTimerActivity;
import com.pelralia.hdg.linkhome.ui.adapter.TimerAdapter;
import com.pelralia.hdg.linkhome.ui.widget.MyLinearLayoutManager;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;
import com.pelralia.hdg.linkhome.utils.ImageGrayUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LightTimerFragment extends BaseFragment<TimerPresenter> implements SocketTimerCallback, TimerListView.TimerListCallback, TimerAdapter.TimerItemClickListener, SwipeMenuItemClickListener {

    @BindView(R.id.light_timer_list)
    SwipeMenuRecyclerView mLightTimerList;

    private TimerAdapter adapter;

    private WifiDevice device;

    /**
     * Both footers inflate the same layout; only addTimerFooter's max-timers text is ever toggled.
     */
    private RelativeLayout addTimerFooter;
    private RelativeLayout enableFooter;

    private ImageButton addTimerButton;
    private ImageButton enableAddButton;
    private TextView maxTimersText;

    /**
     * Replaced in initListeners by the device's timer list; until then it is an empty local list.
     */
    private List<SocketTimerTask> timerTasks = new ArrayList<>();

    @BindView(R.id.light_no_timer)
    TextView mLightNoTimer;
    @BindView(R.id.enable_list)
    SwipeMenuRecyclerView mEnableList;

    /**
     * Assumes initListeners already built the adapter, which happens only for a non-null light
     * device.
     */
    public void setEditable(boolean enable){
        adapter.setEnabled(enable);
        if (addTimerButton!=null){
            ImageGrayUtil.applyGrayState(enable,addTimerButton);
            addTimerButton.setClickable(enable);
        }
        if (enableAddButton!=null){
            ImageGrayUtil.applyGrayState(enable,enableAddButton);
            enableAddButton.setClickable(enable);
        }
        // The two lists swap visibility, so exactly one of them is shown.
        mLightTimerList.setVisibility(enable? View.VISIBLE: View.GONE);
        mEnableList.setVisibility(enable? View.GONE: View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_light_timer;
    }

    @Override
    protected void initParams() {
        super.initParams();
        long deviceId = getArguments().getLong("device", -1);
        // Leaves device null when no id was passed.
        if (deviceId != -1) {
            device = DeviceCollection.getInstance().getDevice(deviceId);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter=new TimerPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        mEnableList.setLayoutManager(new MyLinearLayoutManager(activity));
        mEnableList.addItemDecoration(new DividerDecoration());
        mLightTimerList.setLayoutManager(new MyLinearLayoutManager(activity));
        mLightTimerList.addItemDecoration(new DividerDecoration());
        // Only the editable list gets the delete swipe menu and item listener.
        mLightTimerList.setSwipeMenuCreator(SwipeMenuFactory.getInstance().createDeleteMenuCreator());
        mLightTimerList.setSwipeMenuItemClickListener(this);
        //底部添加按钮
        addTimerFooter = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.foot_add_timer, mLightTimerList, false);
        addTimerButton = (ImageButton) addTimerFooter.findViewById(R.id.add_timer);
        addTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddTimer();
            }
        });
        maxTimersText = (TextView) addTimerFooter.findViewById(R.id.max_timers);

        enableFooter = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.foot_add_timer, mLightTimerList, false);
        // This button only receives the gray and clickable state in setEditable; no click listener
        // is attached to it.
        enableAddButton = (ImageButton) enableFooter.findViewById(R.id.add_timer);
        mLightTimerList.addFooterView(addTimerFooter);
        mEnableList.addFooterView(enableFooter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (device!=null&&device.isLight()){
            // Loads locally stored timers for the device before its timer list is read on the next
            // line.
            TimerCollection.getInstance().getLocalTimer(device,1);
            timerTasks = device.getLightStates().getTimerTasks();
            adapter=new TimerAdapter(timerTasks);
            // The time range comes from the first available source: the device's own location,
            // then its network location, then the global LocationInfo if valid; otherwise no range
            // is set.
            if (device.getLocationInfo()!=null){
                adapter.setTimeRange(device.getLocationInfo().getSunrise(),
                                device.getLocationInfo().getSunset(),
                                device.getLocationInfo().getGmt(),
                                device.getLocationInfo().getZoneId()
                );
            }else if (device.getNetLocation()!=null){
                adapter.setTimeRange(device.getNetLocation().getSunrise(),
                        device.getNetLocation().getSunset(),
                        device.getNetLocation().getGmt(),
                        device.getNetLocation().getZoneId());
            }else{
                if (LocationInfo.getInstance().isLocationInfoValid()) {
                    adapter.setTimeRange(LocationInfo.getInstance().getSunrise(),
                                    LocationInfo.getInstance().getSunset(),
                                    LocationInfo.getInstance().getGmt(),
                                    LocationInfo.getInstance().getZoneId()
                    );
                }
            }
            mLightTimerList.setAdapter(adapter);
            mEnableList.setAdapter(adapter);
            updateEmptyState();
            // Editable exactly when the light state is 0.
            setEditable(!(device.getLightStates().getState()!= 0));
        }
        updateAddButtons();
    }

    //根据timertasks数量来设置是否显示no timer
    private void updateEmptyState() {
        // A null list counts as empty.
        if (timerTasks == null || timerTasks.size() == 0) {
            mLightNoTimer.setVisibility(View.VISIBLE);
        } else {
            mLightNoTimer.setVisibility(View.GONE);
        }
        //记录设备是否有定时器
        device.getLightStates().setHasTimer(timerTasks != null && timerTasks.size() > 0);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // adapter is created only in initListeners for a light device; for other devices it is
        // still null here.
        adapter.setEnableListener(this);
        adapter.setItemClickListener(this);
    }

    //初始化数据
    public void initToolbar() {
        if (presenter!=null&&device!=null){
            presenter.queryTimers(device);
        }
    }

    private void openAddTimer() {
        // Opening the editor requires a TCP connection; otherwise a dialog explains why.
        if (!device.isTcpOnline()) {
            commonPresenter.showTitleDialog(activity, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
        } else {
            Intent intent = new Intent(activity, LightTimerActivity.class);
            intent.putExtra("device", device.getMacAddressLong());
            startActivity(intent);
        }
    }

    @Override
    public void onTimerStateChanged(SocketTimerTask task, boolean checked) {
        presenter.updateTimer(device,task, checked);
    }

    @Override
    public void showTimerList(List<SocketTimerTask> timerTasks) {
        // Clears and refills the existing list rather than assigning a new one, so that the
        // adapter's list receives the new timers.
        if (this.timerTasks.size() > 0) {
            this.timerTasks.clear();
        }
        this.timerTasks.addAll(timerTasks);
        updateEmptyState();//timer界面 timer 为空判断
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateAddButtons();
    }

    private void updateAddButtons() {
        if (timerTasks != null) {//主要处理定时器添加界面的添加按钮的隐藏于显示
            // Ten or more timers hide the add button and show the max-timers text; fewer timers
            // restore the button.
            if (timerTasks.size() >= 10) {
                // Switches only when the views are in the opposite state, so repeated calls change
                // nothing.
                if (addTimerFooter != null && addTimerButton.getVisibility() == View.VISIBLE && maxTimersText.getVisibility() == View.GONE) {
                    addTimerButton.setVisibility(View.GONE);
                    maxTimersText.setVisibility(View.VISIBLE);
                }
            } else {
                if (addTimerFooter != null && maxTimersText.getVisibility() == View.VISIBLE && addTimerButton.getVisibility() == View.GONE) {
                    maxTimersText.setVisibility(View.GONE);
                    addTimerButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onTimerClicked(SocketTimerTask task) {
        if (device != null) {
            if (!device.isTcpOnline()) {
                commonPresenter.showTitleDialog(activity, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            } else {
                Intent intent = new Intent(activity, LightTimerActivity.class);
                intent.putExtra("device", device.getMacAddressLong());
                // Passing the timer index opens the editor on that timer, while openAddTimer omits
                // it to create a new one.
                intent.putExtra("timer", task.getIndex());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        int direction = menuBridge.getDirection();
        final int adapterPosition = menuBridge.getAdapterPosition();
        int menuPosition = menuBridge.getPosition();
        // Only direction -1 is handled; any other swipe-menu direction does nothing.
        if (direction == -1) {
            //delete
            if (!device.isTcpOnline()) {
                commonPresenter.showTitleDialog(activity, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            } else {
                commonPresenter.showTwoButtonDialog(activity, R.string.delete_timer, R.string.are_you_sure_to_delete_this_timer, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // adapterPosition, captured when the menu was clicked, is used as the
                        // index into timerTasks when the dialog is confirmed.
                        presenter.deleteTimer(device,timerTasks.get(adapterPosition));
                        mLightTimerList.smoothCloseMenu();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes timers each time the fragment resumes, for example after returning from
        // LightTimerActivity.
        presenter.queryTimers(device);
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
