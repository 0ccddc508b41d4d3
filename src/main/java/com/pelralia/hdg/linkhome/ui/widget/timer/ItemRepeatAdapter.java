/*
 * Shows seven weekday labels as a read-only row, each marked selected or not from one byte flag
 * per day. The constructor turns the flags into CheckableItem entries with localized short day
 * names. bindRepeatHolder styles each label by its checked state and by whether the whole row is
 * enabled. Holders switch off clicks on the label, so the row only displays a schedule.
 */
package com.pelralia.hdg.linkhome.ui.widget.timer;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.ArrayList;
import java.util.List;

public class ItemRepeatAdapter extends RecyclerView.Adapter {
    private List<CheckableItem> items;
    /**
     * The array starts as seven zeros, so when isRepeat is true every day shows as unselected.
     */
    private byte[] weekFlags = new byte[7];
    private boolean enabled = true;

    public ItemRepeatAdapter(boolean isRepeat, byte[] simpleRepeat) {
        this(isRepeat, simpleRepeat, true);
    }

    public ItemRepeatAdapter(boolean isRepeat, byte[] simpleRepeat, boolean enabled) {
        this.enabled = enabled;
        items = new ArrayList<>();

        if(!isRepeat){
            // When isRepeat is false, the caller's array is used and must hold at least seven
            // entries.
            weekFlags = simpleRepeat;
        }
        Resources resources = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext());
        String[] weeks = resources.getStringArray(R.array.week_simple);
        // Only flag values 0 and 1 add an item. Example: flags 1,0,2,0,0,0,1 give six items, and
        // from the third day on, positions no longer match day indexes.
        for(int i=0; i<7; i++) {
            if(weekFlags[i] == 0){
                items.add(new CheckableItem(weeks[i], false));
            }else if(weekFlags[i] == 1){
                items.add(new CheckableItem(weeks[i], true));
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
        return items.size();
    }

    public RepeatHolder createRepeatHolder(ViewGroup parent, int viewType){
        // Inflating with a null parent drops the item layout's own root layout params, so
        // RecyclerView supplies default ones.
        return new RepeatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_repeat, null));
    }

    public void bindRepeatHolder(RepeatHolder holder, int position) {
        holder.mRepeatDay.setText(items.get(position).getLabel());
        // Enabled rows draw at full opacity, with white text on week_selected for checked days.
        // Disabled rows draw at half opacity and use week_disable for checked days. Unchecked days
        // look the same in both apart from opacity.
        if(enabled) {
            holder.mRepeatDay.setAlpha(1f);
            if (items.get(position).isChecked()) {
                holder.mRepeatDay.setTextColor(Color.WHITE);
                holder.mRepeatDay.setBackgroundResource(R.drawable.week_selected);
            } else {
                holder.mRepeatDay.setTextColor(Color.parseColor("#555555"));
                holder.mRepeatDay.setBackgroundResource(R.drawable.week_normal);
            }
        }else {
            holder.mRepeatDay.setAlpha(0.5f);
            if(items.get(position).isChecked()){
                holder.mRepeatDay.setBackgroundResource(R.drawable.week_disable);
                holder.mRepeatDay.setTextColor(Color.WHITE);
            }else {
                holder.mRepeatDay.setBackgroundResource(R.drawable.week_normal);
                holder.mRepeatDay.setTextColor(Color.parseColor("#555555"));
            }
        }

    }

    class RepeatHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.repeat_day)
    TextView mRepeatDay;

    public RepeatHolder(View repeatView) {
        super(repeatView);
        ButterKnife.bind(this, repeatView);
        // The label is made non-clickable and disabled so that it shows state without taking taps.
        mRepeatDay.setClickable(false);
        mRepeatDay.setEnabled(false);
    }
}

}
