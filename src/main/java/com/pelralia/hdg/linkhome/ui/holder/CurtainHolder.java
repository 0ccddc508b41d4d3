/*
 * Renders one curtain device row: name, icon, online state, colour label, timer icon, a live
 * countdown, and up/stop/down buttons whose highlighted image follows the device's curtain state.
 * Taps on the row, the detail button and the three curtain buttons all go through OnClicked to the
 * ItemListener, and drag start and end animate the icon. The countdown is the only part that
 * updates itself: bindCountdown starts an Android CountDownTimer that decrements remainingSeconds
 * each second and redraws through updateCountdown. Several methods write the same views'
 * visibility, so the order in which a caller invokes them decides which setting wins.
 */
package com.pelralia.hdg.linkhome.ui.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.Observable;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.pelralia.hdg.linkhome.ui.widget.swipe.DragStateListener;
import com.pelralia.hdg.linkhome.ui.widget.color.CornerLabelView;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

public class CurtainHolder extends RecyclerView.ViewHolder implements DragStateListener{

    /**
     * Public and also set through setListener; when null, every callback is skipped.
     */
    public ItemListener listener;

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
     * Seconds left as counted by the running timer. It is set only when a non-zero countdown is
     * bound and is not reset when a task with zero seconds is bound.
     */
    private int remainingSeconds;
    /**
     * The one live timer for this holder; bindCountdown cancels it before starting another, so a
     * reused row never runs two.
     */
    private CountDownTimer countdownTimer;

    //data
    private WifiDevice device;
    /**
     * Like device above, this is only stored and returned; the holder never registers or calls it.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    public CurtainHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Shows, refreshes or hides the countdown label. A null view (after unbind) or negative
     * seconds are ignored, and zero hides the label. For a non-zero value the checks run in order,
     * so a hidden label that is enabled is shown and gets its text in the same call, and a
     * disabled one is hidden. Example: restSeconds=125, label GONE, isEnable=true makes the label
     * visible with TimeFormatUtil.formatElapsed(125).
     */
    private void updateCountdown(int restSeconds, boolean isOn, boolean isEnable) {
        if (mMemberCountdown == null) return;
        if (restSeconds < 0) return;
        if (restSeconds != 0) {
            if (mMemberCountdown.getVisibility() == View.GONE && isEnable) {
                mMemberCountdown.setVisibility(View.VISIBLE);
            }
            if (mMemberCountdown.getVisibility() == View.VISIBLE && isEnable) {
                String formatTime = TimeFormatUtil.formatElapsed(restSeconds);
                mMemberCountdown.setText(String.valueOf(formatTime));
            }
            if (mMemberCountdown.getVisibility() == View.VISIBLE && !isEnable) {
                mMemberCountdown.setVisibility(View.GONE);
            }
        } else {
            if (mMemberCountdown.getVisibility() == View.VISIBLE) {
                mMemberCountdown.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One handler for five views, dispatched by view id.
     */
    @OnClick({R.id.root_view, R.id.member_detail, R.id.member_curtain_up, R.id.member_curtain_stop, R.id.member_curtain_down})
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                if (listener != null) listener.onRootClick();
                break;
            case R.id.member_detail:
                if (listener != null) listener.onDetailClick();
                break;
            case R.id.member_curtain_up:
                if (listener != null) listener.onCurtainUp();
                break;
            case R.id.member_curtain_stop:
                if (listener != null) listener.onCurtainStop();
                break;
            case R.id.member_curtain_down:
                if (listener != null) listener.onCurtainDown();
                break;
            default:
                break;
        }
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setPropertyCallback(Observable.OnPropertyChangedCallback propertyCallback) {
        this.propertyCallback = propertyCallback;
    }

    public Observable.OnPropertyChangedCallback getPropertyCallback() {
        return propertyCallback;
    }

    /**
     * Starts a local once-per-second countdown from the task's remaining seconds. A null task or
     * device returns before anything changes, so an earlier timer keeps running. isEnable is fixed
     * at this moment: if the device goes offline or sort mode starts, the label keeps its
     * visibility until bindCountdown is called again. Example: getRestSeconds()=90 sets
     * remainingSeconds to 90 and starts a 90000 ms timer that ticks every 1000 ms.
     */
    public void bindCountdown(SocketCountdownTask countdownTask, WifiDevice wifiDevice, boolean isSorting) {
        if (wifiDevice == null || countdownTask == null) return;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        int restSeconds = countdownTask.getRestSeconds();
        final boolean isOn = countdownTask.isPowerOn();
        final boolean isEnable = wifiDevice.isOnline() && !isSorting;
        // Zero means nothing to count, so the label is hidden and no timer is created.
        if (restSeconds == 0) {
            updateCountdown(restSeconds, isOn, isEnable);
        } else {
            this.remainingSeconds = restSeconds;
            // ticks once per second, counting the remaining time down locally
            countdownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // The display follows this counter, not the millisUntilFinished argument, and
                    // the > 0 check keeps it from going below zero.
                    if (remainingSeconds > 0) {
                        remainingSeconds--;
                        updateCountdown(remainingSeconds, isOn, isEnable);
                    }
                }

                @Override
                public void onFinish() {
                    // Writes zero back into the task, so a later bind of the same task sees it as
                    // finished.
                    if (countdownTask != null) countdownTask.setRestSeconds(0);
                    remainingSeconds = 0;
                    updateCountdown(remainingSeconds, isOn, isEnable);
                    countdownTimer.cancel();
                }
            };
            countdownTimer.start();
        }
    }

