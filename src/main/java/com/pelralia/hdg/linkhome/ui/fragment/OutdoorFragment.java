/*
 * Controls one outlet of a socket device, picked by the "pin" argument, and shows its power
 * switch, countdown, max-on limit and a swipeable timer list. initParams looks up the device by id
 * and selects the SocketStates for pin 1 or 2. It then registers propertyCallback, which posts
 * property changes to the main thread and redraws the matching view. initToolbar, run on resume,
 * when the fragment is unhidden and on swipe refresh, asks the presenter to query the outlet;
 * results come back through showTimers and showStatus. User actions first check the device's
 * online state and show an offline dialog, otherwise they send a presenter command with the device
 * and pin.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseFragment;
import com.pelralia.hdg.linkhome.callback.SocketTimerCallback;
import com.pelralia.hdg.linkhome.helper.SwipeMenuFactory;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.contract.TimerView;
import com.pelralia.hdg.linkhome.presenter.SocketTimerPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketStates;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.device.DeviceTimerActivity;
import com.pelralia.hdg.linkhome.ui.adapter.TimerAdapter;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;
import com.pelralia.hdg.linkhome.ui.widget.dialog.countdown.CountDownDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.countdown.CountDownListener;
import com.pelralia.hdg.linkhome.ui.widget.dialog.maxOn.MaxOnDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.maxOn.MaxOnListener;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class OutdoorFragment extends BaseFragment<SocketTimerPresenter> implements
        SwipeRefreshLayout.OnRefreshListener,
        SocketTimerCallback, TimerView.TimerCallback,
        TimerAdapter.TimerItemClickListener,
        CountDownListener,
        MaxOnListener,
        SwipeMenuItemClickListener {

    @BindView(R.id.detail_no_timer)
    TextView mDetailNoTimer;
    @BindView(R.id.detail_timer_list)
    SwipeMenuRecyclerView mDetailTimerList;
    @BindView(R.id.detail_countdown_time)
    TextView mDetailCountdownTime;
    @BindView(R.id.detail_countdown_info)
    RelativeLayout mDetailCountdownInfo;
    @BindView(R.id.detail_max_on_switch)
    ImageButton mDetailMaxOnSwitch;
    @BindView(R.id.detail_max_on_time)
    TextView mDetailMaxOnTime;
    @BindView(R.id.detail_socket_switch)
    ImageButton mDetailSocketSwitch;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Bound to the main looper so property callbacks, whatever thread fires them, update views on
     * the UI thread.
     */
    private Handler mainHandler;
    private WifiDevice device;
    private SocketStates socketStates;
    private TimerAdapter timerAdapter;
    /**
     * 1 or 2 selects which SocketStates the screen shows; any other value leaves socketStates
     * null.
     */
    private int pin;
    /**
     * Stays null until initListeners takes the list from socketStates. The adapter holds the same
     * reference, and showTimers refills it in place so the adapter sees the new rows.
     */
    private List<SocketTimerTask> timerTasks = null;
    private RelativeLayout addTimerFooter;
    private ImageButton addTimerButton;
    private TextView maxTimersText;
    /**
     * Cached by updateMaxOnDisplay; it decides whether a tap on the max-on switch sets or clears
     * the limit.
     */
    private boolean maxOnEnabled;

    /**
     * Registered on both socketStates and its countdown task, so this one switch handles property
     * ids from either source; ids not listed are ignored.
     */
    Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, final int i) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the posted Runnable because it runs later on the main thread.
                    if(device != null && socketStates != null) {
                        // i is the data-binding id of the changed property
                        switch (i) {
                            case 12:
                                updateMaxOnDisplay(socketStates.getMaxOnSeconds());
                                break;
                            case 19:
                                setPowerIcon(socketStates.isPowerOn());
                                break;
                            case 20:
                                presenter.startCountdown(device.isOnline(), socketStates.getCountdownTask());
                                break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Reached from the swipe delete confirmation. It requires a TCP-online device and then asks
     * the presenter to delete the task for this pin.
     */
    private void editTimer(SocketTimerTask task) {
        if (device != null) {
            if (!device.isTcpOnline()) {
                commonPresenter.showConfirmDialog(activity, R.string.empty, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            } else {
                presenter.deleteTimer(device, task, pin);
            }
        }
    }

    private void setPowerIcon(boolean powerOn){
        mDetailSocketSwitch.setImageResource(powerOn ? R.mipmap.switch_on : R.mipmap.switch_off);
    }

    private void showCountdownDialog(long countdownSeconds) {
        CountDownDialog dialog = new CountDownDialog();
        dialog.setCountDownSeconds(countdownSeconds);
        dialog.setCountDownListener(this);
        dialog.show(getChildFragmentManager(), "countdown");
    }

    /**
     * A value of zero or less shows the switch off with 900 seconds formatted in the off text
     * colour; a positive value, such as 3600, is formatted as shown, with the switch on and the
     * theme colour. The 900 matches what setMaxOn receives when the switch is turned on.
     */
    private void updateMaxOnDisplay(int maxOnSeconds) {
        maxOnEnabled = maxOnSeconds > 0;
        if (maxOnSeconds <= 0) {
            mDetailMaxOnTime.setText(TimeFormatUtil.formatHourMinute(900L));
            mDetailMaxOnSwitch.setImageResource(R.mipmap.switch_off);
            mDetailMaxOnTime.setTextColor(ContextCompat.getColor(activity, R.color.max_on_off_text_color));
        } else {
            mDetailMaxOnTime.setText(TimeFormatUtil.formatHourMinute((long) maxOnSeconds));
            mDetailMaxOnSwitch.setImageResource(R.mipmap.switch_on);
            mDetailMaxOnTime.setTextColor(ContextCompat.getColor(activity, R.color.main_theme_color));
        }
    }

    private void setMaxOn(int seconds) {
        presenter.setMaxOn(device, seconds, pin);
    }

    /**
     * The only call passes 0, from the tap on the max-on time label.
     */
    private void showMaxOnDialog(int maxOnSeconds) {
        MaxOnDialog maxOnDialog = new MaxOnDialog();
        maxOnDialog.setMaxOnSeconds(maxOnSeconds);
        maxOnDialog.setListener(this);
        maxOnDialog.show(getChildFragmentManager(), "maxOn");
    }

    /**
     * Does nothing when socketStates is null, meaning there was no device or the pin was not 1 or
     * 2; otherwise it sends four refresh requests for this pin.
     */
    private void initToolbar() {
        if (socketStates != null) {
            presenter.queryGpio(device, pin);
            presenter.refreshCountdown(device, pin);
            presenter.refreshMaxOn(device, pin);
            presenter.loadTimers(device, pin);
        }
    }

    /**
     * Clearing the limit requires device.isOnline(); otherwise an offline notice is shown.
     */
    private void checkMaxOn() {
        if (device != null) {
            boolean enabled = device.isOnline();
            if (!enabled) {
                commonPresenter.showConfirmDialog(activity, R.string.empty, R.string.you_cannot_set_max_on_when_the_device_is_offline, R.string.ok);
            } else {
                presenter.clearMaxOn(device, pin);
            }
        }
    }

    /**
     * Shows the no-timer label for both a null list and an empty list.
     */
    private void updateNoTimerVisibility() {
        if (timerTasks == null || timerTasks.size() == 0) {
            mDetailNoTimer.setVisibility(View.VISIBLE);
        } else {
            mDetailNoTimer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 when no device was found; otherwise it returns the last countdown stored in
     * socketStates.
     */
    private long getCountdownSeconds() {
        return device == null ? 0L : socketStates.getLastCountdown();
    }

    /**
     * At 10 or more timers the add button is swapped for the max-timers text, and below 10 it is
     * swapped back. Each swap happens only while the opposite state is shown, so repeated calls
     * change nothing; for example, 10 tasks with the button visible hide the button and show the
     * text.
     */
    private void updateAddTimerFooter() {
        if (timerTasks != null) {
            if (timerTasks.size() >= 10) {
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

    /**
     * Result of the countdown dialog; it is sent only if device.isOnline() is true.
     */
    @Override
    public void onCountDownSelected(long time) {
        if (device != null) {
            boolean enabled = device.isOnline();
            if (!enabled) {
                commonPresenter.showConfirmDialog(activity, R.string.empty, R.string.you_cannot_set_countdown_when_the_device_is_offline, R.string.ok);
            } else {
                presenter.setCountdown(device, time, pin);
            }
        }
    }

    /**
     * The menu is closed before the dialog appears. The position is captured now, but the task is
     * read from timerTasks only when OK is pressed.
     */
    @Override
    public void onItemClick(final SwipeMenuBridge menuBridge) {
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        final int adapterPosition = menuBridge.getAdapterPosition();
        menuBridge.getPosition();
        // Swipe menu in direction -1 holds the delete action
        if (direction == -1) {
            commonPresenter.showTwoButtonDialog(activity,
                    R.string.delete_timer,
                    R.string.are_you_sure_to_delete_this_timer,
                    R.string.ok,
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SocketTimerTask task = timerTasks.get(adapterPosition);
                            editTimer(task);
                        }
                    });
        }
    }

    /**
     * The refresh spinner is stopped later, in showTimers.
     */
    @Override
    public void onRefresh() {
        initToolbar();
    }

    /**
     * Turning a timer on or off needs a TCP-online device.
     */
    @Override
    public void onTimerStateChanged(SocketTimerTask timerTask, boolean enabled) {
        if (device != null) {
            boolean canEdit = device.isTcpOnline();
            if (!canEdit) {
                commonPresenter.showConfirmDialog(activity, R.string.empty, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            } else {
                presenter.updateTimer(device, timerTask, enabled, pin);
            }
        }
    }

    /**
     * Stops the refresh spinner and replaces the list contents in place, then updates the empty
     * label, the adapter and the footer in that order.
     */
    @Override
    public void showTimers(List<SocketTimerTask> list) {
        mRefreshLayout.setRefreshing(false);
        timerTasks.clear();
        timerTasks.addAll(list);
        updateNoTimerVisibility();
        if (timerAdapter != null) {
            timerAdapter.notifyDataSetChanged();
        }
        updateAddTimerFooter();
    }

    /**
     * Shows the countdown label with the given text while a countdown runs, and hides it
     * otherwise.
     */
    @Override
    public void showStatus(boolean countdown, String time) {
        if (countdown) {
            mDetailCountdownTime.setVisibility(View.VISIBLE);
            mDetailCountdownTime.setText(time);
        } else {
            mDetailCountdownTime.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the timer editor with the device's MAC as a long, the timer's index and the pin.
     */
    @Override
    public void onTimerClicked(final SocketTimerTask timerTask) {
        if (device != null) {
            boolean enabled = device.isTcpOnline();
            if (!enabled) {
                commonPresenter.showConfirmDialog(activity, R.string.empty, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            } else {
                Intent intent = new Intent(activity, DeviceTimerActivity.class);
                intent.putExtra("device", device.getMacAddressLong());
                intent.putExtra("timer", timerTask.getIndex());
                intent.putExtra("pin", pin);
                startActivity(intent);
            }
        }
    }

    /**
     * Result of the max-on dialog; it is sent only when the device is TCP online.
     */
    @Override
    public void onMaxOnSelected(int seconds) {
        if(device!=null) {
            boolean enabled = device.isTcpOnline();
            if (!enabled) {
                commonPresenter.showConfirmDialog(activity, R.string.empty, R.string.you_cannot_set_max_on_when_the_device_is_offline, R.string.ok);
            } else {
                presenter.setMaxOn(device, seconds, pin);
            }
        }
    }

    /**
     * The footer is inflated with the list as its parent but not attached to it, then added as a
     * footer. Its button opens the timer editor with the device and pin, without the timer extra
     * that onTimerClicked adds.
     */
    @Override
    protected void initData() {
        super.initData();

        mDetailTimerList.setLayoutManager(new LinearLayoutManager(activity));
        mDetailTimerList.addItemDecoration(new DividerDecoration());
        mDetailTimerList.setSwipeMenuCreator(SwipeMenuFactory.getInstance().createDeleteMenuCreator());
        mDetailTimerList.setSwipeMenuItemClickListener(this);
        addTimerFooter = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.foot_add_timer, mDetailTimerList, false);
        addTimerButton = (ImageButton) addTimerFooter.findViewById(R.id.add_timer);
        addTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DeviceTimerActivity.class);
                intent.putExtra("device", device.getMacAddressLong());
                intent.putExtra("pin", pin);
                startActivity(intent);
            }
        });
        maxTimersText = (TextView) addTimerFooter.findViewById(R.id.max_timers);
        mDetailTimerList.addFooterView(addTimerFooter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Without a device no adapter is created, so onViewReady skips wiring its listeners.
        if(device!=null) {
            TimerCollection.getInstance().getLocalTimer(device, pin);
            if (socketStates != null) {
                timerTasks = socketStates.getTimerTasks();
                updateNoTimerVisibility();
                setPowerIcon(socketStates.isPowerOn());
                updateMaxOnDisplay(socketStates.getMaxOnSeconds());
            }
            // If socketStates is null, the adapter is built with the null timerTasks.
            timerAdapter = new TimerAdapter(timerTasks);

            // Sun times and zone come from the global LocationInfo unless the device has its own
            // location info, or failing that a net location, which then take priority.
            long sunrise = LocationInfo.getInstance().getSunrise();
            long sunset = LocationInfo.getInstance().getSunset();
            int gmt = LocationInfo.getInstance().getGmt();
            String zoneId = LocationInfo.getInstance().getZoneId();
            if (device.getLocationInfo() != null) {
                sunrise = device.getLocationInfo().getSunrise();
                sunset = device.getLocationInfo().getSunset();
                gmt = device.getLocationInfo().getGmt();
                zoneId = device.getLocationInfo().getZoneId();
            } else if (device.getNetLocation() != null) {
                sunrise = device.getNetLocation().getSunrise();
                sunset = device.getNetLocation().getSunset();
                gmt = device.getNetLocation().getGmt();
                zoneId = device.getNetLocation().getZoneId();
            }
            timerAdapter.setTimeRange(sunrise, sunset, gmt, zoneId);
            mDetailTimerList.setAdapter(timerAdapter);
            updateAddTimerFooter();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = new SocketTimerPresenter();
    }

    @Override
    protected void onViewReady() {
        // initListeners creates timerAdapter only when a device
        // was found.
        super.onViewReady();
        mRefreshLayout.setOnRefreshListener(this);
        if (timerAdapter != null) {
            timerAdapter.setItemClickListener(this);
            timerAdapter.setEnableListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_outdoor;
    }

    @Override
    protected void initParams() {
        super.initParams();

        mainHandler = new Handler(Looper.getMainLooper());
        // getInt returns 0 when "pin" is missing, which selects no SocketStates.
        pin = getArguments().getInt("pin");
        // -1 marks an absent device id; in that case device and socketStates both stay null.
        long deviceId = getArguments().getLong("device", -1L);
        if (deviceId != -1L) {
            device =  DeviceCollection.getInstance().getDevice(deviceId);
            if(pin == 1) {
                socketStates = device.getSocketStates();
            }
            else if (pin == 2){
                socketStates = device.getSocketState2();
            }

            if(socketStates != null) {
                socketStates.addOnPropertyChangedCallback(propertyCallback);
                // The countdown task gets the same callback, so its changes also reach the shared
                // switch.
                if(socketStates.getCountdownTask() != null) {
                    socketStates.getCountdownTask().addOnPropertyChangedCallback(propertyCallback);
                }
            }
        }
    }

    /**
     * Unregisters the callback from both sources so SocketStates no longer posts updates to this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socketStates != null) {
            socketStates.removeOnPropertyChangedCallback(propertyCallback);
            if(socketStates.getCountdownTask() != null) {
                socketStates.getCountdownTask().removeOnPropertyChangedCallback(propertyCallback);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-queries the outlet, in the same way as onResume.
        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initToolbar();
    }

    @OnClick(R.id.detail_socket_switch)
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.detail_socket_switch:
                // Sends the opposite of the current power state. The icon is not changed here; it
                // changes only when socketStates reports a power change through propertyCallback.
                boolean powerOn = !socketStates.isPowerOn();
                presenter.sendPowerSwitch(device, powerOn, pin);
                break;
        }
    }

    @OnClick({R.id.detail_countdown_info, R.id.detail_max_on_switch, R.id.detail_max_on_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The dialog is preset with the last countdown, or 0 when no device was found.
            case R.id.detail_countdown_info:
                long time = getCountdownSeconds();
                showCountdownDialog(time);
                break;
            case R.id.detail_max_on_switch:
                // When the limit is off, the switch sets it to 900 seconds; when it is on,
                // checkMaxOn clears it.
                if (!maxOnEnabled) {
                    setMaxOn(900);
                } else {
                    checkMaxOn();
                }
                break;
            case R.id.detail_max_on_time:
                showMaxOnDialog(0);
                break;
        }
    }
}
