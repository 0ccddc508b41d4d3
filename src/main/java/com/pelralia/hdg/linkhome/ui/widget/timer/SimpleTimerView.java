/*
 * Renders one timer entry as a state badge and a time label, with an optional sunrise or sunset
 * icon. The layout is inflated in the constructor and its views are looked up in onFinishInflate,
 * so updateTimer and setEnable depend on that having run. setCurtain and setEnable store flags
 * that updateTimer reads when it picks the badge, so set them before updateTimer for them to take
 * effect.
 */
package com.pelralia.hdg.linkhome.ui.widget.timer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.utils.ImageGrayUtil;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

public class SimpleTimerView extends LinearLayout {
    private TextView stateText;
    private TextView timeText;
    private ImageView sunInfoIcon;
    private View rootView;
    /**
     * Only the non-curtain On badge reads this flag; setEnable also dims the time and icon right
     * away.
     */
    private boolean enabled = true;
    /**
     * When set, the badge shows a blind up or down image with empty text instead of On or Off.
     */
    private boolean curtain = false;


    public SimpleTimerView(Context context) {
        this(context, null);
    }

    public SimpleTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SimpleTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.simple_timer_view, this);
    }

    // type: 0 = none, 1 = clock time, 2 = relative to sunrise, 3 = relative to sunset
    public void updateTimer(int type,
                            boolean state,
                            int hour,
                            int minute,
                            long sunrise,
                            long sunset,
                            int repeat,
                            String offlineAction) {
        if (type == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Curtain mode clears the text so only the background image shows. The disabled
            // background applies only to the non-curtain On state.
            if (state) {
                if (curtain) {
                    stateText.setText("");
                    stateText.setBackgroundResource(R.mipmap.time_list_blind_up);
                } else {
                    stateText.setText(R.string.On);
                    stateText.setBackgroundResource(enabled ? R.drawable.item_timer_on_bg : R.drawable.item_timer_disable_bg);
                }
            } else {
                if (curtain) {
                    stateText.setText("");
                    stateText.setBackgroundResource(R.mipmap.time_list_blind_down);
                } else {
                    stateText.setText(R.string.Off);
                    stateText.setBackgroundResource(R.drawable.item_timer_off_bg);
                }
            }
            String action = offlineAction;
            long offset;
            switch (type) {
                case 1:
                    // INVISIBLE rather than GONE keeps the icon's space, so clock times stay
                    // aligned with sun-relative rows.
                    sunInfoIcon.setVisibility(INVISIBLE);
                    timeText.setText(TimeFormatUtil.formatClockTime(hour, minute));
                    break;
                case 2:
                    // A sunrise of -1 skips this branch, so the time text and icon keep whatever
                    // they showed before.
                    if (sunrise == -1) {
                        break;
                    }
                    sunInfoIcon.setVisibility(VISIBLE);
                    sunInfoIcon.setImageResource(R.mipmap.time_list_sunrise_icon);
                    // Adds hour and minute, in milliseconds, to the sunrise value. The long
                    // literals keep the products from overflowing int. For example, 1 h 30 min
                    // adds 3600000 + 1800000 = 5400000.
                    offset = hour * 3600000L + minute * 60000L + sunrise;
                    timeText.setText(TimeFormatUtil.formatTimeOfDay(offset, action));
                    break;
                case 3:
                    if (sunset == -1) {
                        break;
                    }
                    sunInfoIcon.setVisibility(VISIBLE);
                    sunInfoIcon.setImageResource(R.mipmap.time_list_sunset_icon);
                    offset = hour * 3600000L + minute * 60000L + sunset;
                    timeText.setText(TimeFormatUtil.formatTimeOfDay(offset, action));
                    break;
            }
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need the inflated children to exist. Calling updateTimer or setEnable
        // before this point would reach null views.
        stateText = (TextView) findViewById(R.id.simple_timer_state);
        timeText = (TextView) findViewById(R.id.simple_timer_time);
        sunInfoIcon = (ImageView) findViewById(R.id.simple_timer_sun_info);
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
        // The state badge keeps its background until the next updateTimer call, because only the
        // icon and the time text change here.
        ImageGrayUtil.applyGrayState(enable, sunInfoIcon);
        timeText.setAlpha(enable ? 1.0f : 0.5f);
    }
}
