/*
 * Presents one socket device as a list row with a live countdown. ButterKnife fills the view
 * fields in the constructor. startCountdown runs an Android CountDownTimer that lowers a shared
 * seconds counter, writes it back to the countdown task and refreshes the countdown label through
 * updateCountdown. updateState, updateColor, updateTimer, setSortMode and loadIcon set the rest of
 * the row, and clicks and drag-end events go to a SocketHolderListener when one is set. Only one
 * timer is kept per holder, and each startCountdown call replaces the previous one.
 */
package com.pelralia.hdg.linkhome.ui.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.Observable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.pelralia.hdg.linkhome.ui.widget.swipe.DragStateListener;
import com.pelralia.hdg.linkhome.ui.widget.color.CornerLabelView;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

public class SocketHolder extends RecyclerView.ViewHolder implements DragStateListener {

    @BindView(R.id.member_manual_sort)
    ImageView mMemberManualSort;
    @BindView(R.id.member_icon)
    CircleImageView mMemberIcon;
    @BindView(R.id.member_state)
    TextView mMemberState;
    @BindView(R.id.member_name)
    TextView mMemberName;
    @BindView(R.id.member_countdown)
    TextView mMemberCountdown;
    @BindView(R.id.member_detail)
    ImageButton mMemberDetail;

    @BindView(R.id.member_timer)
    ImageView mMemberTimer;
    @BindView(R.id.member_color)
    CornerLabelView mMemberColor;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;

    /**
     * Bound as a public field, but this class attaches no click handling to it.
     */
    @BindView(R.id.stop)
    public Button mStop;

    private Observable.OnPropertyChangedCallback propertyChangedCallback;
    private static final String logTag = SocketHolder.class.getSimpleName();
    private WifiDevice device;

    private SocketHolderListener listener;

    /**
     * The single running timer, or null. startCountdown cancels it before creating a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared by the timer callbacks and getRemainingSeconds; it is counted down per tick rather
     * than derived from the timer's own remaining milliseconds.
     */
    private int remainingSeconds;

    public SocketHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public WifiDevice getDevice() {
        return device;
    }

