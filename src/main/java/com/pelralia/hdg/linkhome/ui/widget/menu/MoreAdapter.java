/*
 * Displays menu entries as rows of an icon and a title, and reports a tapped row's entry id
 * through a MenuItemListener. The item list is the caller's own instance, so the caller edits it
 * and then notifies the adapter.
 */
package com.pelralia.hdg.linkhome.ui.widget.menu;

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

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreHolder> {

    private MenuItemListener itemListener;

    /**
     * Inner rather than static, so it can read the adapter's items and itemListener.
     */
    class MoreHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.more_icon)
        ImageView mMoreIcon;
        @BindView(R.id.more_operation)
        TextView mMoreOperation;
        @BindView(R.id.root_view)
        RelativeLayout mRootView;

        public MoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.root_view)
        public void onViewClicked() {
            // getAdapterPosition returns NO_POSITION while the holder is detached or awaiting a
            // layout pass, so such taps are ignored instead of indexing items with -1.
            if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemListener.onItemSelected(items.get(getAdapterPosition()).getId());
            }
        }
    }

    private List<MenuItem> items;

    public MoreAdapter(List<MenuItem> items) {
        this.items = new ArrayList<>();
        // Stores the caller's list itself, so its changes are seen on the next count or bind.
        this.items = items;
    }

    @Override
    public MoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_opertion, null);
        return new MoreHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MoreHolder holder, int position) {
        holder.mMoreIcon.setImageResource(items.get(position).getIconRes());
        holder.mMoreOperation.setText(items.get(position).getTitleRes());
    }

    public void setOnItemClickListener(MenuItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
