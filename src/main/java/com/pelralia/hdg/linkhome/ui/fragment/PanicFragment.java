/*
 * Shows the devices in a panic list as a two-column grid and lets the user turn panic on or off
 * for each device or for all of them. It also offers a drop-down menu that opens the group editor.
 * The presenter loads devices on resume and on pull-to-refresh, then passes them back through
 * showWifiDevices. That method refills the shared list, chooses which of the no-light, add-member
 * and list views to show, and refreshes the adapter. The setup callbacks depend on each other:
 * initData creates the popup that initListeners configures, and initListeners creates the adapter
 * that onViewReady registers this fragment on, so they must run in that order.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseFragment;
import com.pelralia.hdg.linkhome.contract.WifiDeviceListContract;
import com.pelralia.hdg.linkhome.presenter.PanicPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.PanicCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.group.GroupEditDeviceActivity;
import com.pelralia.hdg.linkhome.ui.adapter.PanicAdapter;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuItemListener;
import com.pelralia.hdg.linkhome.ui.widget.menu.MenuPopupWindow;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PanicFragment extends BaseFragment<PanicPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        WifiDeviceListContract.View2, PanicAdapter.PanicListener, MenuItemListener {

    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.no_light_text)
    TextView mNoLightText;
    @BindView(R.id.layout_add_member)
    TextView mLayoutAddMember;
    @BindView(R.id.data_layout)
    RecyclerView mDataLayout;
    @BindView(R.id.data_view)
    LinearLayout mDataView;
    @BindView(R.id.all_panic_on)
    Button mAllPanicOn;
    @BindView(R.id.all_panic_off)
    Button mAllPanicOff;
    @BindView(R.id.all_panic_layout)
    LinearLayout mAllPanicLayout;

    private PanicAdapter adapter;
    /**
     * Filled from PanicCollection in initListeners and handed to the adapter; later loads refill
     * this same list object rather than replacing it.
     */
    List<WifiDevice> devices = new ArrayList<>();
    private MenuPopupWindow menuWindow;
    /**
     * True while the popup opened from the more-function button is showing, so a second tap closes
     * it instead of opening it again.
     */
    private boolean menuShowing = false;

    /**
     * The "group_edit" extra tells the editor which mode to open: this class passes 3 from
     * add-member and menu item 0, and 4 from menu item 7.
     */
    private void startGroupEdit(Class<?> cls, int type) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("group_edit", type);
        startActivity(intent);
    }

    /**
     * Picks one of three states. With no light, only the no-light text shows. With lights but an
     * empty list, the add-member prompt shows and the grid and all-on/all-off buttons are hidden.
     * Otherwise the grid and those buttons show.
     */
    private void updateDataVisibility() {
        boolean hasLight = DeviceCollection.getInstance().hasLight();
        if (!hasLight) {
            mNoLightText.setVisibility(View.VISIBLE);
            mDataView.setVisibility(View.GONE);
            mLayoutAddMember.setVisibility(View.GONE);
        } else {
            mNoLightText.setVisibility(View.GONE);
            mDataView.setVisibility(View.VISIBLE);
            if (devices == null || devices.size() == 0) {
                mAllPanicLayout.setVisibility(View.GONE);
                mLayoutAddMember.setVisibility(View.VISIBLE);
                mDataLayout.setVisibility(View.GONE);
            } else {
                mAllPanicLayout.setVisibility(View.VISIBLE);
                mLayoutAddMember.setVisibility(View.GONE);
                mDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.7 dims it while the menu is open and 1
     * restores it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDeviceClicked(WifiDevice device) {
        // Requests the opposite of the device's current panic state, so each tap toggles it.
        presenter.applyPanic(device, !device.getLightStates().isPanicOn());
    }

    @Override
    public void onPanicModeChanged(PanicAdapter.PanicMode mode) {
        // The binding class nulls these buttons when it unbinds, so a mode callback that arrives
        // late is ignored rather than dereferencing null.
        if (mAllPanicOn == null || mAllPanicOff == null) return;
        // The active mode's button gets its enable drawable and white text while the other stays
        // plain with black text; NORMAL leaves both plain.
        switch (mode) {
            case ALL_ON:
                mAllPanicOn.setBackgroundResource(R.drawable.panic_all_on_enable);
                mAllPanicOn.setTextColor(Color.WHITE);
                mAllPanicOff.setBackgroundResource(R.drawable.panic_all_off);
                mAllPanicOff.setTextColor(Color.BLACK);
                break;
            case ALL_OFF:
                mAllPanicOn.setBackgroundResource(R.drawable.panic_all_on);
                mAllPanicOn.setTextColor(Color.BLACK);
                mAllPanicOff.setBackgroundResource(R.drawable.panic_all_off_enable);
                mAllPanicOff.setTextColor(Color.WHITE);
                break;
            case NORMAL:
                mAllPanicOn.setBackgroundResource(R.drawable.panic_all_on);
                mAllPanicOn.setTextColor(Color.BLACK);
                mAllPanicOff.setBackgroundResource(R.drawable.panic_all_off);
                mAllPanicOff.setTextColor(Color.BLACK);
                break;
        }
    }

    @Override
    public void showWifiDevices(List<WifiDevice> data) {
        // The spinner is stopped before the null checks, so a refresh that returns null still
        // ends.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (data == null || devices == null) {
            return;
        }

        // Clearing and adding in place keeps the list object given to the adapter; for example, 3
        // old entries and 2 new ones leave exactly 2.
        if (devices.size() > 0) {
            devices.clear();
        }
        devices.addAll(data);
        // Visibility is recomputed before the adapter refresh, so an empty result switches the
        // screen to the add-member prompt.
        updateDataVisibility();

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        // Two columns per row.
        mDataLayout.setLayoutManager(new GridLayoutManager(activity, 2));
        menuWindow = new MenuPopupWindow(activity);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The list must be assigned before the adapter below is built from it.
        devices = PanicCollection.getInstance().getDevices();
        boolean hasLight = DeviceCollection.getInstance().hasLight();
        mNoLightText.setVisibility(hasLight ? View.GONE : View.VISIBLE);
        mDataView.setVisibility(hasLight ? View.VISIBLE : View.GONE);
        updateDataVisibility();
        adapter = new PanicAdapter(devices);
        mDataLayout.setAdapter(adapter);
        menuWindow.showMenu(7);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created here because onRefresh, onResume and the click handlers all call into it.
        presenter = new PanicPresenter();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        mRefreshLayout.setOnRefreshListener(this);
        adapter.setListener(this);
        menuWindow.setOnItemSelectedListener(this);
        // Restores the window alpha and clears the flag however the popup closes, not only when it
        // is closed by a second tap.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (menuShowing) {
                    menuShowing = false;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_panic;
    }

    @Override
    public void onItemSelected(int item) {
        // Item 0 opens the editor in the same mode as the add-member prompt.
        switch (item) {
            case 0:
                startGroupEdit(GroupEditDeviceActivity.class, 3);
                break;
            case 7:
                startGroupEdit(GroupEditDeviceActivity.class, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadPanicDevices();
    }

    /**
     * Reloads on every resume, so edits made in the group editor appear when the user comes back
     * to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadPanicDevices();
    }

    @OnClick({R.id.layout_add_member, R.id.all_panic_on, R.id.all_panic_off, R.id.more_function})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_add_member:
                startGroupEdit(GroupEditDeviceActivity.class, 3);
                break;
            // Both all-panic buttons apply to the whole current list, which holds whatever the
            // last load put there.
            case R.id.all_panic_on:
                ((PanicPresenter) presenter).applyPanicToAll(devices, true);
                break;
            case R.id.all_panic_off:
                ((PanicPresenter) presenter).applyPanicToAll(devices, false);
                break;
            case R.id.more_function:
                if (menuWindow != null) {
                    if (!menuShowing) {
                        // Converts -5 dp to pixels for the screen density and uses it as the
                        // popup's horizontal offset from the title bar.
                        int xoff = DisplayUtils.dp2px(activity, -5.0F);
                        menuWindow.showAsDropDown(mTitleBar, xoff, 0, Gravity.END);
                        setWindowAlpha(0.7f);
                        menuShowing = true;
                    } else {
                        // A second tap on the button closes the open menu.
                        menuWindow.dismiss();
                        menuShowing = false;
                    }
                }
                break;
        }
    }

}
