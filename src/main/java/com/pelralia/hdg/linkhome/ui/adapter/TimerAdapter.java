/*
 * Lists timer tasks, each row showing two time slots, a repeat grid and an on/off control.
 * Adapter-wide settings (enabled, curtain, time range and label) are applied to every row at bind
 * time. Only setEnabled triggers a rebind, so the other setters take effect on the next bind. Row
 * taps go to a TimerItemClickListener and checkbox toggles go to a SocketTimerCallback; both look
 * up the task by adapter position.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.callback.SocketTimerCallback;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.ui.widget.timer.AutoGridLayoutManager;
import com.pelralia.hdg.linkhome.ui.widget.timer.ItemRepeatAdapter;
import com.pelralia.hdg.linkhome.ui.widget.timer.SimpleTimerView;
import com.pelralia.hdg.linkhome.utils.ImageGrayUtil;
import com.pelralia.hdg.linkhome.utils.TimerRepeatUtil;

import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.TimerHolder> {

    private static final String TAG = TimerAdapter.class.getSimpleName();

    private List<SocketTimerTask> tasks;
    private int selectedPosition = -1;
    private TimerItemClickListener itemClickListener;

    /**
     * The default values of -1 and offset 0 are passed unchanged to both timer views until
     * setTimeRange replaces them.
     */
    private long beginTime = -1;
    private long endTime = -1;
    private int timeOffset = 0;
    private SocketTimerCallback enableListener;
    /**
     * When true, rows show the interactive checkbox. When false, the checkbox is hidden, a
     * read-only image of the task's switch state is shown instead, and the row and checkbox are
     * made unclickable.
     */
    private boolean enabled = true;
    private String labelText;
    private boolean curtain = false;

    public TimerAdapter(List<SocketTimerTask> tasks) {
        this.tasks = tasks;
    }

    @Override
    public TimerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_programs, null);
        return new TimerHolder(itemView);
    }

    public void setTimeRange(long beginTime, long endTime, int timeOffset, String labelText) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.timeOffset = timeOffset;
        this.labelText = labelText;
    }

    public void setEnableListener(SocketTimerCallback callback) {
        this.enableListener = callback;
    }

    @Override
    public void onBindViewHolder(TimerHolder holder, int position) {
        SocketTimerTask timer = tasks.get(position);
        Log.d(TAG, "Timer index:" + timer.toString());
        holder.mFirstTimer.setCurtain(curtain);
        holder.mSecondTimer.setCurtain(curtain);

        holder.mFirstTimer.setEnable(enabled);
        holder.mSecondTimer.setEnable(enabled);
        holder.mCbTimerEnable.setClickable(enabled);
        holder.mRootView.setClickable(enabled);

        // Exactly one of the two controls is visible: the checkbox when enabled, the image when
        // not.
        holder.mCbTimerDisable.setVisibility(enabled ? View.GONE : View.VISIBLE);
        holder.mCbTimerEnable.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // The image shows timer.isEnabled() directly, since the hidden checkbox is not updated in
        // this mode.
        if (!enabled) {
            holder.mCbTimerDisable.setImageResource(timer.isEnabled() ? R.mipmap.switch_on : R.mipmap.switch_off);
            ImageGrayUtil.applyGrayState(false, holder.mCbTimerDisable);
        }

        holder.mFirstTimer.updateTimer(timer.getType1(), timer.isTurnOn1(),
                timer.getHour1(), timer.getMinute1(), beginTime, endTime, timeOffset, labelText);
        holder.mSecondTimer.updateTimer(timer.getType2(), timer.isTurnOn2(),
                timer.getHour2(), timer.getMinute2(), beginTime, endTime, timeOffset, labelText);

        // The checked state is set only when the checkbox is visible; when disabled, it keeps
        // whatever state it last had.
        if (enabled) {
            holder.mCbTimerEnable.setChecked(timer.isEnabled());
        }
        // A new repeat adapter is built on every bind from the first slot's validity and its
        // repeat-day value converted by intToBits.
        ItemRepeatAdapter repeatAdapter = new ItemRepeatAdapter(timer.isValid1(),
                TimerRepeatUtil.intToBits(timer.getRepeatDays1()), enabled);
        holder.mRepeatWeek.setAdapter(repeatAdapter);
    }

    public void setItemClickListener(TimerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rebinds every row so the visibility and clickability set in onBindViewHolder switch at once.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    class TimerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.first_timer)
        SimpleTimerView mFirstTimer;
        @BindView(R.id.second_timer)
        SimpleTimerView mSecondTimer;
        @BindView(R.id.repeat_week)
        RecyclerView mRepeatWeek;
        @BindView(R.id.cb_timer_enable)
        CheckBox mCbTimerEnable;
        @BindView(R.id.root_view)
        RelativeLayout mRootView;
        @BindView(R.id.cb_timer_disable)
        ImageView mCbTimerDisable;


        public TimerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Sets a seven-column grid for the repeat adapter that onBindViewHolder attaches.
            mRepeatWeek.setLayoutManager(new AutoGridLayoutManager(itemView.getContext(), 7));
        }

        @OnClick({R.id.root_view, R.id.cb_timer_enable})
        public void OnClick(View view) {
            switch (view.getId()) {
                case R.id.root_view:
                    // The NO_POSITION check guards against a removal or pending layout update, so
                    // tasks.get never receives -1.
                    if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemClickListener.onTimerClicked(tasks.get(getAdapterPosition()));
                    }
                    break;
                case R.id.cb_timer_enable:
                    if (enableListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Log.d(TAG, "timer position:" + getAdapterPosition());
                        // isChecked already reflects the new value, since a CheckBox toggles
                        // itself before its click listener runs.
                        enableListener.onTimerStateChanged(tasks.get(getAdapterPosition()), mCbTimerEnable.isChecked());
                    }
                    break;
            }
        }
    }

    public interface TimerItemClickListener {
        void onTimerClicked(SocketTimerTask item);
    }

    /**
     * Does not notify the adapter, so the change only affects rows when they are next bound.
     */
    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
    }
}
