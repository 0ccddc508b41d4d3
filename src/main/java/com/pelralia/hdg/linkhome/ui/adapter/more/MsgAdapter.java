/*
 * Shows MsgBean messages as rows with a title, content, date and checkbox, and lets the caller
 * mark messages for deletion. The checked state is kept on each MsgBean, not on the views:
 * onCheckedChanged writes it to the item, bindHolder writes it back to the checkbox, and
 * getCheckedItems and hasCheckedItem read it. setEditMode and checkAll change the items and call
 * notifyDataSetChanged, so every visible row is rebound. Changes are reported through the
 * MsgActionListener that the caller passes to setActionListener.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.animation.ObjectAnimator;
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
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.MsgBean;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: msg adapter
 */


public class MsgAdapter extends RecyclerView.Adapter {
    private List<MsgBean> items;
    /**
     * Adapter position of the last row handled by updateSelection, where -1 means none yet. It
     * lets a newly selected row clear the one selected before it.
     */
    private int selectedPosition = -1;
    private MsgActionListener actionListener;
    private boolean editMode;
    /**
     * While true, onCheckedChanged ignores checkbox changes, and onClicked handles single
     * selection instead.
     */
    private boolean muteCheckListener;

    /**
     * onItemChecked reports single-selection taps with the chosen id, or with null when the row
     * was toggled off. onCheckStateChanged reports, after each unmuted checkbox change, whether
     * any item is checked.
     */
    public interface MsgActionListener {
        void onItemChecked(String id, int position);

        void onCheckStateChanged(boolean hasChecked);
    }

    public MsgAdapter(List<MsgBean> items) {
        this.items = items;
    }


    /**
     * Stops at the first checked item and returns false for an empty list.
     */
    private boolean hasCheckedItem() {
        boolean hasChecked = false;
        for (MsgBean item : items) {
            if (item.isChecked()) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    public MsgHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, null);
        return new MsgHolder(root);
    }

