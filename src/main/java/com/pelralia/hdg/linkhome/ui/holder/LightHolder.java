/*
 * Presents one light device as a list row. ButterKnife fills the view fields in the constructor.
 * The caller then stores the device and listener and pushes display state through updateState,
 * setSortMode, updateTimer, setPanicState and loadIcon. Clicks on the row, the detail button and
 * the panic icon go to onViewClicked, which passes each one to the LightHolderListener when one is
 * set. Drag callbacks scale the icon up by 10% and back, and the end of a drag also reports
 * onDeviceCleared.
 */
package com.pelralia.hdg.linkhome.ui.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.Observable;
import android.graphics.drawable.Drawable;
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
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.swipe.DragStateListener;

/**
 * Views are null until the constructor's ButterKnife.bind has run, so every setter here relies on
 * construction having finished.
 */
public class LightHolder extends RecyclerView.ViewHolder implements DragStateListener {

    @BindView(R.id.member_manual_sort)
    ImageView mMemberManualSort;
    @BindView(R.id.member_icon)
    ImageView mMemberIcon;
    @BindView(R.id.member_state)
    TextView mMemberState;
    @BindView(R.id.member_name)
    TextView mMemberName;

    @BindView(R.id.member_detail)
    ImageButton mMemberDetail;
    @BindView(R.id.member_timer)
    ImageView mMemberTimer;
    @BindView(R.id.light_panic_iv)
    ImageView mLightPanicIv;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;

    /**
     * Only stored and handed back through the getter; the holder never calls it itself.
     */
    private Observable.OnPropertyChangedCallback propertyChangedCallback;
    private static final String logTag = SocketHolder.class.getSimpleName();
    /**
     * The device shown by this row; the holder itself only stores it and returns it.
     */
    private WifiDevice device;

    private LightHolderListener listener;

    public WifiDevice getDevice() {
        return device;
    }

    /**
     * When sortMask is true, only the sort background is applied and the state label keeps its
     * current text and background. When it is false, the online flag and lightMode pick the row
     * background and the label.
     */
    public void updateState(int lightMode, boolean online, boolean on, boolean sortMask) {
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
                // Modes 0 and 1 get the "on" background and every other mode gets "off". For
                // example, online with mode 3 gives the off row background.
                if (lightMode == 1 || lightMode == 0) {

                    drawable = ContextCompat
                            .getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_on_bg);
                } else {
                    drawable = ContextCompat
                            .getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_off_bg);

                }
            }

            // The background is replaced only when a drawable was resolved, so a failed lookup
            // keeps the previous one.
            if (drawable != null) {
                mRootView.setBackground(drawable);
            }



            Drawable drawableState = null;
            if (online) {
                // Any mode other than 2 gets the on/auto label background, but text is set only
                // for 1 (On) and 0 (Auto). Online with mode 3 therefore keeps whatever text the
                // label already had.
                if (lightMode != 2) {
                    drawableState = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_state_on_auto_bg);
                    switch (lightMode) {
                        case 1:
                            mMemberState.setText(R.string.On);
                            break;
                        case 0:
                            mMemberState.setText(R.string.Auto);
                            break;

                        default:
                            break;
                    }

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

    public void setPropertyChangedCallback(Observable.OnPropertyChangedCallback onPropertyChangedCallback) {
        this.propertyChangedCallback = onPropertyChangedCallback;
    }

    public void setDevice(WifiDevice device) {
        this.device = device;
    }

    public void setListener(LightHolderListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        mMemberName.setText(name);
    }

    /**
     * Leaving sort mode always shows the timer icon. Call updateTimer afterwards so rows without a
     * timer hide it again.
     */
    public void setSortMode(boolean sortMode) {
        mMemberDetail.setVisibility(sortMode ? View.GONE : View.VISIBLE);
        mMemberManualSort.setVisibility(sortMode ? View.VISIBLE : View.GONE);
        mMemberState.setVisibility(sortMode ? View.GONE : View.VISIBLE);
        mMemberTimer.setVisibility(sortMode ? View.GONE : View.VISIBLE);
    }

    public void updateTimer(boolean hasTimer, boolean isSorting) {
        // The timer icon shows only when the device has a timer and the list is not being sorted.
        boolean isVisible = hasTimer && !isSorting;
        mMemberTimer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public Observable.OnPropertyChangedCallback getPropertyChangedCallback() {
        return propertyChangedCallback;
    }

    /**
     * The icon comes from the device passed in, which need not be the stored device field.
     */
    public void loadIcon(WifiDevice device) {
        DeviceIconLoader.setLightSensorIcon(mMemberIcon, device);
    }


    /**
     * The panic icon shows the "on" image when checked is true and the "off" image otherwise; it
     * is only switched here and does not react to clicks.
     */
    public void setPanicState(boolean checked) {
        mLightPanicIv.setImageResource(checked ? R.mipmap.panic_on : R.mipmap.panic_off);
    }

    /**
     * Scales the icon from 1 to 1.1 on both axes together over 300 ms. Each call builds a new
     * animator set and does not cancel one that is still running.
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
     * Animates from 1.1 back to 1, so it assumes onDragStarted enlarged the icon first. Only this
     * end of the drag notifies the listener.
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

    public LightHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Dispatches on the clicked view's id. With no listener set, clicks do nothing, and other ids
     * fall through without action.
     */
    @OnClick({R.id.root_view, R.id.member_detail, R.id.light_panic_iv})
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
            case R.id.light_panic_iv:
                if (listener != null) {
                    listener.onPanicClick();
                }
                break;
        }
    }

    /**
     * Receives the row's three click targets plus the end of a drag.
     */
    public interface LightHolderListener {
        void onRootClick();
        void onDetailClick();
        void onPanicClick();
        void onDeviceCleared();
    }
}
