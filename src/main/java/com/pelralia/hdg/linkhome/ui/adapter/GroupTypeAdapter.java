/*
 * Lists a fixed set of three device types (SOCKET, SWITCH and CURTAIN, in that order), each shown
 * with a localized name and an icon. A tapped row passes its DeviceType to an
 * OnDeviceTypeClickListener. The constructor builds the list, createHolder inflates
 * item_group_type and lets ButterKnife bind it, and bindHolder chooses the name and image from the
 * type. Nothing outside the class can change the list, so the item count stays at three.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.storage.dao.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class GroupTypeAdapter extends RecyclerView.Adapter {

    private List<DeviceType> deviceTypes;

    public GroupTypeAdapter() {
        // deviceTypes has no initializer, so it is null at this point in the constructor and this
        // branch creates the list.
        if (deviceTypes == null) {
            deviceTypes = new ArrayList<>();
        }
        // The insert indices 0, 1 and 2 set the on-screen order: socket first, then switch, then
        // curtain.
        deviceTypes.add(0,DeviceType.SOCKET);
        deviceTypes.add(1,DeviceType.SWITCH);
        deviceTypes.add(2,DeviceType.CURTAIN);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return createHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((GroupTypeHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return deviceTypes.size();
    }

    class GroupTypeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_icon)
        ImageView mDeviceIcon;
        @BindView(R.id.device_name)
        TextView mDeviceName;
        @BindView(R.id.root_view)
        RelativeLayout mRootView;

        public GroupTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.root_view})
        public void onClicked(View view) {
            switch (view.getId()) {
                case R.id.root_view:
                    // The NO_POSITION check keeps deviceTypes.get from being called with -1 while
                    // the holder is detached or waiting for layout. With no listener set, taps do
                    // nothing.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onDeviceTypeSelected(deviceTypes.get(getAdapterPosition()));
                    }
                    break;
            }
        }
    }

    @NonNull
    public GroupTypeHolder createHolder(@NonNull ViewGroup parent, int position) {
        // The row is inflated with a null parent, so RecyclerView supplies default layout params
        // instead of the root's layout_* attributes.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_type, null);
        return new GroupTypeHolder(itemView);
    }

    public void bindHolder(@NonNull GroupTypeHolder holder, int position) {
        DeviceType deviceType = deviceTypes.get(position);
        // Each case sets both the text and the icon, so a recycled holder has nothing left from
        // its previous row. Any DeviceType other than these three would set neither, but the list
        // holds only these three.
        switch (deviceType) {
            case SOCKET:
                //插座
                holder.mDeviceName.setText(R.string.Socket);
                holder.mDeviceIcon.setImageResource(R.mipmap.socket_default_picture);
                break;
            case CURTAIN:
                //窗帘
                holder.mDeviceName.setText(R.string.Blind);
                holder.mDeviceIcon.setImageResource(R.mipmap.sun_blind_switch_icon);
                break;
            case SWITCH:
                //开关
                holder.mDeviceName.setText(R.string.changeover_switch);
                holder.mDeviceIcon.setImageResource(R.mipmap.inner_wall_switch_icon);
                break;
        }
    }

    /**
     * 接口
     */
    public interface OnDeviceTypeClickListener{
        void onDeviceTypeSelected(DeviceType deviceType);
    }

    /**
     * 声明接口的引用
     */
    private OnDeviceTypeClickListener listener;

    public void setOnDeviceTypeClickListener(OnDeviceTypeClickListener onDeviceTypeClickListener) {
        listener = onDeviceTypeClickListener;
    }
}
