/*
 * Shows BellChild entries as rows with an icon, a name and a battery label, and reports row taps
 * to an OnComponentClickListener with the tapped entry and its position. RecyclerView gets new
 * holders through createHolder, which inflates item_components, and ButterKnife binds that row's
 * views. bindHolder then fills the views from the list. Binding also writes a default name into
 * any entry whose sub-alias is empty, so showing rows changes the shared list. The constructor
 * keeps the caller's list itself rather than a copy, so later changes to that list must be
 * followed by a notify call on the adapter.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.storage.dao.BellChild;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.ArrayList;
import java.util.List;

public class ComponentsAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with its argument, and that argument may be null.
     */
    private List<BellChild> bellChildren=new ArrayList<>();
    public ComponentsAdapter(List<BellChild> bellChildren) {
        this.bellChildren=bellChildren;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ComponentsHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so RecyclerView never calls bindHolder or the click
        // path against it.
        return bellChildren == null ? 0 : bellChildren.size();
    }

    public class ComponentsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_view)
        RelativeLayout mRootView;
        @BindView(R.id.door_bell_icon)
        ImageView mDoorBellIcon;
        @BindView(R.id.door_bell_name)
        TextView mDoorBellName;
        @BindView(R.id.door_bell_battery)
        TextView mDoorBellBattery;

        public ComponentsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.root_view})
        public void OnClicked(View view) {
            switch (view.getId()) {
                case R.id.root_view:
                    // getAdapterPosition returns NO_POSITION while the holder is detached or
                    // waiting for a layout update. The check keeps bellChildren.get from being
                    // called with -1.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onComponentClicked(bellChildren.get(getAdapterPosition()),getAdapterPosition());
                    }
                    break;
            }
        }
    }


    public ComponentsHolder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so its root layout_* attributes are not applied
        // from a parent. RecyclerView gives the row default layout params when it adds it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_components, null);
        return new ComponentsHolder(itemView);
    }

    public void bindHolder(ComponentsHolder holder, int position) {

        // The battery label is shown only when isPowerAlarm is true. GONE takes it out of the
        // layout entirely, so the name is not pushed aside by an empty gap.
        holder.mDoorBellBattery.setVisibility(bellChildren.get(position).isPowerAlarm()?View.VISIBLE:View.GONE);
        // An empty alias gets a default that is saved on the entry with setSubAlias. Index 0 gets
        // the plain localized door_bell string. Index 2 gets that string followed by "3" (position
        // + 1). Later binds find the saved alias and keep it, even if the entry moves to another
        // position.
        if(TextUtils.isEmpty(bellChildren.get(position).getSubAlias())) {
            if (position == 0)
                bellChildren.get(position).setSubAlias(LocaleManager.getInstance().
                        getLocalizedResources(BaseApplication.getInstance()).getString(R.string.door_bell));
            else
                bellChildren.get(position).setSubAlias(LocaleManager.getInstance().
                        getLocalizedResources(BaseApplication.getInstance()).getString(R.string.door_bell)
                        + (position + 1));
        }
        holder.mDoorBellName.setText(bellChildren.get(position).getSubAlias());
        String imageAddress=bellChildren.get(position).getSubImage();
        // A subImage that is empty or "0" shows door_bell_01, and any other value shows
        // door_bell_02. The string only picks between these two images and is never loaded.
        if(TextUtils.isEmpty(imageAddress)||imageAddress.equals("0")){
            holder.mDoorBellIcon.setImageResource(R.mipmap.door_bell_01);
        }else{
            holder.mDoorBellIcon.setImageResource(R.mipmap.door_bell_02);
        }
           }

    /**
     * 接口
     */
    public interface OnComponentClickListener{
        void onComponentClicked(BellChild doorbell,int position);
    }

    /**
     * 声明接口的引用
     */
    public  OnComponentClickListener listener;

    public void setOnComponentClickListener(OnComponentClickListener onComponentClickListener) {
        listener = onComponentClickListener;
    }
}
