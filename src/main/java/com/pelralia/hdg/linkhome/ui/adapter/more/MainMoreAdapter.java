/*
 * Shows a list of MainMoreBean entries as rows with an icon and a title, and reports the chosen
 * entry's behavior to an OnMoreChooseListener. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindHolder, and binding fills a row from
 * items at that position. A tap on the row reaches MoreHolder.onClick through the view binding,
 * which looks up the item by the holder's current adapter position. The constructor stores the
 * caller's list rather than a copy, so a caller that changes it must notify the adapter.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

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
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.more.MainMoreBean;
import com.pelralia.hdg.linkhome.model.more.OnMoreChooseListener;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;

import java.util.List;

/**
 * describe: more recycler adapter
 */


public class MainMoreAdapter extends RecyclerView.Adapter {
    private List<MainMoreBean> items;
    public OnMoreChooseListener chooseListener;

    public MainMoreAdapter(List<MainMoreBean> items) {
        this.items = items;
    }

    public MoreHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached here; RecyclerView attaches it
        // later.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, null);
        return new MoreHolder(root);
    }

    public void setChooseListener(OnMoreChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void bindHolder(MoreHolder holder, int position) {
        // Only the item at position 5 (the sixth row) gets a 12dp bottom margin. Every other row
        // resets the margin to zero, which is needed because a recycled row keeps the margin from
        // its earlier bind. The casts require the parent of root_view to be a RelativeLayout.
        if (position == 5) {
            ((RelativeLayout.LayoutParams) holder.mRootView.getLayoutParams()).setMargins(0, 0, 0, DisplayUtils.dp2px(BaseApplication.getInstance().getContext(), 12.0F));

        } else {
            ((RelativeLayout.LayoutParams) holder.mRootView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // Both values are resource ids, not a raw image or text.
        holder.mMoreIcon.setImageResource(items.get(position).getIconRes());
        holder.mMoreContent.setText(items.get(position).getTitleRes());
    }

    class MoreHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.divider_line)
        View mDividerLine;
        @BindView(R.id.more_icon)
        ImageView mMoreIcon;
        @BindView(R.id.more_content)
        TextView mMoreContent;
        @BindView(R.id.root_view)
        RelativeLayout mRootView;

        public MoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick({R.id.root_view})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.root_view:
                    // When the holder has no adapter position, for example while its row is being
                    // removed, items cannot be indexed and the tap is ignored.
                    if (chooseListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        chooseListener.onItemChoose(items.get(getAdapterPosition()).getBehavior());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MoreHolder instances.
        bindHolder((MoreHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
