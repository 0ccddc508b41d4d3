/*
 * Abstract base for a device detail screen. It shows the device icon, name, countdown text, max-on
 * time and a swipeable list of timers, and it opens dialogs to edit them, while subclasses supply
 * the data and make the actual changes. initWidgets builds the list, its add-timer footer and the
 * popup menu. initListeners and initData both use that menu, so initWidgets must run first.
 * initData asks the subclass for the adapter and hands it the session range stored by
 * setTimerContext. Results come back through showTimers, showProgress, showResult and showIcon,
 * and the shared socketTimers list drives the empty-list text, the footer swap and the ten-timer
 * cap.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.content.DialogInterface;
import android.databinding.ObservableList;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.callback.SocketTimerCallback;
import com.pelralia.hdg.linkhome.helper.SwipeMenuFactory;
import com.pelralia.hdg.linkhome.mvp.common.CountdownPresenter;
import com.pelralia.hdg.linkhome.ui.view.TimerView;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.ui.adapter.TimerAdapter;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.pelralia.hdg.linkhome.ui.widget.MyLinearLayoutManager;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DeviceNameDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.countdown.CountDownDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.countdown.CountDownListener;
import com.pelralia.hdg.linkhome.ui.widget.dialog.countdown.CountDownResultListener;
import com.pelralia.hdg.linkhome.ui.widget.dialog.maxOn.MaxOnDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.maxOn.MaxOnListener;
import com.pelralia.hdg.linkhome.ui.widget.icon.ChooseIconActivity;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuItemListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuPopupWindow;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * Base detail activity class
 */

