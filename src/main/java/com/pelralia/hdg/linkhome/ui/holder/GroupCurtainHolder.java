/*
 * Binds one curtain-group row in a RecyclerView list. ButterKnife fills the view fields in the
 * constructor, and the adapter then pushes state in through the bind and update methods (name,
 * icon, online state, colour label, curtain icons and view visibility). Button clicks are
 * forwarded to a CurtainListener. A per-holder CountDownTimer, started by startCountdown, rewrites
 * the countdown text once a second through updateCountdown and hides it at zero. Manual-sort mode
 * swaps the row to a sort background and hides the controls and countdown, drag callbacks scale
 * the icon up and back, and the group and property callback are held only so the adapter can read
 * them back.
 */
package com.pelralia.hdg.linkhome.ui.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.Observable;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.helper.GroupColorProvider;
import com.pelralia.hdg.linkhome.storage.dao.CurtainState;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.ui.image.GroupIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.pelralia.hdg.linkhome.ui.widget.swipe.DragStateListener;
import com.pelralia.hdg.linkhome.ui.widget.color.CornerLabelView;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

public class GroupCurtainHolder extends RecyclerView.ViewHolder implements DragStateListener{

    /**
     * The views below are looked up by id when the constructor binds; each id must exist in the
     * row layout with a matching view type, or binding throws.
     */
    @BindView(R.id.member_icon)
    CircleImageView mMemberIcon;
    @BindView(R.id.member_state)
    TextView mMemberState;
    @BindView(R.id.member_curtain_up)
    ImageButton mMemberCurtainUp;
    @BindView(R.id.member_curtain_stop)
    ImageButton mMemberCurtainStop;
    @BindView(R.id.member_curtain_down)
    ImageButton mMemberCurtainDown;
    @BindView(R.id.curtain_control)
    LinearLayout mCurtainControl;
    @BindView(R.id.member_name)
    TextView mMemberName;
    @BindView(R.id.member_detail)
    ImageButton mMemberDetail;
    @BindView(R.id.member_manual_sort)
    ImageView mMemberManualSort;
    @BindView(R.id.member_timer)
    ImageView mMemberTimer;
    @BindView(R.id.member_countdown)
    TextView mMemberCountdown;
    @BindView(R.id.member_color)
    CornerLabelView mMemberColor;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;

    /**
     * Group last passed to setGroup; this class never reads it itself, and getGroup returns it.
     */
    private WifiGroup group;

    /**
     * Public and also settable through setListener; null is allowed and turns every button click
     * into a no-op.
     */
    public CurtainListener listener;

