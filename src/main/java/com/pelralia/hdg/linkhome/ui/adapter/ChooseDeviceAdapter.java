/*
 * Device picker list with two modes chosen by setSelectable. In single-choice mode, checkbox
 * clicks go through onClicked to toggleSelection, which moves one checked flag between rows and
 * records selectedDevice and selectedPosition for getSelectedDevice and removeSelectedDevice. In
 * multi-choice mode, onCheckedChanged copies each box state into items and adds or removes the
 * device in selectedDevices. Both paths report to OnDeviceSelectedListener. bindHolder greys
 * offline sockets and curtains and hides the checkbox on rows that cannot be picked. filterItems
 * rebuilds the rows from a new device list without notifying the view.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.DeviceCheckBean;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceAdapter extends RecyclerView.Adapter<ChooseDeviceAdapter.ChooseDeviceHolder> {
    private boolean excludeGrouped;//为true时只可选择未分组的设备
    private int selectedPosition = -1;
    private OnDeviceSelectedListener listener;
    private List<DeviceCheckBean> items = new ArrayList<>();
    private boolean selectable;//单选
    private WifiDevice selectedDevice;//返回选定的一个device
    /**
     * When a constructor gets selected as true, this is the caller's own list, so multi-choice
     * adds and removes edit it in place.
     */
    private List<WifiDevice> selectedDevices;


    /**
     * Keeps every device whatever its kind, and each row starts checked exactly when selected is
     * true.
     */
    public ChooseDeviceAdapter(List<WifiDevice> devices, boolean selected, boolean excludeGrouped, int type) {
        this.excludeGrouped = excludeGrouped;
        if (selected) {
            selectedDevices = devices;
        } else {
            selectedDevices = new ArrayList<>();
        }
        for (WifiDevice wifiDevice : devices) {
            items.add(new DeviceCheckBean(wifiDevice, selected));
        }
    }

    /**
     * Differs from the four-argument constructor only in keeping socket devices alone.
     */
    public ChooseDeviceAdapter(List<WifiDevice> devices, boolean selected, boolean excludeGrouped) {
        this.excludeGrouped = excludeGrouped;
        if (selected) {
            selectedDevices = devices;
        } else {
            selectedDevices = new ArrayList<>();
        }
        for (WifiDevice device : devices) {
            if (device.isSocket()) {
                items.add(new DeviceCheckBean(device, selected));
            }
        }
    }

    public ChooseDeviceHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_device, null);
        return new ChooseDeviceHolder(view);
    }

    public List<WifiDevice> getSelectedDevices() {
        return selectedDevices;
    }


    /**
     * 判断整个列表是否有选中的Item
     *
     * @return true说明有  false说明没有
     */
    private boolean hasCheckedItem() {
        // Ors the flags of all rows, so an empty list gives false.
        boolean hasChecked = false;
        for (int i = 0; i < items.size(); i++) {
            hasChecked = hasChecked || items.get(i).isChecked();
        }
        return hasChecked;
    }

    public void bindHolder(ChooseDeviceHolder holder, int position) {
        // The holder's OnCheckedChangeListener is already attached, so this call can fire
        // onCheckedChanged when a recycled box's state differs from the item's. In multi-choice
        // mode that re-reports the selection to the listener.
        holder.mChooseDeviceCb.setChecked(items.get(position).isChecked());
        WifiDevice device = items.get(position).getWifiDevice();

        holder.mChooseDeviceIcon.setDisableCircularTransformation(device.isLight());
        //灰白处理
        boolean enabled = true;
        // Only sockets and curtains can be disabled. For example, an online socket that is in a
        // group, with excludeGrouped set, keeps full colour but loses its checkbox. Lights, bells
        // and other kinds always stay enabled and in full colour.
        if (device.isSocket() || device.isCurtain()) {
            if (excludeGrouped)
                enabled = device.isOnline() && device.isNoGroup();
            else
                enabled = device.isOnline();
            applyItemStyle(holder, device.isOnline());
        } else {
            applyItemStyle(holder, true);
        }
        // A disabled row's box is both hidden and made unclickable, and INVISIBLE keeps the name
        // from shifting.
        holder.mChooseDeviceCb.setVisibility(!enabled ? View.INVISIBLE : View.VISIBLE);
        holder.mChooseDeviceCb.setClickable(enabled);
        holder.mChooseDeviceName.setText(device.getDeviceName());


        holder.mChooseDeviceIcon.setDisableCircularTransformation(TextUtils.isEmpty(device.getImageName()));
        // Kinds other than these four leave the icon untouched.
        switch (device.getDeviceEnum()) {
            case SOCKET:
                DeviceIconLoader.setDeviceIcon(holder.mChooseDeviceIcon, device);
                break;
            case LIGHT:
                DeviceIconLoader.setLightSensorIcon(holder.mChooseDeviceIcon, device);
                break;
            case BELL:
                DeviceIconLoader.setBellIcon(holder.mChooseDeviceIcon, device);
                break;
            case CURTAIN:
                DeviceIconLoader.setCurtainIcon(holder.mChooseDeviceIcon, device);
                break;
        }
    }

    /**
     * 根据在线状态改变Item样式
     */
    private void applyItemStyle(ChooseDeviceHolder holder, boolean isOnLine) {
        //如果离线显示灰白
        if (!isOnLine) {
            // A saturation of 0 turns the icon greyscale.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.mChooseDeviceIcon.setColorFilter(filter);//将图片显示为灰白
            // 128 out of 255 draws the icon at about half opacity.
            holder.mChooseDeviceIcon.setImageAlpha(128);//透明度
            holder.mChooseDeviceName.setTextColor(Color.parseColor("#BBBBBB"));
            holder.mRootView.setBackgroundColor(Color.parseColor("#EAEAEA"));
        } else {
            // Every property set in the offline branch is reset here, because recycled holders
            // would otherwise carry grey styling onto online rows.
            holder.mChooseDeviceIcon.setColorFilter(null);
            holder.mChooseDeviceIcon.setImageAlpha(255);
            holder.mChooseDeviceName.setTextColor(Color.parseColor("#333333"));
            holder.mRootView.setBackgroundColor(Color.WHITE);
        }
    }

    public void setListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ChooseDeviceHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public ChooseDeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * @param wifiDevices    待筛选的设备
     * @param deviceCategory 1: 插座(不含type -15)
     *                       2: 窗帘
     *                       3: type为-15的设备
     * @param chooseType     0~2: 按deviceCategory筛选
     *                       3~4: 只保留灯
     */

    public void filterItems(List<WifiDevice> wifiDevices, int deviceCategory, int chooseType) {
        if (items == null) {
            return;
        }
        // Rows are cleared before the input is checked, so a null or empty list leaves no rows.
        // Nothing here calls notify, so the caller must refresh the view.
        items.clear();
        if (wifiDevices == null || wifiDevices.size() == 0) {
            return;
        }
        // chooseType values outside 0 to 4, or a deviceCategory outside 1 to 3, add nothing.
        switch (chooseType) {
            case 0:
            case 1:
            case 2:
                for (WifiDevice device : wifiDevices) {
                    switch (deviceCategory) {
                        case 1:
                            // A socket whose type is -15 is left out here and kept only under
                            // category 3, and every rebuilt row starts unchecked.
                            if (device.isSocket() && device.getDeviceType() != -15)
                                items.add(new DeviceCheckBean(device, false));
                            break;
                        case 2:
                            if (device.isCurtain())
                                items.add(new DeviceCheckBean(device, false));
                            break;
                        case 3:
                            if (device.getDeviceType() == -15)
                                items.add(new DeviceCheckBean(device, false));
                            break;
                    }
                }
                break;
            // Types 3 and 4 ignore deviceCategory and keep only lights.
            case 3:
            case 4:
                for (WifiDevice timerDevice : wifiDevices)
                    if (timerDevice.isLight())
                        items.add(new DeviceCheckBean(timerDevice, false));
                break;
        }
    }

    public void setSelectable(boolean selectabe) {
        this.selectable = selectabe;

    }

    public WifiDevice getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * 移除当前选中的Item
     */
    public void removeSelectedDevice() {
        // selectedPosition must be a valid index. If nothing is selected, or this is called twice
        // in a row, remove(-1) throws IndexOutOfBoundsException.
        items.remove(selectedPosition);
        notifyItemRemoved(selectedPosition);
        selectedPosition = -1;
    }

    public interface OnDeviceSelectedListener {
        void onSelectionChanged(boolean hasChecked);
    }

    /**
     * A tap on the checkbox first toggles it, which fires onCheckedChanged, and then runs
     * onClicked. Each handler is gated on an opposite value of selectable, so only one of them
     * acts.
     */
    class ChooseDeviceHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        @BindView(R.id.root_view)
        RelativeLayout mRootView;
        @BindView(R.id.choose_device_icon)
        CircleImageView mChooseDeviceIcon;
        @BindView(R.id.choose_device_name)
        TextView mChooseDeviceName;
        @BindView(R.id.choose_device_cb)
        CheckBox mChooseDeviceCb;

        public ChooseDeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mChooseDeviceCb.setOnCheckedChangeListener(this);
        }

        @OnClick(R.id.choose_device_cb)
        public void onClicked() {
            // NO_POSITION means the row was removed or its position is still pending, so the click
            // is ignored.
            if (selectable && getAdapterPosition() != RecyclerView.NO_POSITION) {
                toggleSelection();
            }
        }

        /**
         * 更新数据，使被点击的Item变成Checked状态
         */
        private void toggleSelection() {
            // For example, if row 2 is checked and row 0 is tapped, row 0 becomes true, row 2
            // becomes false, both rows are redrawn, the listener gets true, selectedDevice becomes
            // row 0's device, and selectedPosition becomes 0.
            int clickedPosition = getAdapterPosition();
            /**-1表示都不是被选中状态，即第一次进入*/
            if (selectedPosition == -1) {
                //不用更新全部数据，只需要更新当前点击的即可
                items.get(clickedPosition).setChecked(true);
                notifyItemChanged(clickedPosition);
                //点击的与记录表示同一个Item,改变Item状态就行。
            } else if (selectedPosition == clickedPosition) {
                items.get(clickedPosition).setChecked(!items.get(clickedPosition).isChecked());
                notifyItemChanged(clickedPosition);
            } else {
                //点击的与记录表示不同Item,那么将以前记录的为False，点击的改为true
                items.get(clickedPosition).setChecked(true);
                items.get(selectedPosition).setChecked(false);
                //局部更新两个Item
                notifyItemChanged(clickedPosition);
                notifyItemChanged(selectedPosition);
            }
            // Here the listener reports only the clicked row's new state, not whether any row is
            // checked.
            if (listener != null)
                listener.onSelectionChanged(items.get(clickedPosition).isChecked());

            // Unchecking leaves selectedDevice at the last device that was checked.
            if (items.get(clickedPosition).isChecked()) {
                selectedDevice = items.get(clickedPosition).getWifiDevice();
            }
            //更新当前点击的位置，方便下次点击时作为以前点击的位置使用。
            selectedPosition = clickedPosition;

        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Multi-choice path, which does nothing while single-choice mode is on.
            if (!selectable && getAdapterPosition() != RecyclerView.NO_POSITION) {
                items.get(getAdapterPosition()).setChecked(isChecked);
                if (listener != null)
                    listener.onSelectionChanged(hasCheckedItem());
                if (isChecked) {
                    // The contains check keeps a device from being added twice, and both contains
                    // and remove rely on WifiDevice's equals.
                    if (!selectedDevices.contains(items.get(getAdapterPosition()).getWifiDevice()))
                        selectedDevices.add(items.get(getAdapterPosition()).getWifiDevice());
                } else {
                    if (selectedDevices.contains(items.get(getAdapterPosition()).getWifiDevice()))
                        selectedDevices.remove(items.get(getAdapterPosition()).getWifiDevice());
                }
            }
        }


    }
}