public abstract class BaseDetailActivity<T extends CountdownPresenter> extends ChooseIconActivity<T>
        implements SwipeRefreshLayout.OnRefreshListener, SocketTimerCallback, TimerView,
        TimerAdapter.TimerItemClickListener, DeviceNameDialog.NameSaveListener,
        CountDownListener, CountDownResultListener, MaxOnListener, MenuItemListener,
        SwipeMenuItemClickListener {

    /**
     * Protected so subclasses can reach the header icon; refreshIcon passes it to bindIconView and
     * showIcon sets its bitmap.
     */
    @BindView(R.id.detail_icon)
    protected CircleImageView mDetailIcon;
    @BindView(R.id.detail_countdown_time)
    TextView mDetailCountdownTime;
    @BindView(R.id.detail_no_timer)
    TextView mDetailNoTimer;
    @BindView(R.id.detail_timer_list)
    SwipeMenuRecyclerView mDetailTimerList;
    /**
     * Shows switch_on or switch_off as set by showProgress; a tap sets or cancels max-on depending
     * on maxOnEnabled.
     */
    @BindView(R.id.detail_max_on_switch)
    ImageButton mDetailMaxOnSwitch;
    @BindView(R.id.detail_name)
    TextView mDetailName;

    /**
     * Subclasses must assign this before initData, showTimers, onItemSelected or a swipe delete
     * runs. Those read it without a null check.
     */
    protected List<SocketTimerTask> socketTimers;
    @BindView(R.id.detail_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.detail_base_info)
    RelativeLayout mDetailBaseInfo;
    @BindView(R.id.detail_countdown_info)
    RelativeLayout mDetailCountdownInfo;
    @BindView(R.id.detail_max_on_layout)
    RelativeLayout mMaxOnLayout;
    @BindView(R.id.title_bar)
    LinearLayout mTitleBar;
    @BindView(R.id.detail_max_on_time)
    TextView mDetailMaxOnTime;
    /**
     * Created once in initData by the subclass and cleared in onDestroy; most callers check it for
     * null, so list events that arrive before initData or after destruction do nothing.
     */
    private TimerAdapter timerAdapter;
    /**
     * True when the last showProgress value was above zero; it decides whether a switch tap sets
     * or cancels max-on.
     */
    private boolean maxOnEnabled;
    /**
     * timerMode and timerName hold the end mode and end presets from setTimerContext until
     * initData passes them to setTimeRange.
     */
    private int timerMode;
    private String timerName;
    /**
     * Tracks whether the popup menu is open so the more item can toggle it; the dismiss listener
     * resets it, so closing the menu with an outside tap also counts.
     */
    private boolean menuShowing = false;

    private MenuPopupWindow menuPopupWindow;

    private View footerView;
    private ImageButton addTimerButton;
    private TextView maxTimersText;
    /**
     * -1 means no session range has been set. setTimerContext must run before initData for real
     * values to reach the adapter.
     */
    private long sessionStart = -1, sessionEnd = -1;

    /**
     * Forwards each ObservableList change to the matching adapter notification, so an observable
     * timer list can update the RecyclerView range by range, with onChanged as the full refresh.
     */
    private ObservableList.OnListChangedCallback<ObservableList<SocketTimerTask>> timerListCallback =
            new ObservableList.OnListChangedCallback<ObservableList<SocketTimerTask>>() {
                @Override
                public void onChanged(ObservableList<SocketTimerTask> list) {
                    // Posted to the UI thread so the change can come from any thread; timerAdapter
                    // is read when the Runnable runs, so a null set by onDestroy is caught there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timerAdapter != null) {
                                timerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onItemRangeChanged(ObservableList<SocketTimerTask> list, final int startPosition, final int length) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timerAdapter != null) {
                                timerAdapter.notifyItemRangeChanged(startPosition, length);
                            }
                        }
                    });
                }

                @Override
                public void onItemRangeInserted(ObservableList<SocketTimerTask> list, final int insertPosition, final int length) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timerAdapter != null) {
                                timerAdapter.notifyItemRangeInserted(insertPosition, length);
                            }
                        }
                    });
                }

                @Override
                public void onItemRangeMoved(ObservableList<SocketTimerTask> list, final int from, final int to, int length) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timerAdapter != null) {
                                timerAdapter.notifyItemMoved(from, to);
                            }
                        }
                    });
                }

                @Override
                public void onItemRangeRemoved(ObservableList<SocketTimerTask> list, final int posStart, final int length) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timerAdapter != null) {
                                timerAdapter.notifyItemRangeRemoved(posStart, length);
                            }
                        }
                    });
                }
            };

    @Override
    public void onNameSaved(String newName) {
        // Only the on-screen label changes here.
        mDetailName.setText(newName);
    }

    /**
     * Its value is the starting seconds given to MaxOnDialog when the max-on time is tapped.
     */
    protected abstract int getMaxOnDuration();

    /**
     * Cancel max on.
     */
    protected abstract void cancelMaxOn();

    public abstract int getNameResId();

    /**
     * Set maximum on duration.
     */
    protected abstract void setMaxOnDuration(int duration);

    /**
     * Called by the footer button and by popup item 3; only the popup path checks the ten-timer
     * cap, while the footer button is hidden once that size is reached.
     */
    protected abstract void addTimer();

    /**
     * Called once from initData; a null result leaves the list without an adapter, and the other
     * callers then skip their notifications.
     */
    protected abstract TimerAdapter createTimerAdapter();

    /**
     * Runs after the user confirms the delete dialog, with the timer at the swiped row, and before
     * that row is notified as removed.
     */
    protected abstract void deleteTimer(SocketTimerTask timer);

    /**
     * refreshIcon passes the header icon here, so the subclass decides how it is drawn.
     */
    protected abstract void bindIconView(CircleImageView icon);

    /**
     * Menu resource handed to the popup in initData.
     */
    protected abstract int getMenuResId();

    /**
     * Passed as the finished flag to showCountdownDialog when the countdown row is tapped.
     */
    protected boolean isCountdownEnabled() {
        return true;
    }

    /**
     * Defaults to 0; the value goes to the countdown dialog's setCountDownSeconds when the
     * countdown row is tapped.
     */
    protected long getCountdownMillis() {
        return 0;
    }

    /**
     * One flag feeds several places: presenter.setPowerUp, the adapter's setCurtain, the countdown
     * dialog's setShowUpDown and the max-on flag built in initWidgets.
     */
    protected boolean isReadOnly() {
        return false;
    }

    /**
     * Read only in initWidgets, as part of the flag handed to hideMaxOnLayout.
     */
    protected boolean isFooterHidden() {
        return false;
    }

    /**
     * Used as the countdown dialog title; null by default.
     */
    protected String getCountdownTag() {
        return null;
    }

    /**
     * Initial text shown in the rename dialog.
     */
    protected abstract String getNameHint();

    @Override
    public void onCountDownSelected(long seconds) {
        // A zero selection only shows a warning dialog; any other value does nothing in this
        // class.
        if (seconds == 0) {
            commonPresenter.showTitleDialog(this, R.string.time_should_more_than_five, R.string.ok);
        }
    }

    /**
     * initData hands start, end, mode and presets to the adapter.
     */
    protected final void setTimerContext(long sessionStart, long sessionEnd, int endMode, String endPresets) {
        this.sessionStart = sessionStart;
        this.sessionEnd = sessionEnd;
        this.timerMode = endMode;
        this.timerName = endPresets;
    }

    /**
     * Both the selection and result listeners point back at this activity, and the dialog is added
     * under the tag countdown.
     */
    protected final void showCountdownDialog(long seconds, boolean finished) {
        CountDownDialog dialog = new CountDownDialog();
        dialog.setCountDownSeconds(seconds);
        dialog.setUpDownPositive(finished);
        dialog.setShowUpDown(isReadOnly());
        dialog.setTitle(getCountdownTag());
        dialog.setCountDownListener(this);
        dialog.setResultListener(this);
        dialog.show(getSupportFragmentManager(), "countdown");
    }

    @Override
    public void showIcon(Bitmap bitmap, String url) {
        // A null bitmap turns the circular crop off and clears the image.
        mDetailIcon.setDisableCircularTransformation(bitmap == null);
        mDetailIcon.setImageBitmap(bitmap);
    }

    @Override
    public void showTimers(List<SocketTimerTask> timers) {
        //Remove the refresh
        mRefreshLayout.setRefreshing(false);

        // The list is refilled in place rather than replaced, so every holder of this same List
        // object sees the new rows.
        if (socketTimers.size() > 0) {
            socketTimers.clear();
        }
        socketTimers.addAll(timers);
        // The empty text and the footer are updated after the refill so they follow the new size;
        // for example, 10 rows hide the add button and show the max-timers text.
        updateNoTimerView();
        if (timerAdapter != null) {
            timerAdapter.notifyDataSetChanged();
        }

        updateAddTimerFooter();
    }

    protected final void hideMaxOnLayout(boolean enabled) {
        // The max-on layout stays hidden whatever the flag says
        mMaxOnLayout.setVisibility(View.GONE);
    }

    @Override
    public void showResult(boolean visible, String message) {
        // True shows the message as the countdown text; false removes the view from the layout.
        if (visible) {
            mDetailCountdownTime.setVisibility(View.VISIBLE);
            mDetailCountdownTime.setText(message);
        } else {
            mDetailCountdownTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress(int progress) {
        // Zero or below means off: the time shows the default 60 * 15 = 900 in the off color, the
        // same value a switch tap sets. Any positive value, such as 1800, is formatted by
        // formatHourMinute and shown in the theme color with the switch on.
        maxOnEnabled = progress > 0;
        if (progress <= 0) {
            mDetailMaxOnTime.setText(TimeFormatUtil.formatHourMinute(60 * 15));
            mDetailMaxOnSwitch.setImageResource(R.mipmap.switch_off);
            mDetailMaxOnTime.setTextColor(ContextCompat.getColor(this, R.color.max_on_off_text_color));
        } else {
            mDetailMaxOnTime.setText(TimeFormatUtil.formatHourMinute(progress));
            mDetailMaxOnSwitch.setImageResource(R.mipmap.switch_on);
            mDetailMaxOnTime.setTextColor(ContextCompat.getColor(this, R.color.main_theme_color));
        }
    }

    protected final void refreshIcon() {
        bindIconView(mDetailIcon);
    }

    protected final void showName(String name) {
        mDetailName.setText(name);
    }

    private void updateNoTimerView() {
        // A null list counts as empty, so this works before socketTimers is assigned.
        if (socketTimers == null || socketTimers.size() == 0) {
            mDetailNoTimer.setVisibility(View.VISIBLE);
        } else {
            mDetailNoTimer.setVisibility(View.GONE);
        }
    }

    /**
     * At 10 or more timers the add button is swapped for the max-timers text, and below 10 the
     * swap is reversed. Each swap only happens from the opposite state, so repeated calls are
     * no-ops. footerView stays null until initWidgets has run.
     */
    private void updateAddTimerFooter() {
        if (socketTimers != null) {
            if (socketTimers.size() >= 10) {
                if (footerView != null && addTimerButton.getVisibility() == View.VISIBLE &&
                        maxTimersText.getVisibility() == View.GONE) {
                    addTimerButton.setVisibility(View.GONE);
                    maxTimersText.setVisibility(View.VISIBLE);
                }
            } else {
                if (footerView != null && maxTimersText.getVisibility() == View.VISIBLE &&
                        addTimerButton.getVisibility() == View.GONE) {
                    maxTimersText.setVisibility(View.GONE);
                    addTimerButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * menuPopupWindow is created in initWidgets and must already exist when this runs.
     */
    @Override
    public void initData() {
        // Order matters: the presenter flag and popup menu are set before the adapter is created,
        // and the footer is updated last because the list may already hold timers.
        super.initData();
        if (presenter != null) {
            presenter.setPowerUp(isReadOnly());
        }
        menuPopupWindow.showMenu(getMenuResId());

        // Until this line timerAdapter is null, so list callbacks and showTimers send no adapter
        // notifications.
        timerAdapter = createTimerAdapter();
        updateNoTimerView();

        if (timerAdapter != null) {
            timerAdapter.setItemClickListener(this);
            timerAdapter.setEnableListener(this);
            timerAdapter.setTimeRange(sessionStart, sessionEnd, timerMode, timerName);
            timerAdapter.setCurtain(isReadOnly());
            mDetailTimerList.setAdapter(timerAdapter);
        }

        updateAddTimerFooter();

    }

    @Override
    public void onMaxOnSelected(int value) {
        // The dialog's chosen value goes straight to the subclass.
        setMaxOnDuration(value);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Item clicks from the popup arrive at onItemSelected.
        menuPopupWindow.setOnItemSelectedListener(this);
        menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied when the menu opened.
                setWindowAlpha(1.0f);
                if (menuShowing) {
                    menuShowing = false;
                }
            }
        });

        // onRefresh is not defined in this abstract class, so each concrete subclass must provide
        // it.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemSelected(int id) {
        // Popup ids 3 and 7 are handled and any other id is ignored. Id 3 enforces the cap: with
        // 10 timers it shows the max-ten dialog, and with 9 it calls addTimer.
        switch (id) {
            case 3:
                if (socketTimers.size() >= 10) {
                    commonPresenter.showTitleDialog(this, R.string.you_can_have_max_ten_timers, R.string.ok);
                } else {
                    addTimer();
                }
                break;
            case 7:
                openTimerSettings();
                break;
        }
    }

    /**
     * The dialog starts at the given seconds and reports back through onMaxOnSelected.
     */
    protected final void showMaxOnDialog(int maxOnSeconds) {
        MaxOnDialog maxOnDialog = new MaxOnDialog();
        maxOnDialog.setMaxOnSeconds(maxOnSeconds);
        maxOnDialog.setListener(this);
        maxOnDialog.show(getSupportFragmentManager(), "maxOn");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acivity_base_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // The layout manager, divider and delete swipe menu are set up before the footer is added.
        mDetailTimerList.setLayoutManager(new MyLinearLayoutManager(this));
        mDetailTimerList.addItemDecoration(new DividerDecoration());
        mDetailTimerList.setSwipeMenuCreator(SwipeMenuFactory.getInstance().createDeleteMenuCreator());
        mDetailTimerList.setSwipeMenuItemClickListener(this);

        // Inflated with the list as parent for its layout params but not attached; addFooterView
        // attaches it below the last timer.
        footerView = getLayoutInflater().inflate(R.layout.foot_add_timer, mDetailTimerList, false);
        addTimerButton = (ImageButton) footerView.findViewById(R.id.add_timer);
        addTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTimer();
            }
        });

        // addTimerButton and maxTimersText both live inside the footer and are swapped by
        // updateAddTimerFooter.
        maxTimersText = (TextView) footerView.findViewById(R.id.max_timers);
        mDetailTimerList.addFooterView(footerView);

        // Created here because initListeners and initData both use it without a null check.
        menuPopupWindow = new MenuPopupWindow(this);

        hideMaxOnLayout(!isReadOnly() && !isFooterHidden());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // more_menu supplies the R.id.more item that onOptionsItemSelected turns into the popup.
        getMenuInflater().inflate(R.menu.more_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes later list callbacks and showTimers skip their notifications.
        timerAdapter = null;
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {

        // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
        menuBridge.closeMenu();

        // 左侧还是右侧菜单：
        final int direction = menuBridge.getDirection();
        // Captured as final for the dialog callback, which runs later and checks it against the
        // list size at that time.
        final int position = menuBridge.getAdapterPosition();
        int menuPosition = menuBridge.getPosition();

        // Only a swipe menu reporting direction -1 opens the delete confirmation; other directions
        // do nothing after the menu closes.
        if (direction == -1) {
            commonPresenter.showTwoButtonDialog(this, R.string.delete_timer, R.string.are_you_sure_to_delete_this_timer,
                    R.string.delete, R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The bounds check covers a list that showTimers refilled or shrank
                            // while the dialog was open; a stale position is ignored.
                            if (position >= 0 && position < socketTimers.size()) {
                                final SocketTimerTask timer = socketTimers.get(position);
                                deleteTimer(timer);
                                // Row removal is notified after deleteTimer returns, at the same
                                // position.
                                timerAdapter.notifyItemRemoved(position);
                            }
                        }
                    });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                if (menuPopupWindow != null) {
                    // The same item opens or closes the popup depending on menuShowing.
                    if (!menuShowing) {
                        // Dropped under the title bar, shifted by -5 dp converted to pixels and
                        // aligned to the end edge; the window is then dimmed to 0.7 alpha.
                        menuPopupWindow.showAsDropDown(mTitleBar, DisplayUtils.dp2px(this, -5), 0, Gravity.END);
                        setWindowAlpha(0.7f);
                        menuShowing = true;
                    } else {
                        menuPopupWindow.dismiss();
                        menuShowing = false;
                    }
                }
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including more.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty text is rechecked and the refresh spinner started on each resume; showTimers
        // stops the spinner when the next list arrives.
        updateNoTimerView();
        mRefreshLayout.setRefreshing(true);

        if (timerAdapter != null) {
            timerAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.detail_countdown_info, R.id.detail_name, R.id.detail_icon, R.id.detail_max_on_time, R.id.detail_max_on_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.detail_countdown_info:
                // The countdown value and enabled flag both come from the subclass.
                showCountdownDialog(getCountdownMillis(), isCountdownEnabled());
                break;
            case R.id.detail_name:
                DeviceNameDialog dialog = new DeviceNameDialog();
                // The dialog title is the subclass's name string, read through LocaleManager's
                // localized resources for this activity.
                dialog.setTitle(LocaleManager.getInstance().getLocalizedResources(this).getString(getNameResId()));
                dialog.setInitialText(getNameHint());
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), "ChangeName");
                break;
            case R.id.detail_icon:
                chooseIcon();
                break;
            case R.id.detail_max_on_time:
                showMaxOnDialog(getMaxOnDuration());
                break;
            case R.id.detail_max_on_switch:
                // When off, a tap sets the default 60 * 15; when on, it cancels. In this class the
                // switch image changes only in showProgress.
                if (!maxOnEnabled) {
                    setMaxOnDuration(60 * 15);
                } else {
                    cancelMaxOn();
                }
                break;
        }
    }

    /**
     * Called for popup item 7.
     */
    protected abstract void openTimerSettings();
}
