/*
 * Renders one RecyclerView row for a device whose state label reads On, Mute or Offline, and
 * passes row taps, detail taps and drag events to a caller-supplied ItemListener. ButterKnife.bind
 * in the constructor fills the view fields and wires both tap targets to onViewClicked. State
 * comes in through setName, setSortMode, updateStateBackground, loadDeviceIcon and
 * setLowIconVisible, and each writes straight to views. Sort mode is split between two methods:
 * setSortMode decides which controls show and updateStateBackground decides the background, so
 * both need the same flag.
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
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.pelralia.hdg.linkhome.ui.widget.swipe.DragStateListener;

public class BellHolder extends RecyclerView.ViewHolder implements DragStateListener{

    private static final String logTag = BellHolder.class.getSimpleName();

    /**
     * Receives tap and drag-end callbacks; when null, every callback below is skipped.
     */
    private ItemListener listener;

    //data
    private WifiDevice device;
    /**
     * Like device above, this is only stored and handed back; nothing in this class registers or
     * fires it.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    @BindView(R.id.member_icon)
    CircleImageView mMemberIcon;
    @BindView(R.id.member_state)
    TextView mMemberState;
    @BindView(R.id.member_name)
    TextView mMemberName;
    @BindView(R.id.member_detail)
    ImageButton mMemberDetail;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.low_icon)
    ImageView mLowIcon;
    @BindView(R.id.member_manual_sort)
    ImageView mMemberManualSort;

    public BellHolder(View itemView) {
        super(itemView);
        // Every view field stays null until this bind runs, so no setter may touch a view before
        // construction ends.
        ButterKnife.bind(this, itemView);
    }

    public WifiDevice getDevice() {
        return device;
    }

    public void setPropertyCallback(Observable.OnPropertyChangedCallback propertyCallback) {
        this.propertyCallback = propertyCallback;
    }

    public void setDevice(WifiDevice device) {
        this.device = device;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setName(String deviceName) {
        mMemberName.setText(deviceName);
    }

    /**
     * Swaps the detail button and state label for the manual-sort handle, and false restores them;
     * the row background is left to updateStateBackground.
     */
    public void setSortMode(boolean isSorting) {
        mMemberDetail.setVisibility(isSorting ? View.GONE : View.VISIBLE);
        mMemberManualSort.setVisibility(isSorting ? View.VISIBLE : View.GONE);
        mMemberState.setVisibility(isSorting ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks the row background and the state label's text and background from four flags. In sort
     * mode only the row background changes, and the label keeps its old text because setSortMode
     * hides it. Otherwise the row is offline, online-on or online-off, and the label says On only
     * when the device is reachable and beating. Example: isOnline=false, isLinked=true,
     * isBeating=false gives opened=true, the online-off row, the off label background and the text
     * Mute; with both flags false the text is Offline whatever isBeating is.
     */
    public void updateStateBackground(boolean isBeating, boolean isOnline, boolean isLinked, boolean isSorting) {
        // the device counts as reachable when either flag is set
        boolean opened = isOnline || isLinked;
        Drawable drawable;
        if (isSorting) {
            drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_sort_bg);
            mRootView.setBackground(drawable);
        } else {
            if (!opened) {
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_offline_bg);
            }else {
                if (isBeating) {
                    drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_on_bg);
                } else {
                    drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_off_bg);
                }
            }
            // ContextCompat.getDrawable may return null, and then the previous background is kept.
            if (drawable != null) {
                mRootView.setBackground(drawable);
            }
            if (opened && isBeating) {
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_state_on_auto_bg);
                mMemberState.setText(R.string.On);
            } else {
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_state_off_bg);
                if (!opened){
                    mMemberState.setText(R.string.Offline);
                } else {
                    mMemberState.setText(R.string.Mute);
                }
            }
            if (drawable != null) {
                mMemberState.setBackground(drawable);
            }
        }
    }

    public Observable.OnPropertyChangedCallback getPropertyCallback() {
        return propertyCallback;
    }

    public void loadDeviceIcon(WifiDevice wifiDevice) {
        DeviceIconLoader.setBellIcon(mMemberIcon, wifiDevice);
    }

    public void setLowIconVisible(boolean visible) {
        mLowIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDragStarted() {
        Log.d(logTag, "Device selected");
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * Shrinks the icon back from a fixed 1.1 scale over 300 ms, and calls onClear at once without
     * waiting for the animation to finish.
     */
    @Override
    public void onDragEnded() {
        Log.d(logTag, "Device clear");
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mMemberIcon, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mMemberIcon, "scaleY", 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        if (listener != null) listener.onClear();
    }

    /**
     * The row and the detail button share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.root_view, R.id.member_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                if (listener != null) listener.onRootClick();
                break;
            case R.id.member_detail:
                if (listener != null) listener.onDetailClick();
                break;
            default:
                break;
        }
    }

    public interface ItemListener {
        void onDetailClick();
        void onRootClick();
        void onClear();
    }
}
