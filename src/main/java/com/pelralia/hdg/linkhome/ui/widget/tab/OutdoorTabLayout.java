/*
 * Two-tab socket picker. A 500 dp wide panel holding two socket entries slides left or right so
 * that one entry is fully on screen, chosen by tapping an entry or by swiping across the view.
 * dispatchTouchEvent measures swipes and sets the swiped flag before the child views get the
 * touch, so onViewClicked can ignore the tap that ends a swipe. Both paths go through selectTab,
 * which checks the animating flag and the selection state, starts animateTab, flips
 * secondSelected, reports the tab to the PinChangeListener and greys the unselected icon. Taps on
 * a socket name are only forwarded to the listener.
 */
package com.pelralia.hdg.linkhome.ui.widget.tab;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;

public class OutdoorTabLayout extends LinearLayout {

    private static final String TAG = OutdoorTabLayout.class.getSimpleName();

    private View contentView;
    private PinChangeListener pinChangeListener;

    /**
     * Tabs are numbered 1 and 2. selectedTab and secondSelected change together in selectTab, and
     * tab 1 means secondSelected is false.
     */
    private int selectedTab = 1;
    private boolean secondSelected;

    /**
     * panelWidth is the content width in pixels and overflowWidth is the part that does not fit on
     * screen, which is how far the panel slides.
     */
    private int panelWidth;
    private int overflowWidth;
    private int screenWidth;

    /**
     * animating is set by the animateTab listener and blocks selectTab while the panel moves.
     * touchDownX and swiped hold the current gesture's start x and its outcome.
     */
    private boolean animating;
    private int touchDownX;
    private boolean swiped;

    @BindView(R.id.socket_layout1)
    LinearLayout mSocketLayout1;
    @BindView(R.id.socket_layout2)
    LinearLayout mSocketLayout2;
    @BindView(R.id.socket_icon1)
    CircleImageView mSocketIcon1;
    @BindView(R.id.socket_icon2)
    CircleImageView mSocketIcon2;
    @BindView(R.id.socket_name1)
    TextView mSocketName1;
    @BindView(R.id.socket_name2)
    TextView mSocketName2;

    /**
     * Both callbacks carry the tab number, 1 or 2.
     */
    public interface PinChangeListener {
        void onTabSelected(int tab);
        void onSocketNameClicked(int tab);
    }

    public OutdoorTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public OutdoorTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OutdoorTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_outdoor_tab, this);
        ButterKnife.bind(this, contentView);
        panelWidth = DisplayUtils.dp2px(getContext(),500);
        // Example: a panel of 1500 px on a 1080 px wide screen gives an overflowWidth of 420, so
        // the panel slides between 0 and -420 px. A screen wider than the panel makes the value
        // negative.
        overflowWidth = panelWidth - screenWidth;
    }

    private void animateTab(View contentView, int targetTab) {
        int startX;
        int stopX;
        // Tab 1 animates translationX from -overflowWidth back to 0, showing the panel's left
        // edge, and tab 2 animates from 0 to -overflowWidth, over 300 ms. Any other value runs a
        // 0-to-0 animation that leaves the panel in place.
        if (targetTab == 1) {
            startX = -overflowWidth;
            stopX = 0;
        } else if (targetTab == 2) {
            stopX = -overflowWidth;
            startX = 0;
        } else {
            startX = 0;
            stopX = 0;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationX", startX, stopX);

        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing animating at the end lets selectTab accept the next request once the
                // slide finishes.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    @OnClick({R.id.socket_layout1, R.id.socket_name1, R.id.socket_name2, R.id.socket_layout2})
    public void onViewClicked(View view){
        switch (view.getId()){
            // A tap on a whole entry selects its tab unless the gesture it ended was a swipe,
            // which dispatchTouchEvent has already handled.
            case R.id.socket_layout1:
                if (!swiped) {
                    selectTab(1);
                }
                break;
            case R.id.socket_layout2:
                if (!swiped) {
                    selectTab(2);
                }
                break;
            // Taps on a name only go to the listener and never change the tab.
            case R.id.socket_name1:
                if(pinChangeListener != null) {
                    pinChangeListener.onSocketNameClicked(1);
                }
                break;
            case R.id.socket_name2:
                if(pinChangeListener != null) {
                    pinChangeListener.onSocketNameClicked(2);
                }
                break;
        }
    }

    private void selectTab(int tab) {
        if (animating) return;         //In case of too much clicks
        // Already showing the requested tab
        if (tab == 1 && !secondSelected) return;
        if (tab == 2 && secondSelected) return;
        if (selectedTab == tab) return;

        animateTab(contentView, tab);
        // A plain toggle is correct here because the guards above only let through a request for
        // the tab not currently shown.
        secondSelected = !secondSelected;
        selectedTab = tab;

        if(pinChangeListener != null){
            pinChangeListener.onTabSelected(selectedTab);

        }

        updateSocketIcons();
    }

    private void updateSocketIcons() {
        if(secondSelected){
            setIconActive(mSocketIcon2, true);
            setIconActive(mSocketIcon1, false);
        }else {
            setIconActive(mSocketIcon1, true);
            setIconActive(mSocketIcon2, false);
        }
    }

    /**
     * Inactive icons get a zero-saturation color matrix, which turns them grey, and alpha 0x80,
     * which is 128 of 255 or about half opacity. Active icons drop the filter and return to full
     * opacity.
     */
    private void setIconActive(ImageView imageView, boolean active) {
        if (!active) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(cm));
            imageView.setImageAlpha(0x80);
        } else {
            imageView.setColorFilter(null);
            imageView.setImageAlpha(0xFF);

        }
    }

    public void setDeviceIcon(WifiDevice wifiDevice){
        // Both entries show the same device icon.
        DeviceIconLoader.setDeviceIcon(mSocketIcon1, wifiDevice);
        DeviceIconLoader.setDeviceIcon(mSocketIcon2, wifiDevice);
    }

    public void setSocketIcons(Bitmap first, Bitmap second){
        // A null bitmap falls back to the default socket icon resource for that entry.
        if(first != null) {
            mSocketIcon1.setImageBitmap(first);
        }else {
            mSocketIcon1.setImageResource(R.mipmap.outdoor_socket_on_icon);
        }
        if(second != null){
            mSocketIcon2.setImageBitmap(second);
        }else {
            mSocketIcon2.setImageResource(R.mipmap.outdoor_socket_on_icon);
        }
    }

    public void setSocketNames(String first, String second){
        mSocketName1.setText(first);
        mSocketName2.setText(second);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs before any child sees the event, so swiped is decided on ACTION_UP before the
        // child's click fires and reaches onViewClicked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int)event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Offsets are raw pixels along x with a 100 px threshold. Example: down at 300 and
                // up at 450 gives 150, a right swipe that selects tab 1. Up at 180 gives -120 and
                // selects tab 2. Anything within 100 px counts as a tap.
                int offset = (int)event.getX() - touchDownX;
                if (offset > 100) {
                    swiped = true;
                    selectTab(1);
                } else if (offset < -100) {
                    swiped = true;
                    selectTab(2);
                } else {
                    swiped = false;
                }
                break;
        }
        // The event is always passed on, so children still receive swipes as touches.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After XML inflation, this reports the starting tab (1) to a listener if one is already
        // set, and paints the icons to match.
        if(pinChangeListener != null) {
            pinChangeListener.onTabSelected(selectedTab);
        }
        updateSocketIcons();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnPinChangeListener(PinChangeListener onPinChangeListener) {
        // Setting the listener does not report the current tab; the listener only hears later
        // changes.
        this.pinChangeListener = onPinChangeListener;
    }
}
