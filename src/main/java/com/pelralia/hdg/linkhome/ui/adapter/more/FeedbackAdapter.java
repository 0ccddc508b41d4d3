/*
 * Lists feedback entries and supports an edit mode for picking entries to delete. The adapter
 * keeps the caller's list and stores each row's checked state on its FeedbackBean, so
 * getCheckedItems, selectAll and the holder's checkbox callback all read and write the same
 * objects. setEditMode and selectAll change that state and rebind every row, and bindHolder then
 * slides each row and syncs its checkbox. A tap on a row goes to ItemClickListener with that row's
 * bean. A checkbox change goes to SelectionListener with whether anything at all is checked.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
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
import com.pelralia.hdg.linkhome.model.netbean.FeedbackBean;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackHolder> {

    private List<FeedbackBean> items;
    private int selectedPosition = -1; //开始默认没有item被选中
    private boolean editMode;
    /**
     * When true, onCheckedChanged ignores checkbox changes, so the beans and SelectionListener are
     * left untouched.
     */
    private boolean suppressCheckCallbacks;
    private SelectionListener selectionListener;
    private ItemClickListener itemClickListener;

    public FeedbackAdapter(List<FeedbackBean> items) {
        this.items = items;
    }

    @Override
    public FeedbackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FeedbackHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, null);
        FeedbackHolder holder = new FeedbackHolder(v);
        return holder;
    }

    /**
     * Linear scan that stops at the first checked bean. An empty list gives false.
     */
    private boolean hasCheckedItems() {
        for (FeedbackBean item : items) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list in adapter order. The beans in it are the adapter's own objects.
     */
    public List<FeedbackBean> getCheckedItems() {
        List<FeedbackBean> checkedItems = new ArrayList<>();
        for (FeedbackBean item : items) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    @Override
    public void onBindViewHolder(FeedbackHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public void bindHolder(FeedbackHolder viewHolder, int i){
        // Every bind starts a 300 ms translationX animation to a fixed target: the dp2px value of
        // 50 in edit mode and of 0 otherwise. Because the target is absolute, rebinding a row that
        // is already in place still runs the animation but ends where the row was.
        if(editMode){
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.mRootView, "translationX",
                    DisplayUtils.dp2px(BaseApplication.getInstance().getContext(),50.0F));
            animator.setDuration(300);
            animator.start();
        }
        else{
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.mRootView, "translationX",
                    DisplayUtils.dp2px(BaseApplication.getInstance().getContext(),0.0F));
            animator.setDuration(300);
            animator.start();
        }
        FeedbackBean bean = items.get(i);
        // setChecked can fire the holder's onCheckedChanged when the recycled checkbox's state
        // differs. That callback stores the value on the bean at the holder's adapter position and
        // notifies SelectionListener.
        viewHolder.mFeedbackDeleteCheckbox.setChecked(bean.isChecked());
        String time;
        // Language value 4 selects formatDateTimeDmy; any other value uses formatDateTime.
        if(UserModel.getInstance().getLanguage() == 4){
            time = TimeFormatUtil.formatDateTimeDmy(bean.getFeedbackTime());
        }
        else{
            time = TimeFormatUtil.formatDateTime(bean.getFeedbackTime());
        }
        if(bean.isReplyStatus()){
            viewHolder.mFeedbackHasRead.setBackgroundResource(R.drawable.feedback_read);
        }
        else {
            viewHolder.mFeedbackHasRead.setBackgroundResource(R.drawable.feedback_unread);
        }
        viewHolder.mFeedbackTime.setText(time);
        viewHolder.mFeedbackContent.setText(bean.getContent());
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setEditMode(boolean flag) {
        // Setting the current mode again does nothing, so no rebind happens.
        if (this.editMode != flag) {
            this.editMode = flag;
            notifyDataSetChanged();
            // The checks are cleared after notifyDataSetChanged. The rebind runs on a later layout
            // pass, so it reads the already cleared beans.
            if (!flag) {
                for (FeedbackBean item : items) {
                    item.setChecked(false);
                }
            }
        }
    }

    /**
     * Rebinding all rows pushes the new flags into the checkboxes. This method itself makes no
     * SelectionListener call.
     */
    public void selectAll(boolean flag) {
        for (FeedbackBean item : items) {
            item.setChecked(flag);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(FeedbackBean item);
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean hasSelection);
    }

    public class FeedbackHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{
        @BindView(R.id.root_view)
        RelativeLayout mRootView;
        @BindView(R.id.feedback_time)
        TextView mFeedbackTime;
        @BindView(R.id.feedback_content)
        TextView mFeedbackContent;
        @BindView(R.id.feedback_hasRead)
        View mFeedbackHasRead;
        @BindView(R.id.feedback_delete_checkbox)
        CheckBox mFeedbackDeleteCheckbox;

        public FeedbackHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mFeedbackDeleteCheckbox.setOnCheckedChangeListener(this);
        }

        @OnClick({R.id.root_view, R.id.feedback_delete_checkbox})
        public void onClicked(View view) {

            switch (view.getId()) {
                case R.id.root_view:
                    // NO_POSITION means the row is being removed or the data changed before
                    // layout. In that case the tap is dropped rather than reading a wrong index.
                    if(itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        FeedbackBean item = items.get(getAdapterPosition());
                        itemClickListener.onItemClick(item);
                    }
                    break;
                // Checkbox clicks also arrive here and fall through. Their state is handled in
                // onCheckedChanged.
                default:
                    break;

            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (!suppressCheckCallbacks && getAdapterPosition() != RecyclerView.NO_POSITION) {
                FeedbackBean item = items.get(getAdapterPosition());
                item.setChecked(checked);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(hasCheckedItems());
                }
            }
        }
    }
}
