/*
 * Shows a two-column list with pull-to-refresh, an add prompt when the list is empty, a popup
 * menu, a network status banner and a drag-to-sort mode, while subclasses supply the adapter,
 * menu, texts and the add, delete and save-order actions. initData builds the grid and the popup.
 * initListeners then uses that popup and builds the adapter and touch helper, and onViewReady
 * wires the refresh and popup listeners. The editMode flag and the items list are shared with
 * subclasses. Network events from the event bus update the banner on the UI thread.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseFragment;
import com.pelralia.hdg.linkhome.callback.ItemCallback;
import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.NetworkStateEvent;
import com.pelralia.hdg.linkhome.communication.network.state.NetworkStateManager;
import com.pelralia.hdg.linkhome.communication.dispatch.WorkServerManager;
import com.pelralia.hdg.linkhome.mvp.common.DevicePresenter;
import com.pelralia.hdg.linkhome.ui.view.ListView;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuItemListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuPopupWindow;
import com.pelralia.hdg.linkhome.ui.widget.swipe.SwipeTouchCallback;
import com.pelralia.hdg.linkhome.ui.widget.swipe.SwipeableAdapter;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;

import java.util.List;

public abstract class BaseListFragment<T extends DevicePresenter, V> extends BaseFragment<T> implements SwipeRefreshLayout.OnRefreshListener, ItemCallback<V>, ListView<V>, CallbackRegistrar, MenuItemListener {

    @BindView(R.id.is_connect)
    TextView isConnect;
    /**
     * Null when createAdapter returns null; every use in this class checks for that first.
     */
    protected SwipeableAdapter adapter;
    /**
     * True while drag-to-sort is active; subclasses read it to ignore item taps during sorting.
     */
    protected boolean editMode = false;
    /**
     * Filled by subclasses; null or fewer than two entries blocks sort mode, and null or empty
     * shows the add prompt instead of the list.
     */
    protected List<V> items;
    /**
     * Tracks whether the popup is open so the more-function button toggles it; both the button and
     * the dismiss listener reset it.
     */
    private boolean menuShowing = false;

    @BindView(R.id.root_view)
    LinearLayout mRootView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.member_recycler_view)
    RecyclerView mMemberRecyclerView;
    @BindView(R.id.layout_add_member)
    TextView mLayoutAddMember;
    @BindView(R.id.more_function)
    ImageButton mMoreFunction;
    @BindView(R.id.sort_complete)
    TextView mSortComplete;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.detail_manual_view)
    LinearLayout mDetailManualView;
    @BindView(R.id.firm_update)
    Button mFirmUpdate;
    /**
     * Nothing in this class changes it, so setFirmUpdateVisible applies every request.
     */
    private boolean firmUpdateAllowed = true;
    /**
     * Exists only when createAdapter returned an adapter, and is attached to the list only in sort
     * mode.
     */
    private ItemTouchHelper itemTouchHelper;
    private MenuPopupWindow menuPopupWindow;

    @Override
    protected void initData() {
        super.initData();
        mMemberRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // initListeners and onViewReady use the popup without a null check, so it has to be
        // created here before they run.
        menuPopupWindow = new MenuPopupWindow(activity);
        mRefreshLayout.setEnabled(true);
    }

    protected void onFirmUpdateClicked() { }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Bus events are delivered to register(BaseEvent); the listener is removed again in
        // onDestroy.
        EventBus.getInstance().addEventListener(this);
        mLayoutAddMember.setText(getAddMemberTextRes());
        menuPopupWindow.showMenu(getMenuRes());
        adapter = createAdapter();
        if(adapter != null) {
            SwipeTouchCallback touchCallback = new SwipeTouchCallback(adapter, true);
            itemTouchHelper = new ItemTouchHelper(touchCallback);
            // Attaching to null keeps drag handling off until setSortMode(true) attaches it to the
            // list.
            itemTouchHelper.attachToRecyclerView(null);
            mMemberRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onViewReady() {
        mRefreshLayout.setOnRefreshListener(this);
        menuPopupWindow.setOnItemSelectedListener(this);
        // Restores the full window opacity that was dimmed when the menu opened, and clears
        // menuShowing so the next button tap opens the menu rather than dismissing it.
        menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    public abstract int getMenuRes();
    public abstract int getAddMemberTextRes();
    public abstract SwipeableAdapter createAdapter();

    @Override
    public void onItemSelected(int position) {
        // Menu positions: 0 adds, 1 calls onDeleteRequested, 2 enters sort mode; other positions
        // do nothing.
        switch (position) {
            case 0:
                onAddMemberClicked();
                break;
            case 1:
                onDeleteRequested();
                break;
            case 2:
                // Sorting needs at least two items: with items.size() == 1 the subclass's hint
                // dialog is shown and sort mode is not entered.
                if(items == null || items.size() < 2) {
                    commonPresenter.showTitleDialog(activity, getSortHintRes(), R.string.ok);
                } else {
                    setSortMode(true);
                }
                break;
        }
    }

    public void requestRefresh() {
        presenter.refresh();
    }

    protected final void setFirmUpdateVisible(boolean visible) {
        if (firmUpdateAllowed) {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            int vi = visible ? View.VISIBLE : View.GONE;
            mFirmUpdate.setVisibility(vi);
        }
    }

    /**
     * The views are null-checked because unbinding sets them to null, and this method can run
     * after that.
     */
    protected final void updateEmptyView() {
        if(items != null && items.size() > 0 ) {
            if(mLayoutAddMember != null && mMemberRecyclerView != null) {
                mLayoutAddMember.setVisibility(View.GONE);
                mMemberRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if(mLayoutAddMember != null && mMemberRecyclerView != null) {
                mLayoutAddMember.setVisibility(View.VISIBLE);
                mMemberRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches between normal and drag-to-sort. Pull-to-refresh is disabled so list drags are not
     * taken as refresh gestures. The touch helper is attached only while sorting, and the menu
     * button is swapped for the sort-complete button. The adapter then enables dragging and
     * redraws every item.
     */
    private void setSortMode(boolean edit) {
        editMode = edit;
        mRefreshLayout.setEnabled(!edit);
        if (null != itemTouchHelper) {
            itemTouchHelper.attachToRecyclerView(edit ? mMemberRecyclerView : null);
        }

        mMoreFunction.setVisibility(edit ? View.GONE : View.VISIBLE);
        mSortComplete.setVisibility(edit ? View.VISIBLE : View.GONE);
        mDetailManualView.setVisibility(edit ? View.VISIBLE : View.GONE);
        mRootView.setBackgroundResource(edit ? R.color.white : R.color.dark_white);
        if (null != adapter) {
            adapter.setDragEnabled(edit);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initListeners so the bus stops calling a destroyed fragment.
        EventBus.getInstance().removeEventListener(this);
    }

    @Override
    public void onRefresh() {
        // When no work server address is set, the network is started first; the presenter is then
        // asked to reload, and showItems later stops the spinner.
        if (WorkServerManager.getInstance().getWorkServerAddress() == null) {
            WorkServerManager.getInstance().startNetwork(3000);
        }

        if (null != presenter) {
            presenter.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner starts at every resume, and only showItems clears it.
        mRefreshLayout.setRefreshing(true);
        updateEmptyView();
        if (null != presenter) {
            presenter.refresh();
        }

        // Offline at resume shows the disconnected banner and hides the firmware button; later
        // changes come through register.
        if (NetworkUtil.isNetworkAvailable(activity) ){
            onNetworkConnected();
        } else {
            if (mFirmUpdate != null) {
                mFirmUpdate.setVisibility(View.GONE);
            }
            isConnect.setText(R.string.network_disconnected_please_check_network_state);
            isConnect.setBackgroundColor(ContextCompat.getColor(activity, R.color.net_disconnected));
            isConnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subclasses persist the order here once sort mode has been left.
     */
    abstract protected void saveSortOrder();

    @OnClick({R.id.layout_add_member, R.id.firm_update, R.id.more_function, R.id.sort_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_add_member:
                onAddMemberClicked();
                break;
            case R.id.firm_update:
                onFirmUpdateClicked();
                break;
            case R.id.more_function:
                if (menuPopupWindow != null) {
                    // Opening anchors the popup under the title bar, shifted by -5dp, and dims the
                    // window to 0.7; a second tap dismisses it.
                    if (!menuShowing) {
                        menuPopupWindow.showAsDropDown(mTitleBar, DisplayUtils.dp2px(activity, -5),
                                0, Gravity.END);
                        setWindowAlpha(0.7f);
                        menuShowing = true;
                    } else {
                        menuPopupWindow.dismiss();
                        menuShowing = false;
                    }
                }
                break;
            case R.id.sort_complete:
                // Sort mode is switched off before saving, so drag handling is already detached
                // when the order is stored.
                setSortMode(false);
                saveSortOrder();
                break;
        }
    }

    /**
     * Changes the whole activity window's opacity: 0.7 while the popup is open, 1.0 again on
     * dismiss.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams l = activity.getWindow().getAttributes();
        l.alpha = alpha;
        activity.getWindow().setAttributes(l);
    }

    public abstract void onAddMemberClicked();

    private void onNetworkConnected() {

    }

    @Override
    public void register(BaseEvent event) {
        if (event instanceof NetworkStateEvent) {
            NetworkStateManager.ConnectionState state = ((NetworkStateEvent) event).getNetworkState();
            // DISCONNECTED shows the banner and hides the firmware button; any other state only
            // hides the banner and leaves the button as it is.
            switch (state) {
                case DISCONNECTED:
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnect != null) {
                                isConnect.setBackgroundColor(ContextCompat.getColor(activity, R.color.net_disconnected));
                                isConnect.setText(R.string.network_disconnected_please_check_network_state);
                                isConnect.setVisibility(View.VISIBLE);
                                if (mFirmUpdate != null) {
                                    mFirmUpdate.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    break;
                default:
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnect != null) {
                                isConnect.setVisibility(View.GONE);
                            }
                        }
                    });
                    break;
            }
        }
    }

    protected abstract int getSortHintRes();
    protected abstract void onDeleteRequested();

    @Override
    public void onAdd(V device) { }
    @Override
    public void onRemove(V device) { }

    @Override
    public void showEmpty2() {
        updateEmptyView();
    }

    @Override
    public void showItems(List<V> items) {
        updateEmptyView();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

}