    public void setPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
        this.propertyChangedCallback = onPropertyChangedCallback;
    }

    /**
     * If either argument is null, nothing happens and any running timer keeps going. Otherwise the
     * old timer is cancelled and the task's rest seconds decide the case: 0 only hides the
     * countdown, while a positive value starts a one-second timer. The online flag is fixed when
     * the timer starts and later changes are not seen.
     */
    public void startCountdown(final SocketCountdownTask task, final WifiDevice device, boolean isIdle, boolean isInit) {
        if (device != null && task != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                remainingSeconds = 0;
            }
            int remainingSecond = task.getRestSeconds();

            final boolean powerOn = task.isPowerOn();
            // Counts as online only if the device reports online and isIdle is false.
            final boolean online = device.isOnline() && !isIdle ? true : false;

            if (remainingSecond == 0) {
                updateCountdown(0, powerOn, online);
            }else {
                remainingSeconds = remainingSecond;
                // For 90 rest seconds this gives 90000 ms. Android's CountDownTimer calls onTick
                // once right after start, so the label shows 89 at once. The product is an int, so
                // it stays correct only up to 2147483 seconds.
                countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The positive check keeps extra ticks from pushing the counter below
                        // zero.
                        if (remainingSeconds > 0) {
                            remainingSeconds--;
                            // When the countdown of this device type runs out, query both countdowns again
                            if (remainingSeconds == 0 && device.getDeviceType() == -46) {
                                // These queries use the holder's stored device field, not the
                                // device argument of startCountdown.
                                DeviceBehavior.getInstance().queryDeviceCountDown(SocketHolder.this.device, false, 1);
                                DeviceBehavior.getInstance().queryDeviceCountDown(SocketHolder.this.device, false, 2);
                            }
                            // Writes the count back to the task, which is where startCountdown
                            // reads its starting value.
                            task.setRestSeconds(remainingSeconds, false);
                            updateCountdown(remainingSeconds, powerOn, online);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (task != null) {
                            task.setRestSeconds(0);
                        }
                        // Forces the counter to 0 at the end even if fewer ticks were delivered
                        // than seconds requested, which hides the label.
                        remainingSeconds = 0;
                        updateCountdown(remainingSeconds, powerOn, online);
                        countDownTimer.cancel();
                    }
                };
                countDownTimer.start();
            }
        }
    }

    public void setDevice(WifiDevice device) {
        this.device = device;
    }

    public void setListener(SocketHolderListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        mMemberName.setText(name);
    }

    /**
     * Leaving sort mode also shows the countdown label, whether or not a countdown is running.
     * Call startCountdown or updateTimer afterwards to restore the right visibility.
     */
    public void setSortMode(boolean sortMode) {
        mMemberDetail.setVisibility(sortMode ? View.GONE : View.VISIBLE);
        mMemberManualSort.setVisibility(sortMode ? View.VISIBLE : View.GONE);
        mMemberState.setVisibility(sortMode ? View.GONE : View.VISIBLE);
        mMemberTimer.setVisibility(sortMode ? View.GONE : View.VISIBLE);
        mMemberCountdown.setVisibility(sortMode ? View.GONE : View.VISIBLE);
    }

    /**
     * The label shows only for a color above 0, with its color resource looked up through
     * GroupColorProvider. A color of 0 or below hides it. The online argument is not consulted.
     */
    public void updateColor(boolean online, int color) {
        boolean isVisible = color > 0 ? true : false;
        mMemberColor.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            mMemberColor.setLabelColorRes(GroupColorProvider.getInstance().getColorResId(color));
        }
    }

    public void updateTimer(boolean hasTimer, boolean isSorting) {
        boolean isVisible = hasTimer && !isSorting;
        mMemberTimer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Online here means a timer or a countdown is set, not the device's connection. For example,
     * isOn=true with neither set still shows Offline with the offline backgrounds. When sortMask
     * is true, only the sort background is applied.
     */
    public void updateState(boolean isOn, boolean isSetTimer, boolean isSetCountdown, boolean sortMask) {
        boolean online = isSetTimer || isSetCountdown ? true : false;
        if (sortMask) {
            Drawable drawable = ContextCompat
                    .getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_sort_bg);
            mRootView.setBackground(drawable);
        }else {
            Drawable drawable = null;
            if (!online) {
                drawable = ContextCompat
                        .getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_offline_bg);
            } else {
                if (isOn) {
                    drawable = ContextCompat
                            .getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_on_bg);
                } else {
                    drawable = ContextCompat
                            .getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_off_bg);

                }
            }

            // The background is replaced only when a drawable was resolved.
            if (drawable != null) {
                mRootView.setBackground(drawable);
            }

            Drawable drawableState = null;
            if (online) {
                if (isOn) {
                    drawableState = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_state_on_auto_bg);
                    mMemberState.setText(R.string.On);
                } else {
                    drawableState = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_state_off_bg);
                    mMemberState.setText(R.string.Off);
                }

            } else {
                drawableState = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_state_off_bg);
                mMemberState.setText(R.string.Offline);

            }

            if (drawableState != null) {
                mMemberState.setBackground(drawableState);
            }
        }
    }

    public Observable.OnPropertyChangedCallback getPropertyChangedCallback() {
        return propertyChangedCallback;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a device without an image name gets its icon
     * without the circular crop.
     */
    public void loadIcon(WifiDevice device) {
        mMemberIcon.setDisableCircularTransformation(TextUtils.isEmpty(device.getImageName()));
        DeviceIconLoader.setDeviceIcon(mMemberIcon, device);
    }

    /**
     * Scales the icon from 1 to 1.1 on both axes over 300 ms, with a new animator set on each
     * call.
     */
    @Override
    public void onDragStarted() {
        Log.d(logTag, "Device selected");
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1f, 1.1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(scaleAnimX, scaleAnimY);
        set.start();
    }

    /**
     * Reverses the drag-start scaling and then reports the end of the drag to the listener, if one
     * is set.
     */
    @Override
    public void onDragEnded() {
        Log.d(logTag, "Device clear");
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1.1f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(scaleAnimX, scaleAnimY);
        set.start();

        if (listener != null) {
            listener.onDeviceCleared();
        }
    }

    /**
     * Routes by the clicked view's id. Nothing happens when no listener is set.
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
     * Negative values are ignored. With a nonzero value, the three checks run in order: a hidden
     * label is first shown when online, so the second check formats text in the same call, and the
     * third hides the label when offline. For example, a hidden label with 75 seconds while online
     * becomes visible and shows the formatted 75. A value of 0 always hides it.
     */
    private void updateCountdown(int remainingSeconds, boolean powerOn, boolean online){
        if (mMemberCountdown != null && remainingSeconds >= 0) {
            if (remainingSeconds != 0) {
                if (mMemberCountdown.getVisibility() == View.GONE && online) {
                    mMemberCountdown.setVisibility(View.VISIBLE);
                }
                if (mMemberCountdown.getVisibility() == View.VISIBLE && online){
                    String value = TimeFormatUtil.formatElapsed(remainingSeconds);
                    mMemberCountdown.setText(String.valueOf(value));
                }
                if (mMemberCountdown.getVisibility() == View.VISIBLE && !online) {
                    mMemberCountdown.setVisibility(View.GONE);
                }

            }else {
                if (mMemberCountdown.getVisibility() == View.VISIBLE) {
                    mMemberCountdown.setVisibility(View.GONE);
                }

            }
        }
    }
    /**
     * Reflects the last tick, 0 after the timer finishes, or whatever value was left when a newer
     * startCountdown cancelled the timer.
     */
    public int getRemainingSeconds() {
        return remainingSeconds;
    }
    public interface SocketHolderListener {
        void onRootClick();
        void onDetailClick();
        void onDeviceCleared();
    }
}
