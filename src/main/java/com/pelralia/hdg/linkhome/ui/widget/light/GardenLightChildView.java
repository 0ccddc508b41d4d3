/*
 * A single tappable mode tile made of an icon, a status dot and a label, whose look follows a
 * selected flag and an online flag. Its icons and name come from XML attributes read in the
 * constructor, with the sensor icons and name as defaults. They are first applied in
 * onFinishInflate. After that, owners such as GardenControlView drive the tile only through
 * setState, and the icon resource ids stay as they were read.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.hdg.linkhome.R;

public class GardenLightChildView extends RelativeLayout {

    @BindView(R.id.root_view)
    RelativeLayout mRootView;

    @BindView(R.id.sensor_icon)
    ImageView mSensorIcon;

    @BindView(R.id.sensor_point)
    ImageView mSensorPoint;

    @BindView(R.id.sensor_name)
    TextView mSensorName;

    /**
     * Kept for the color lookups in setState.
     */
    private Context context;
    private int checkedIconRes;
    private int uncheckedIconRes;
    private int offlineIconRes;

    /**
     * Holds only the initial state taken from XML; setState does not update it.
     */
    private boolean selected;
    private int nameRes;

    public GardenLightChildView(Context context) {
        this(context, null);

    }

    public GardenLightChildView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GardenLightChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GardenLightChildView);

        // indices into R.styleable.GardenLightChildView
        selected = typedArray.getBoolean(4, false);
        checkedIconRes = typedArray.getResourceId(2, R.mipmap.device_details_sensor_s);
        offlineIconRes = typedArray.getResourceId(0, R.mipmap.device_details_sensor_n);
        uncheckedIconRes = typedArray.getResourceId(1, R.mipmap.device_details_sensor_d);
        nameRes = typedArray.getResourceId(3, R.string.sensor);

        // Every value has already been copied into a field, so the TypedArray can be recycled
        // right away.
        typedArray.recycle();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_graden_light_child, this);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The tile is first drawn as online; an owner that knows the device is offline must call
        // setState again.
        setState(selected, true);
        mSensorName.setText(nameRes);
    }

    /**
     * There are three looks. Selected and online uses the checked icon and the theme color.
     * Selected and offline uses the offline icon and colors. Unselected ignores isOnline and shows
     * a transparent background.
     */
    public void setState(boolean selected, boolean isOnline) {

        if (selected) {
            if (isOnline) {
                mRootView.setBackgroundResource(R.drawable.bg_graden_light_child);
                mSensorIcon.setImageResource(checkedIconRes);
                mSensorName.setTextColor(ContextCompat.getColor(context, R.color.main_theme_color));
                mSensorPoint.setImageResource(R.drawable.sensor_circle_checked);

            } else {
                mRootView.setBackgroundResource(R.drawable.bg_graden_light_child_offline);
                mSensorIcon.setImageResource(offlineIconRes);
                mSensorName.setTextColor(ContextCompat.getColor(context, R.color.sensor_offline_color));
                mSensorPoint.setImageResource(R.drawable.sensor_circle_checked_offline);
            }

        } else {
            mRootView.setBackgroundColor(Color.TRANSPARENT);
            mSensorIcon.setImageResource(uncheckedIconRes);
            mSensorPoint.setImageResource(R.drawable.sensor_circle_unchecked);
            mSensorName.setTextColor(ContextCompat.getColor(context, R.color.sensor_unchecked_color));
        }
    }
}