    public void bindDeviceIcon(WifiDevice device) {
        // Circular cropping is on only when the device has a non-empty image name, and it is set
        // before DeviceIconLoader supplies the image.
        mMemberIcon.setDisableCircularTransformation(TextUtils.isEmpty(device.getImageName()));
        DeviceIconLoader.setCurtainIcon(mMemberIcon, device);
    }

    /**
     * In sort mode only the background changes and the controls stay as updateControlState left
     * them. Otherwise an online device shows the curtain buttons and hides the state label, and an
     * offline one does the reverse, each with its own background.
     */
    public void updateOnlineState(WifiDevice device, boolean isSorting) {
        if (isSorting) {
            mRootView.setBackgroundResource(R.drawable.member_sort_bg);
        } else {
            boolean isOnline = device.isOnline();
            Log.d("Curtain is online", " result:" + isOnline);
            mCurtainControl.setVisibility(isOnline ? View.VISIBLE : View.GONE);
            mMemberState.setVisibility(isOnline ? View.GONE : View.VISIBLE);
            mRootView.setBackgroundResource(isOnline ? R.drawable.member_online_on_bg : R.drawable.member_offline_bg);
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * A colorId above zero shows the corner label in the colour GroupColorProvider maps it to;
     * zero or below hides the label. isSorting plays no part.
     */
    public void updateColorLabel(boolean isSorting, int colorId) {
        boolean isColorOn = colorId > 0;
        mMemberColor.setVisibility(isColorOn ? View.VISIBLE : View.GONE);
        if (isColorOn) {
            mMemberColor.setLabelColorRes(GroupColorProvider.getInstance().getColorResId(colorId));
        }
    }

    /**
     * Sort mode hides everything except the manual-sort handle. Leaving sort mode makes the timer
     * icon and countdown label visible without conditions, so calling updateTimerIcon or
     * bindCountdown before this would have any hiding they did undone.
     */
    public void updateControlState(boolean isSorting, boolean isOnline) {
        mMemberDetail.setVisibility(isSorting ? View.GONE : View.VISIBLE);
        mMemberManualSort.setVisibility(isSorting ? View.VISIBLE : View.GONE);
        mCurtainControl.setVisibility(isSorting ? View.GONE : (isOnline ? View.VISIBLE : View.GONE));
        mMemberState.setVisibility(isSorting ? View.GONE : (isOnline ? View.GONE : View.VISIBLE));
        mMemberTimer.setVisibility(isSorting ? View.GONE : View.VISIBLE);
        mMemberCountdown.setVisibility(isSorting ? View.GONE : View.VISIBLE);
    }

    public WifiDevice getDevice() {
        return device;
    }

    public void setDeviceName(WifiDevice wifiDevice) {
        mMemberName.setText(wifiDevice.getDeviceName());
    }

    /**
     * The timer icon shows only when the device has a timer and the list is not sorting.
     */
    public void updateTimerIcon(boolean hasTimer, boolean isSorting) {
        boolean isTimerOn = hasTimer && !isSorting;
        mMemberTimer.setVisibility(isTimerOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDragStarted() {
        // Enlarges the icon to 110% over 300 ms, starting from a fixed scale of 1.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * Gives the button that matches the curtain state its pressed-style image and resets the other
     * two. getCurtainState must not return null, since a switch on a null enum throws; any value
     * other than UP, DOWN or STOP leaves all three images unchanged.
     */
    public void updateCurtainButtons(WifiDevice device) {
        CurtainState state = device.getCurtainState();
        switch (state){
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
            default:
                break;
        }
    }

    /**
     * Shrinks the icon back from a fixed 1.1 scale and calls onClear at once, without waiting for
     * the animation.
     */
    @Override
    public void onDragEnded() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        if (listener != null) listener.onClear();
    }

    public void setDevice(WifiDevice device) {
        this.device = device;
    }

    /**
     * Row callbacks: detail and row taps, the three curtain commands, and onClear when a drag
     * ends.
     */
    public interface ItemListener {
        void onDetailClick();
        void onCurtainUp();
        void onCurtainDown();
        void onCurtainStop();
        void onRootClick();
        void onClear();
    }
}
