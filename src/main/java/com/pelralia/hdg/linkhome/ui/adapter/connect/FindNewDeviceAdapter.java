/*
 * Lists newly found devices with a checkbox each, wrapping every WifiDevice in a DeviceCheckBean
 * that carries its checked state. Devices passed to the constructor start checked; those added
 * later start unchecked. A click on a row's checkbox goes through toggleSelection, which tracks
 * the last clicked position, unchecks the previously clicked row, records the selected device and
 * reports the new state to the listener. removeDevice finds a row by its MAC value and shifts the
 * remembered position to match.
 */
package com.pelralia.hdg.linkhome.ui.adapter.connect;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.DeviceCheckBean;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FindNewDeviceAdapter extends RecyclerView.Adapter {
    private static final String TAG = FindNewDeviceAdapter.class.getSimpleName();
    /**
     * -1 until a row is clicked; after that, the index of the last clicked row, even if that click
     * unchecked it.
     */
    private int selectedPosition = -1;
    /**
     * Set only when a click leaves a row checked; null until then.
     */
    private WifiDevice selectedDevice;

    /**
     * Row data; getItemCount and every position lookup read this list.
     */
    private List<DeviceCheckBean> checkBeans = new ArrayList<>();
    private List<WifiDevice> devices = new ArrayList<>();
    private OnCheckedListener checkListener;

    /**
     * Each given device becomes a checked row; a null or empty list yields no rows.
     */
    public FindNewDeviceAdapter(List<WifiDevice> devices) {
        if (devices != null && devices.size() != 0) {
            for (int i = 0; i < devices.size(); i++) {
                checkBeans.add(new DeviceCheckBean(devices.get(i), true));
            }
        }
    }

    public WifiDevice getSelectedDevice() {
        return selectedDevice;
    }

    public DeviceHolder createDeviceHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_find, null);
        return new DeviceHolder(view);
    }

    /**
     * Appends the device unchecked and reports its new last index, e.g. index 3 when the list
     * grows to four rows.
     */
    public void addDevice(WifiDevice device) {
        if (checkBeans != null) {
            checkBeans.add(new DeviceCheckBean(device, false));
            notifyItemInserted(checkBeans.size() - 1);
        }
    }


    /**
     * Checkbox state comes from the bean, so a recycled holder shows this row's state. The listed
     * type codes each pick an icon; any other type leaves the image view as it was. The type is
     * then logged in hex.
     */
    public void bindDeviceHolder(DeviceHolder holder, int position) {
        holder.mChooseDeviceCb.setChecked(checkBeans.get(position).isChecked());
        WifiDevice device = checkBeans.get(position).getWifiDevice();
        byte deviceType = device.getDeviceType();
        switch (device.getDeviceType()) {
            case -79:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.door_chime_img);
                break;

            case -47:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.socket_default_picture);
                break;

            case -46:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.outdoor_socket_on_icon);
                break;

            case -31:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.light_off_sensor_on);
                break;

            case -30:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.wall_lamp_icon);
                break;

            case -29:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.garden_light_icon);
                break;

            case -28:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.ceiling_lamp_sensor_off);
                break;

            case -15:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.inner_wall_switch_icon);
                break;

            case -14:
                holder.mChooseDeviceIcon.setImageResource(R.mipmap.sun_blind_switch_icon);
                break;

            default:
                break;
        }

        Log.d(TAG, "type:" + StringUtil.toHexByte(deviceType));
        holder.mChooseDeviceName.setText(device.getDeviceName());
    }

    public void setCheckListener(OnCheckedListener listener) {
        this.checkListener = listener;
    }

    /**
     * Matches rows by the long MAC value and removes only the first match. The remembered position
     * is shifted to keep pointing at the same row: with selectedPosition 4, removing index 1 gives
     * 3, removing index 4 gives -1, and removing index 6 leaves 4.
     */
    public void removeDevice(WifiDevice device) {
        if (checkBeans == null || checkBeans.size() == 0) {
            return;
        }

        for (DeviceCheckBean checkBean : checkBeans) {
            if (checkBean.getWifiDevice().getMacAddressLong() == device.getMacAddressLong()) {
                int index = checkBeans.indexOf(checkBean);
                if (selectedPosition == index) {
                    selectedPosition = -1;
                } else if (selectedPosition > index) {
                    selectedPosition--;
                }
                notifyItemRemoved(index);
                checkBeans.remove(checkBean);
                // Leaving the loop right after the removal stops the iteration from continuing
                // over a list that has just changed.
                break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return checkBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDeviceHolder((DeviceHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceHolder(parent, viewType);
    }

    class DeviceHolder extends RecyclerView.ViewHolder implements CompoundButton
            .OnCheckedChangeListener {
        @BindView(R.id.choose_device_icon)
        ImageView mChooseDeviceIcon;
        @BindView(R.id.choose_device_name)
        TextView mChooseDeviceName;
        @BindView(R.id.choose_device_cb)
        CheckBox mChooseDeviceCb;

        public DeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Applies single-selection rules at the clicked position. With nothing selected it checks
         * the row, clicking the selected row flips it, and clicking another row checks it and
         * unchecks the old one. For example, with 2 selected, clicking 5 leaves 5 checked, 2
         * unchecked and selectedPosition 5.
         */
        private void toggleSelection() {
            int position = getAdapterPosition();
            if (selectedPosition == -1) {
                checkBeans.get(position).setChecked(true);
                notifyItemChanged(position);
            } else if (selectedPosition == position) {
                checkBeans.get(position).setChecked(!checkBeans.get(position).isChecked());
                notifyItemChanged(position);
            } else {
                checkBeans.get(position).setChecked(true);
                checkBeans.get(selectedPosition).setChecked(false);
                notifyItemChanged(position);
                notifyItemChanged(selectedPosition);
            }

            if (checkListener != null) {
                checkListener.onChecked(checkBeans.get(position).isChecked());
            }

            if (checkBeans.get(position).isChecked()) {
                selectedDevice = checkBeans.get(position).getWifiDevice();
            }

            // Set even when the click unchecked the row, so the next click on that row flips it
            // back.
            selectedPosition = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignored while the holder has no adapter position, so no list lookup uses -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            checkBeans.get(getAdapterPosition()).setChecked(isChecked);
        }


        @OnClick({R.id.choose_device_cb})
        public void onClicked() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            toggleSelection();
        }
    }

    /**
     * Told after each click whether the clicked row ended checked.
     */
    public interface OnCheckedListener {
        void onChecked(boolean isChecked);
    }
}
