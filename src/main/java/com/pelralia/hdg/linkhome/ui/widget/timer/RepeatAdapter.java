/*
 * Edits a weekly repeat schedule as seven checkboxes backed by one byte flag per day, 1 for on and
 * 0 for off. Toggling a box in RepeatHolder writes that day's flag into weekFlags and reports the
 * whole array to the WeekdayChangeListener. updateRepeat pushes a new array in from outside,
 * reports it, and re-checks only the days whose state changed. bindRepeatHolder raises
 * suppressNotify around setting a box, so updateRepeat calls made while binding skip adapter
 * notifications.
 */
package com.pelralia.hdg.linkhome.ui.widget.timer;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.ArrayList;
import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter {

    private List<CheckableItem> days = new ArrayList<>();
    private WeekdayChangeListener repeatChangeListener;
    /**
     * fromUser is remembered from the last updateRepeat call and also passed along with checkbox
     * changes; it is false until updateRepeat first runs.
     */
    private boolean fromUser;
    private boolean suppressNotify;
    /**
     * The array passed in is kept by reference, so checkbox edits write into the caller's array.
     */
    private byte[] weekFlags;

    public RepeatAdapter(byte[] repeatWeekFlag) {
        weekFlags = repeatWeekFlag;
        Resources resources = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance());
        String[] weeks = resources.getStringArray(R.array.week);
        // Flag values other than 0 and 1 add no item, so positions line up with day indexes only
        // when every flag is 0 or 1.
        for(int i=0; i<7; i++) {
            if(weekFlags[i] == 0){
                days.add(new CheckableItem(weeks[i], false));
            }else if(weekFlags[i] == 1){
                days.add(new CheckableItem(weeks[i], true));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRepeatHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRepeatHolder((RepeatHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public RepeatHolder createRepeatHolder(ViewGroup parent, int viewType) {
        return new RepeatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repeat, null));
    }

    public void bindRepeatHolder(RepeatHolder holder, int position) {
        // setChecked below triggers onCheckedChanged, which writes the flag and calls the
        // listener. suppressNotify makes any updateRepeat reached from there update the model
        // without calling notifyItemChanged while RecyclerView is binding.
        suppressNotify = true;
        holder.mRepeatDay.setText(days.get(position).getLabel());
        holder.mRepeatDay.setChecked(days.get(position).isChecked());
        suppressNotify = false;
    }

    public void setRepeatChangeListener(WeekdayChangeListener repeatChangeListener) {
        this.repeatChangeListener = repeatChangeListener;
    }

    public void updateRepeat(byte[] weekdays, boolean fromUser) {
        weekFlags = weekdays;
        this.fromUser = fromUser;

        // The listener hears the new array before the checkboxes are synced to it.
        if(repeatChangeListener != null) {
            repeatChangeListener.onWeekdayChanged(weekFlags, fromUser);
        }
        // The loop runs over weekdays.length, so days must have at least that many items. Example:
        // if Monday is checked and the new flags hold 0 at index 0, the item is unchecked and
        // position 0 is redrawn; unchanged days cause no redraw.
        for(int i = 0; i< weekFlags.length; i++) {
            boolean isChecked = days.get(i).isChecked();
            if(weekFlags[i] == 0){
                if(isChecked){
                    days.get(i).setChecked(false);
                    if(!suppressNotify) {
                        notifyItemChanged(i);
                    }
                }
            }else if(weekFlags[i] == 1){
                if(!isChecked){
                    days.get(i).setChecked(true);
                    if(!suppressNotify) {
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    class RepeatHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{
        @BindView(R.id.repeat_day)
        CheckBox mRepeatDay;

        public RepeatHolder(View repeatView) {
            super(repeatView);
            ButterKnife.bind(this, repeatView);
            mRepeatDay.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            switch (compoundButton.getId()) {
                case R.id.repeat_day:
                    // The holder's adapter position indexes both days and weekFlags.
                    int adapterPosition = getAdapterPosition();
                    days.get(adapterPosition).setChecked(checked);

                    // Positions 7 and beyond change the item but not the flags.
                    if(adapterPosition < 7){
                        weekFlags[adapterPosition] = (byte) (checked?1:0);
                    }
                    if(repeatChangeListener != null) {
                        repeatChangeListener.onWeekdayChanged(weekFlags, fromUser);
                    }
                    break;
            }
        }
    }

}