    /**
     * Returns a new list in the same order as items, or an empty list when nothing is checked.
     */
    public List<MsgBean> getCheckedItems() {
        List<MsgBean> checkedItems = new ArrayList<>();
        for (MsgBean item : items) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    public void bindHolder(MsgHolder holder, int position) {
        if (editMode) {
            // ObjectAnimator with a single value animates from the current translationX. In edit
            // mode each bind slides the body to 50dp over 300 ms, and outside edit mode it slides
            // back to 0. A recycled row already at the target animates to the same value.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.mMsgLayout, "translationX", DisplayUtils.dp2px(BaseApplication.getInstance().getContext(), 50.0F));
            animator.setDuration(300);
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.mMsgLayout, "translationX", DisplayUtils.dp2px(BaseApplication.getInstance().getContext(), 0.0F));
            animator.setDuration(300);
            animator.start();
        }
        String title = items.get(position).getTitle();
        String content = items.get(position).getContent();
        // setChecked fires onCheckedChanged when the state changes, which writes the same value
        // back and reports to actionListener unless muted or the adapter position is unknown.
        holder.mMsgDeleteCheckbox.setChecked(items.get(position).isChecked());
        // A title or content that is null or empty skips the replacements and is shown as it is.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            // For language codes 3 and 4, exact title matches and fixed English phrases in the
            // content are swapped for fixed replacement strings; any other code leaves the text
            // unchanged. replaceAll reads its first argument as a regex, but these phrases have no
            // special characters, so it works like replace and swaps every occurrence.
            if (UserModel.getInstance().getLanguage() == 3) {
                if (title.equals("User feedback reply")) {
                    title = "Antwort";
                }

                if (title.equals("Alarm Mode")) {
                    title = "Alarm Modus";
                }
                if (content.contains("Sensor activated")) {
                    content = content.replace("Sensor activated", "Sensor ausgel\u00f6st");
                }
                if (content.contains("was pressed")) {
                    content = content.replaceAll("was pressed", "wurde gedr\u00fcckt");
                }
                if (content.contains("Low battery")) {
                    content = content.replaceAll("Low battery", "Batterie schwach");
                }

            } else if(UserModel.getInstance().getLanguage()==4){
                if(title==null || content==null){
                    return;
                }
                if (title.equals("User feedback reply")) {
                    title = "R\u00e9ponse commentaire utilisateur";
                }

                if (title.equals("Alarm Mode")) {
                    title = "Alarm Modus";
                }
                if (content.contains("Sensor activated")) {
                    content = content.replaceAll("Sensor activated", "Capteur activ\u00e9");
                }
                if (content.contains("was pressed")) {
                    content = content.replaceAll("was pressed", "a \u00e9t\u00e9 appuy\u00e9e");
                }
                if (content.contains("Low battery")) {
                    content = content.replaceAll("Low battery", "Kapazit\u00e4t der Batterie niedrig");
                }
            }


        }
        holder.mMsgTitle.setText(title);
        holder.mMsgContent.setText(content);
        // The create time is formatted by TimeFormatUtil and does not depend on the language code.
        holder.mMsgDate.setText(TimeFormatUtil.formatDateTimeSlash(items.get(position).getCreateTime()));
    }

    public void setActionListener(MsgActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setEditMode(boolean editMode) {
        // Calling again with the current value does nothing, so no rebind is triggered.
        if (this.editMode != editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
            // Leaving edit mode unchecks every item. The rebind requested just before this runs
            // during a later layout pass on the UI thread, so the rows still show the cleared
            // state.
            if (!editMode) {
                for (MsgBean item : items) {
                    item.setChecked(false);
                }
            }
        }
    }

    /**
     * Does not call actionListener itself; any report comes from the checkbox changes made while
     * rows are rebound.
     */
    public void checkAll(boolean checked) {
        for (MsgBean item : items) {
            item.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    class MsgHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        @BindView(R.id.msg_delete_checkbox)
        CheckBox mMsgDeleteCheckbox;
        @BindView(R.id.msg_layout)
        RelativeLayout mMsgLayout;
        @BindView(R.id.msg_title)
        TextView mMsgTitle;
        @BindView(R.id.msg_content)
        TextView mMsgContent;
        @BindView(R.id.msg_date)
        TextView mMsgDate;

        public MsgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder listens to its own checkbox, so every setChecked in bindHolder can call
            // back into onCheckedChanged.
            mMsgDeleteCheckbox.setOnCheckedChangeListener(this);
        }

        /**
         * Keeps a single selection by position. Example: with row 2 selected, tapping row 5 checks
         * 5, unchecks 2 and rebinds both; tapping row 5 again toggles it off; the first tap ever,
         * when selectedPosition is -1, just checks the row.
         */
        private void updateSelection() {
            int currentPosition = getAdapterPosition();
            if (selectedPosition == -1) {
                items.get(currentPosition).setChecked(true);
                notifyItemChanged(currentPosition);

            } else if (selectedPosition == currentPosition) {
                items.get(currentPosition).setChecked(!items.get(currentPosition).isChecked());
                notifyItemChanged(currentPosition);
            } else {
                items.get(currentPosition).setChecked(true);
                items.get(selectedPosition).setChecked(false);
                notifyItemChanged(currentPosition);
                notifyItemChanged(selectedPosition);
            }
            // Recorded even when the toggle unchecked the row, so the next tap on the same row
            // toggles it again.
            selectedPosition = currentPosition;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (muteCheckListener) {
                return;
            }
            // Stores the checkbox state on the item at this position, then reports whether any
            // item is still checked. Skipped while the position is not yet known.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            items.get(position).setChecked(isChecked);
            if (actionListener != null) {
                actionListener.onCheckStateChanged(hasCheckedItem());
            }
        }


        @OnClick({R.id.msg_delete_checkbox})
        public void onClicked(View view) {
            switch (view.getId()) {
                case R.id.msg_delete_checkbox:
                    // Runs only in muted mode and when the row has a position. onItemChecked then
                    // gets the item's id if the row ended up checked, or null with the same
                    // position if it was toggled off.
                    if (muteCheckListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        updateSelection();
                        if (items.get(getAdapterPosition()).isChecked()) {
                            if (actionListener != null) {
                                actionListener.onItemChecked(items.get(getAdapterPosition()).getId(), getAdapterPosition());
                            }
                        } else {
                            if (actionListener != null) {
                                actionListener.onItemChecked(null, getAdapterPosition());
                            }
                        }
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
        // The cast holds because createHolder only returns MsgHolder instances.
        bindHolder((MsgHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
