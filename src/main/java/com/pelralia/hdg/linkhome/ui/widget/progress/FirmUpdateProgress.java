/*
 * Shows a firmware-update progress bar. A layout holding a strip image and a loading image is
 * inflated into this frame, and the strip slides sideways in an endless loop.
 */
package com.pelralia.hdg.linkhome.ui.widget.progress;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;

public class FirmUpdateProgress extends FrameLayout {

    private View rootView;
    private ImageView stripView;
    private ImageView loadingView;

    public FirmUpdateProgress(@NonNull Context context) {
        this(context, null);
    }

    public FirmUpdateProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FirmUpdateProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor attaches the layout's children to this frame before any XML
        // children finish inflating, and the lookups in onFinishInflate rely on that.
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Passing this as root adds the inflated views to the frame and returns the frame itself,
        // so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.progress_firmware_update, this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs only when this view is inflated from XML, and onMeasure needs both
        // views found here, so the view must come from a layout.
        stripView = (ImageView) rootView.findViewById(R.id.strip);
        loadingView = (ImageView) rootView.findViewById(R.id.loading);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxMove = loadingView.getLayoutParams().width - stripView.getLayoutParams().width;
        // The strip moves 340 dp right from its laid-out spot over 1500 ms, jumps back and
        // repeats. Each measure pass builds and starts a new animation, which replaces the one set
        // on stripView.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, DisplayUtils.dp2px(getContext(), 340), 0, 0);
        translateAnimation.setDuration(1500);
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation.setRepeatMode(TranslateAnimation.RESTART);
        stripView.setAnimation(translateAnimation);
        translateAnimation.start();


    }
}