    /**
     * At most one timer per holder, because startCountdown cancels the previous one before
     * creating another.
     */
    private CountDownTimer countdownTimer;
    /**
     * Seconds still to show, lowered by onTick and reset to zero by onFinish; getRemainingSeconds
     * exposes the live value.
     */
    private int remainingSeconds;
    /**
     * Stored for the adapter, which reads it back with getPropertyCallback; nothing in this class
     * registers or calls it.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    public GroupCurtainHolder(View itemView) {
        super(itemView);
        // Fills every @BindView field and attaches the click handlers; the view fields are null
        // before this line.
        ButterKnife.bind(this, itemView);
    }


    public interface CurtainListener {

        void onDetailClick();

        void onCurtainUp();

        void onCurtainDown();

        void onCurtainStop();
    }

    /**
     * Clicks arrive through the debounced listeners set up at bind time. Each button id maps to
     * one listener method, and the click is dropped when no listener is set.
     */
    @OnClick({R.id.member_detail, R.id.member_curtain_up, R.id.member_curtain_stop, R.id.member_curtain_down})
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.member_detail:
                if (listener != null) {
                    listener.onDetailClick();
                }
                break;
            case R.id.member_curtain_up:
                if (listener != null) {
                    listener.onCurtainUp();
                }
                break;
            case R.id.member_curtain_stop:
                if (listener != null) {
                    listener.onCurtainStop();
                }
                break;
            case R.id.member_curtain_down:
                if (listener != null) {
                    listener.onCurtainDown();
                }
                break;
        }
    }



    /**
     * Keeps the countdown label in step with seconds and online state. Negative input is ignored,
     * zero hides the label, and a nonzero value shows the formatted time only when online.
     * Example: 90 seconds while online with the label GONE first makes it visible, then the second
     * check sets its text; 90 while offline hides it. A label that is INVISIBLE matches none of
     * the nonzero branches and is left as it is.
     */
    private void updateCountdown(int seconds, boolean powerOn, boolean isOnline) {
        // Null once the binding has been unbound, so a timer that keeps ticking after that does
        // nothing.
        if (mMemberCountdown == null) {
            return;
        }
        if (seconds < 0) {
            return;
        }
        if (seconds != 0) {
            if (mMemberCountdown.getVisibility() == View.GONE && isOnline) {
                mMemberCountdown.setVisibility(View.VISIBLE);
            }
            // Checked after the first if, so a label that was just made visible gets its text in
            // the same call.
            if (mMemberCountdown.getVisibility() == View.VISIBLE && isOnline) {
                String time = TimeFormatUtil.formatElapsed(seconds);
                mMemberCountdown.setText(String.valueOf(time));
            }
            if (mMemberCountdown.getVisibility() == View.VISIBLE && !isOnline) {
                mMemberCountdown.setVisibility(View.GONE);
            }
        } else {
            if (mMemberCountdown.getVisibility() == View.VISIBLE) {
                mMemberCountdown.setVisibility(View.GONE);
            }
        }


    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setPropertyCallback(Observable.OnPropertyChangedCallback propertyCallback) {
        this.propertyCallback = propertyCallback;
    }

    /**
     * A recycled row may still have a timer running, so it is cancelled first; only one timer per
     * holder ticks at a time. With a null group or task nothing else is done.
     */
    public void startCountdown(final SocketCountdownTask task, WifiGroup group, boolean isManualSort) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (group == null) {
            return;
        }
        if (task == null) {
            return;
        }
        // Read once here; the timer then works only from remainingSeconds and touches the task
        // again only in onFinish.
        int seconds = task.getRestSeconds();
        final boolean powerOn = task.isPowerOn();
        // Manual sort counts as offline, so the countdown stays hidden while the list is being
        // reordered.
        final boolean isOnline = group.isOnline() && !isManualSort;
        if (seconds == 0) {
            updateCountdown(0, powerOn, isOnline);
        } else {
            remainingSeconds = seconds;
            // The total length is the task's seconds in ms, with a 1000 ms interval. For example,
            // a task with 3 seconds left gives a 3000 ms timer; each tick shows one second less,
            // and onFinish forces zero, which hides the label.
            countdownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Keeps the count from going below zero if more ticks arrive than there were
                    // seconds.
                    if (remainingSeconds > 0) {
                        remainingSeconds--;
                        updateCountdown(remainingSeconds, powerOn, isOnline);
                    }
                }

                @Override
                public void onFinish() {
                    if (task != null) {
                        // Writing zero back into the task means a later startCountdown with the
                        // same task takes the seconds == 0 branch instead of counting again.
                        task.setRestSeconds(0);
                    }
                    remainingSeconds = 0;
                    updateCountdown(remainingSeconds, powerOn, isOnline);
                    countdownTimer.cancel();
                }
            };
            countdownTimer.start();
        }
    }



    /**
     * The flag is set again on every bind because the same icon view is reused for other rows.
     */
    public void bindIcon(WifiGroup group) {
        mMemberIcon.setDisableCircularTransformation(false);
        GroupIconLoader.setGroupIcon(mMemberIcon, group);
    }


    /**
     * In manual sort only the background changes, and the control and state views keep what
     * updateViewVisibility set. Otherwise an online group shows the up/stop/down controls and
     * hides the state text, and an offline group shows the reverse.
     */
    public void updateOnlineState(WifiGroup group, boolean isManualSort) {
        Log.d("Group Curtain is online", " isManualSort:"+isManualSort);
        if(isManualSort) {
            mRootView.setBackgroundResource(R.drawable.member_sort_bg);
        } else {
            boolean online = group.isOnline();
            Log.d("Group Curtain is online", " result:"+online);
            mCurtainControl.setVisibility(online ? View.VISIBLE : View.GONE);
            mMemberState.setVisibility(online ? View.GONE : View.VISIBLE);
            int resId = online ? R.drawable.member_online_on_bg : R.drawable.member_offline_bg;
            mRootView.setBackgroundResource(resId);
        }

    }

    public void setListener(CurtainListener listener) {
        this.listener = listener;
    }

    /**
     * A label above zero shows the corner label in the colour GroupColorProvider maps it to. Zero
     * or below hides it and leaves its last colour set.
     */
    public void updateColorLabel(final boolean isManualSort, int label) {
        boolean haveColorLabel = label > 0;
        mMemberColor.setVisibility(haveColorLabel ? View.VISIBLE : View.GONE);
        int labelColorRes = 0;
        if (haveColorLabel) {
            labelColorRes = GroupColorProvider.getInstance().getColorResId(label);
            mMemberColor.setLabelColorRes(labelColorRes);
        }
    }

    /**
     * In manual sort the detail button, curtain controls, state text, timer and countdown are
     * hidden and the sort handle is shown. Otherwise the controls show when online and the state
     * text shows when offline.
     */
    public void updateViewVisibility(boolean isManualSort, boolean isOnline) {
        mMemberDetail.setVisibility(isManualSort ? View.GONE : View.VISIBLE);
        mMemberManualSort.setVisibility(isManualSort ? View.VISIBLE : View.GONE);
        mCurtainControl.setVisibility(isManualSort ? View.GONE : (isOnline ? View.VISIBLE : View.GONE));
        mMemberState.setVisibility(isManualSort ? View.GONE : (isOnline ? View.GONE : View.VISIBLE));
        mMemberTimer.setVisibility(isManualSort ? View.GONE : View.VISIBLE);
        // Shown whenever the list is not sorting, even with no task; a later updateCountdown call
        // with zero seconds or offline state hides it again.
        mMemberCountdown.setVisibility(isManualSort ? View.GONE : View.VISIBLE);
    }


    public WifiGroup getGroup() {
        return group;
    }


    public void bindName(WifiGroup group) {
        mMemberName.setText(group.getGroupName());
    }


    /**
     * Shows the timer icon only when sorting with an offline group. If called after
     * updateViewVisibility, this overrides the timer visibility that method chose.
     */
    public void updateTimerVisibility(boolean isManualSort, boolean isOnline) {
        boolean isVisible = isManualSort && !isOnline;
        mMemberTimer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDragStarted() {
        // Grows the icon by 10% over 300 ms when a drag starts; onDragEnded plays the reverse,
        // from 1.1 back to 1.0.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1.0f, 1.1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1.0f, 1.1f);
        AnimatorSet inSet = new AnimatorSet();
        inSet.setDuration(300);
        inSet.playTogether(scaleXAnim, scaleYAnim);
        inSet.start();
    }

    /**
     * Marks the button for the current curtain state with its _pre image and resets the other two
     * to their _n images; NULL resets all three.
     */
    public void updateCurtainIcons(WifiGroup group) {
        CurtainState curtainState = group.getCurtainState();
        switch (curtainState){
            case UP:
                mMemberCurtainUp.setImageResource(R.mipmap.blind_move_up_pre);
                mMemberCurtainDown.setImageResource(R.mipmap.blind_move_down_n);
                mMemberCurtainStop.setImageResource(R.mipmap.blind_move_stop_n);
                break;
            case DOWN:
                mMemberCurtainUp.setImageResource(R.mipmap.blind_move_up_n);
                mMemberCurtainDown.setImageResource(R.mipmap.blind_move_down_pre);
                mMemberCurtainStop.setImageResource(R.mipmap.blind_move_stop_n);
                break;
            case STOP:
                mMemberCurtainUp.setImageResource(R.mipmap.blind_move_up_n);
                mMemberCurtainDown.setImageResource(R.mipmap.blind_move_down_n);
                mMemberCurtainStop.setImageResource(R.mipmap.blind_move_stop_pre);
                break;
            case NULL:
                mMemberCurtainUp.setImageResource(R.mipmap.blind_move_up_n);
                mMemberCurtainDown.setImageResource(R.mipmap.blind_move_down_n);
                mMemberCurtainStop.setImageResource(R.mipmap.blind_move_stop_n);
                break;
        }

    }


    @Override
    public void onDragEnded() {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1.1f, 1.0f);
        AnimatorSet inSet = new AnimatorSet();
        inSet.setDuration(300);
        inSet.playTogether(scaleXAnim, scaleYAnim);
        inSet.start();
    }



    public void setGroup(WifiGroup group) {
        this.group = group;
    }

    public Observable.OnPropertyChangedCallback getPropertyCallback() {
        return propertyCallback;
    }
}
