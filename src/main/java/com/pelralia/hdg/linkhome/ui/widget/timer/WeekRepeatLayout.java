/*
 * Lets the user choose which weekdays a timer repeats on, using a seven-column grid of day flags
 * plus Once and Everyday check boxes. The weekdays array holds the current selection and is shared
 * with the grid adapter and the outer listener. Changes reported by the adapter come back through
 * onWeekdayChanged, which runs applyWeekdays to sync the boxes and forward the flags. Clicks on
 * the boxes rewrite the array and push it to the adapter. setRepeatMode needs onFinishInflate to
 * have created the adapter first.
 */
package com.pelralia.hdg.linkhome.ui.widget.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.TimerRepeatUtil;

public class WeekRepeatLayout extends LinearLayout implements View.OnClickListener, WeekdayChangeListener {
    private final static String TAG = WeekRepeatLayout.class.getSimpleName();
    private RecyclerView dayRecycler;
    private LinearLayout repeatGroup;
    private CheckBox onceBox;
    private CheckBox everydayBox;
    private WeekdayChangeListener weekdayChangeListener;
    private RepeatAdapter repeatAdapter;
    /**
     * Holds one flag per day and starts with every day set. toBitmask treats index 0 as the
     * highest bit.
     */
    private byte[] weekdays = {1, 1, 1, 1, 1, 1, 1};
    private boolean repeatShow;
    private View rootView;

    public WeekRepeatLayout(Context context) {
        this(context, null);
    }

    public WeekRepeatLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WeekRepeatLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.WeekRepeatLayout);
        // Index 0 is the first attribute of the WeekRepeatLayout styleable, and the group stays
        // hidden when it is absent.
        repeatShow = style.getBoolean(0, false);
        style.recycle();
    }

    // Packs the day flags into an int, the first day being the highest bit
    private int toBitmask(byte[] week) {
        int code = 0;
        for (int i = 0; i < week.length; i++) {
            // Each entry is shifted rather than tested, so only 0 or 1 gives a clean bit. For
            // example, {1,0,0,0,0,0,1} gives 64 + 1 = 65, and all ones give 0x7f.
            code += week[i] << (week.length - i - 1);
        }
        return code;
    }

    private void setupAdapter() {
        repeatAdapter = new RepeatAdapter(weekdays);
        repeatAdapter.setRepeatChangeListener(this);
        dayRecycler.setAdapter(repeatAdapter);
    }

    private void inflateView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_weekdays, this);
    }

    private void bindCheckListeners() {
        int count = repeatGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            ((CheckBox) repeatGroup.getChildAt(i)).setOnClickListener(this);
        }
    }

    private void applyWeekdays(byte[] week) {
        // A mask of 0 maps to Once and 0x7f to Everyday. Any other mix unchecks every box in the
        // group.
        switch (toBitmask(week)) {
            case 0x0:
                Log.d(TAG, "Once");
                onceBox.setChecked(true);
                everydayBox.setChecked(false);
                break;
            case 0x7f:
                Log.d(TAG, "Everyday");
                everydayBox.setChecked(true);
                onceBox.setChecked(false);
                break;
            default:
                Log.d(TAG, "Others");
                int count = repeatGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    ((CheckBox) repeatGroup.getChildAt(i)).setChecked(false);
                }
        }
        // The array is stored after the boxes are set, so the listener sees the new flags together
        // with the updated Once state.
        weekdays = week;

        if (weekdayChangeListener != null) {
            weekdayChangeListener.onWeekdayChanged(weekdays, onceBox.isChecked());
        }
    }

    public void setRepeatMode(boolean isOnce, int cycle) {
        // Once forces a cycle of 0 whatever cycle is passed. applyWeekdays runs before
        // updateRepeat so that the adapter receives the refreshed Once state.
        weekdays = TimerRepeatUtil.intToBits(isOnce ? 0 : cycle);
        applyWeekdays(weekdays);
        repeatAdapter.updateRepeat(weekdays, onceBox.isChecked());
    }

    @Override
    public void onWeekdayChanged(byte[] date, boolean isOnce) {
        Log.d(TAG, "week data:" + StringUtil.bytesToHex(date));
        // This layout registers itself on the adapter in setupAdapter, so changes the adapter
        // reports arrive here and are re-applied and forwarded.
        weekdays = date;
        applyWeekdays(weekdays);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_once:
                // The two boxes always end up opposite: checking Once clears all days, and
                // unchecking it selects every day.
                if (onceBox.isChecked()) {
                    weekdays = new byte[] {0, 0, 0, 0, 0, 0, 0};
                    everydayBox.setChecked(false);
                } else {
                    weekdays = new byte[] {1, 1, 1, 1, 1, 1, 1};
                    everydayBox.setChecked(true);
                }
                repeatAdapter.updateRepeat(weekdays, onceBox.isChecked());
                break;
            case R.id.rb_everyday:
                if (everydayBox.isChecked()) {
                    weekdays = new byte[] {1, 1, 1, 1, 1, 1, 1};
                    onceBox.setChecked(false);
                } else {
                    weekdays = new byte[] {0, 0, 0, 0, 0, 0, 0};
                    onceBox.setChecked(true);
                }
                repeatAdapter.updateRepeat(weekdays, onceBox.isChecked());
                break;
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Re-applies repeatShow on each draw, in addition to onFinishInflate and setRepeatShow.
        if (repeatShow) {
            repeatGroup.setVisibility(VISIBLE);
        } else {
            repeatGroup.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dayRecycler = (RecyclerView) findViewById(R.id.tv_repeat_day);
        repeatGroup = (LinearLayout) findViewById(R.id.rg_repeat_rg);
        onceBox = (CheckBox) findViewById(R.id.rb_once);
        everydayBox = (CheckBox) findViewById(R.id.rb_everyday);
        dayRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        // For a view inflated from XML, the constructor has already read repeatShow by the time
        // this runs.
        if (repeatShow) {
            repeatGroup.setVisibility(VISIBLE);
        } else {
            repeatGroup.setVisibility(GONE);
        }
        // setRepeatMode relies on this adapter, so it cannot be called before this point.
        setupAdapter();
        bindCheckListeners();
    }

    public void setRepeatShow(boolean repeatShow) {
        this.repeatShow = repeatShow;
        // This may run before onFinishInflate. The stored flag is then applied once the views are
        // found.
        if (repeatGroup != null) {
            repeatGroup.setVisibility(repeatShow ? VISIBLE : GONE);
        }
        invalidate();
        requestLayout();
    }

    public void setWeekdayChangeListener(WeekdayChangeListener listener) {
        this.weekdayChangeListener = listener;
    }

}
