/*
 * Binds one switchable group row in a RecyclerView list. ButterKnife fills the view fields, the
 * adapter pushes name, icon, colour label, visibility and background through the setters, and
 * clicks on the row or its detail button go to a GroupListener. updateBackground picks the row
 * background and state badge from three inputs: power, online and manual sort. A per-holder
 * CountDownTimer started by startCountdown rewrites the countdown text each second through
 * updateCountdown and hides it at zero. Drag start and end scale the icon, and the end of a drag
 * also tells the listener the row was deselected.
 */
package com.pelralia.hdg.linkhome.ui.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.Observable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.helper.GroupColorProvider;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.ui.image.GroupIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.pelralia.hdg.linkhome.ui.widget.swipe.DragStateListener;
import com.pelralia.hdg.linkhome.ui.widget.color.CornerLabelView;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

public class GroupHolder extends RecyclerView.ViewHolder implements DragStateListener {

    private static final String TAG = GroupHolder.class.getSimpleName();
    /**
     * Stored for the adapter to read back with getPropertyCallback; this class never calls it.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;
    private WifiGroup group;
    /**
     * May be null; the click handler and onDragEnded check it before each call.
     */
    private GroupListener listener;
    @BindView(R.id.member_icon)
    CircleImageView mMemberIcon;
    @BindView(R.id.member_state)
    TextView mMemberState;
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
     * Cancelled and replaced on each startCountdown, so a reused row never runs two timers.
     */
    private CountDownTimer countdownTimer;
    /**
     * Lowered by onTick and passed to updateCountdown; onFinish resets it to zero.
     */
    private int remainingSeconds;

    public GroupHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public WifiGroup getGroup() {
        return group;
    }

    /**
     * Only positive labels set a colour. For zero or below, the label view keeps the colour and
     * visibility it had from the last bind.
     */
    public void updateColor(int label) {
        if (label > 0) {
            int labelColorRes = GroupColorProvider.getInstance().getColorResId(label);
            mMemberColor.setLabelColorRes(labelColorRes);
        }
    }

    public void setPropertyCallback(Observable.OnPropertyChangedCallback propertyCallback) {
        this.propertyCallback = propertyCallback;
    }

    /**
     * Cancels any running timer first, then returns with nothing shown when group or task is null.
     * A task with zero seconds hides the countdown at once; otherwise a timer counts down from the
     * task's seconds. Manual sort is folded into isOnline, so the countdown stays hidden while
     * sorting.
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
        int seconds = task.getRestSeconds();
        final boolean powerOn = task.isPowerOn();
        final boolean isOnline = group.isOnline() && !isManualSort;
        if (seconds == 0) {
            updateCountdown(0, powerOn, isOnline);
        } else {
            remainingSeconds = seconds;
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
                        // Writing zero back means a later call with the same task takes the zero
                        // branch and does not count again.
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

    public void setGroup(WifiGroup group) {
        this.group = group;
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        mMemberName.setText(name);
    }

    /**
     * Manual sort hides the detail button, state badge, timer and countdown and shows the sort
     * handle. Leaving sort shows them all again, and updateBackground sets the badge text.
     */
    public void updateVisibility(boolean isManualSort) {
        mMemberDetail.setVisibility(isManualSort ? View.GONE : View.VISIBLE);
        mMemberManualSort.setVisibility(isManualSort ? View.VISIBLE : View.GONE);
        mMemberState.setVisibility(isManualSort ? View.GONE : View.VISIBLE);
        mMemberTimer.setVisibility(isManualSort ? View.GONE : View.VISIBLE);
        mMemberCountdown.setVisibility(isManualSort ? View.GONE : View.VISIBLE);
    }


    /**
     * The timer icon appears only when sorting with an offline group, overriding
     * updateVisibility's timer choice if called after it.
     */
    public void updateTimerVisibility(boolean isManualSort, boolean isOnline) {
        boolean isVisible = isManualSort && !isOnline;
        mMemberTimer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Manual sort uses the sort background and leaves the state badge untouched. Otherwise the row
     * background follows offline, online-on or online-off. The badge reads Offline or Off on the
     * off background, or On on the on background; for example, online but powered off gives
     * member_online_off_bg with an Off badge.
     */
    public void updateBackground(boolean isOn, boolean isOnline, boolean manualSort) {

        if (manualSort) {
            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_sort_bg);
            mRootView.setBackground(drawable);
        } else {
            Drawable drawable = null;
            if (!isOnline) {
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_offline_bg);
            } else {
                drawable = isOn ? ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_on_bg)
                        : ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_off_bg);
            }
            // A null drawable skips the call, so the previous background stays in place.
            if (drawable != null) {
                mRootView.setBackground(drawable);
            }
            Drawable stateBg = null;
            if (!isOnline || !isOn) {
                stateBg = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_state_off_bg);
                if (!isOnline) {
                    mMemberState.setText(R.string.Offline);
                } else {
                    mMemberState.setText(R.string.Off);
                }
            } else {
                stateBg = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_state_on_auto_bg);
                mMemberState.setText(R.string.On);
            }
            if (stateBg != null) {
                mMemberState.setBackground(stateBg);
            }
        }
    }

    public Observable.OnPropertyChangedCallback getPropertyCallback() {
        return propertyCallback;
    }

    /**
     * Negative seconds are ignored and zero hides the label. A nonzero value shows the formatted
     * time only when online and hides the label when offline. A label that is INVISIBLE is left as
     * it is for nonzero input.
     */
    private void updateCountdown(int seconds, boolean powerOn, boolean isOnline) {
        // Null after unbind, so a timer that outlives the binding does nothing.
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

    public void loadIcon(WifiGroup group) {
        GroupIconLoader.setGroupIcon(mMemberIcon, group);
    }

    @Override
    public void onDragStarted() {
        Log.d(TAG, "Device selected");
        // The icon grows to 110% over 300 ms; onDragEnded scales it back to 100%.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1.0f, 1.1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1.0f, 1.1f);
        AnimatorSet inSet = new AnimatorSet();
        inSet.setDuration(300);
        inSet.playTogether(scaleXAnim, scaleYAnim);
        inSet.start();
    }

    @Override
    public void onDragEnded() {
        Log.d(TAG, "Device clear");
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1.1f, 1.0f);
        AnimatorSet inSet = new AnimatorSet();
        inSet.setDuration(300);
        inSet.playTogether(scaleXAnim, scaleYAnim);
        inSet.start();
        // Only the end of a drag reaches the listener; onDragStarted does not notify it.
        if (listener != null) {
            listener.onDeselected();
        }
    }

    /**
     * Row taps go to onRootClick and detail-button taps to onDetailClick; with no listener set,
     * both are dropped.
     */
    @OnClick({R.id.root_view, R.id.member_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                if (listener != null) {
                    listener.onRootClick();
                }
                break;
            case R.id.member_detail:
                if (listener != null) {
                    listener.onDetailClick();
                }
                break;
        }
    }


    /**
     * Callbacks for a tap on the row, a tap on its detail button, and the end of a drag on the
     * row.
     */
    public interface GroupListener {

        void onDetailClick();

        void onRootClick();

        void onDeselected();
    }


}
