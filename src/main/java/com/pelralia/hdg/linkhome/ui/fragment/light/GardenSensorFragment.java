/*
 * Lets the user set a garden light's light-sensor threshold and dusk offset, and sends each change
 * to a LuxDuskPresenter. The device is looked up by the "device" argument. The plain SeekBar is
 * scaled to 0–1000 for the sensor value. The left thumb of the RangeSeekBar selects an index into
 * LightStates.GARDEN_ON_TIME. initToolbar rebuilds both bars from the device's LightStates.
 * setManualEnabled and setManualFirstEnabled grey out the controls when the device is offline or
 * its light state is nonzero, and the sensor bar stays disabled while the dusk thumb sits at the
 * bar's maximum.
 */
package com.pelralia.hdg.linkhome.ui.fragment.light;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.base.BaseFragment;
import com.pelralia.hdg.linkhome.contract.DeviceActionContract;
import com.pelralia.hdg.linkhome.light.presenter.LuxDuskPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.LightStates;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.widget.RangeSeekBar;

public class GardenSensorFragment extends BaseFragment<DeviceActionContract.Presenter> implements DeviceActionContract.View2{

    @BindView(R.id.sensor_manual_first_view_left)
    ImageView mSensorManualFirstViewLeft;

    @BindView(R.id.sensor_manual_first_seek_bar)
    SeekBar mSensorManualFirstSeekBar;

    @BindView(R.id.sensor_manual_first_view_right)
    ImageView mSensorManualFirstViewRight;

    @BindView(R.id.sensor_manual_tag)
    TextView mSensorManualTag;

    @BindView(R.id.sensor_manual_second_tag)
    TextView mSensorManualSecondTag;

    @BindView(R.id.sensor_manual_second_seekbar)
    RangeSeekBar mSensorManualSecondSeekBar;

    @BindView(R.id.root_view)
    RelativeLayout mRootView;

    @BindView(R.id.sensor_manual_second_dusk)
    ImageView mSensorManualSecondDusk;

    /**
     * Set in initParams and null if no device has that id; initToolbar checks for null, but
     * initData and both listeners assume the device was found.
     */
    private WifiDevice device;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_garden_sensor;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Restores both bars from stored device state as soon as the listeners are set up.
        initToolbar();
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The default of -1 is used when the caller supplied no id.
        long deviceId = getArguments().getLong("device", -1);
        device = DeviceCollection.getInstance().getDevice(deviceId);
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter=new LuxDuskPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // onStopTrackingTouch divides thumb values by 16.666666f (100/6), so changing the 0–100
        // span here changes which GARDEN_ON_TIME index each thumb position selects.
        mSensorManualSecondSeekBar.setRules(0,100,0,6);
        // Both controls start usable only when the device is TCP-online and its light state is 0.
        boolean enable = device.isTcpOnline()&&device.getLightStates().getState()==0;
        setManualEnabled(enable);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        mSensorManualFirstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            // Rescales progress to 0–1000 whatever the bar's max is; for example, progress 37 of
            // max 100 gives 0.37 × 1000 = 370.
            int result =(int)((seekBar.getProgress()*1.0f/seekBar.getMax())*1000);
                // The presenter receives the raw result; the clamp to 5 applies only to the toast
                // text.
                presenter.onDeviceSelected(device,result);
                if (result<5){
                    showToast(String.valueOf(5));
                }else {
                    showToast(String.valueOf(result));
                }
            }
        });
          mSensorManualSecondSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("onRangeChanged","min:"+leftValue+",max:"+rightValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                float [] range=view.getCurrentRange();
                // A range array of any other length leaves the UI unchanged.
                if (range.length==2){
                    float value=range[0]/range[1];
                    // The sensor bar is usable only while the left thumb is below the bar's
                    // maximum.
                    boolean enable=range[0]<view.getMax();
                    setManualFirstEnabled(enable);
                    // Truncates to a table index; for example, a left value of 50 gives 3.0000002,
                    // so index 3, and 100 gives index 6, which the bounds check below drops unless
                    // the table has at least seven entries.
                    int dusk=(int)(range[0]/16.666666f);
                    Log.d(tag,"dusk index:"+dusk);
                    if (dusk>=0 && dusk<LightStates.GARDEN_ON_TIME.length) {
                        int delay = LightStates.GARDEN_ON_TIME[dusk];//取得当前progress对应的距离黄昏的分钟
                        // A zero entry means nothing is sent for that position.
                        if (delay==0){
                            return;
                        }
                        delay=delay==20?0:delay;//把点到20分钟，当成0
                        presenter.onDeviceDeleted(device,delay);
                        // When the entry was 20 and became 0, the code also sends lux 5, stores
                        // lux 5 locally and moves the sensor bar to 0, so the UI matches the
                        // device.
                        if (delay==0){
                            presenter.onDeviceSelected(device,5);
                            device.getLightStates().setLux(5);
                            mSensorManualFirstSeekBar.setProgress(0);
                        }
                    }
                    Log.d("RangeSeekBar G","range:"+range[0]+", max:"+view.getMax());
                }
            }
        });
    }

    //修改光感值 seekbar的显示
    private void setManualFirstEnabled(boolean enable) {
        // The tag colour and icon alpha are updated on every call; the seek bar's drawable is
        // swapped only when its enabled state actually changes.
        mSensorManualTag.setTextColor(enable ? ContextCompat.getColor(BaseApplication.getInstance().getContext(), R.color.main_theme_color) :
                ContextCompat.getColor(BaseApplication.getInstance().getContext(), R.color.light_sensor_unable_color));
        mSensorManualFirstViewLeft.setAlpha(enable?1.0f:0.5f);
        mSensorManualFirstViewRight.setAlpha(enable?1.0f:0.5f);
        if (mSensorManualFirstSeekBar.isEnabled()!=enable){
            mSensorManualFirstSeekBar.setEnabled(enable);
            Drawable drawable =enable? ContextCompat.getDrawable(BaseApplication.getInstance().getContext(),R.drawable.sensor_select_seek_bar):ContextCompat.getDrawable(BaseApplication.getInstance().getContext(),R.drawable.sensor_unnable_seek_bar);
            // Copies the old drawable's bounds onto the replacement so that it is drawn at the
            // same size.
            Rect rect = mSensorManualFirstSeekBar.getProgressDrawable().getBounds();
            mSensorManualFirstSeekBar.setProgressDrawable(drawable);
            mSensorManualFirstSeekBar.getProgressDrawable().setBounds(rect);
        }
    }

    //根据黄昏值，来设置显示 seekbar
    private float getDuskProgress(int dusk){
        // Returns 0 when no entry matches or the device type is not -29.
        float p=0f;
        // Scans the whole table, so if values repeat, the last matching index wins.
        for (int i = 0; i < LightStates.GARDEN_ON_TIME.length; i++) {//目的是要根据黄昏值，用seekbar显示出来
            switch (device.getDeviceType()){
                case -29:
                    if (dusk==LightStates.GARDEN_ON_TIME[i]) {
                        // 1000/60 is the same 16.67 step that onStopTrackingTouch divides by, so
                        // index i maps back to the thumb position that produced it; for example,
                        // index 3 gives 50.
                        p=i*(1000.0f/60.0f);//这里是根据选择的黄昏值为多少，从而得到对应的seekbar进度值
                    }
                    break;
            }
        }
        return p;
    }

    /** 设置光感与黄昏值控件是否可操作 */
    public void setManualEnabled(boolean enable){
        // Does nothing unless the range bar reports exactly two values.
        float [] range=mSensorManualSecondSeekBar.getCurrentRange();
        if (range.length==2){
            float value=range[0]/range[1];
            // The sensor bar needs both the overall enable flag and a dusk thumb below the
            // maximum.
            setManualFirstEnabled(enable&&(range[0]<mSensorManualSecondSeekBar.getMax()));
            mSensorManualSecondTag.setTextColor(enable ? ContextCompat.getColor(BaseApplication.getInstance().getContext(), R.color.main_theme_color) :
                    ContextCompat.getColor(BaseApplication.getInstance().getContext(), R.color.light_sensor_unable_color));
            int activeColor = Color.parseColor("#A1A3A6");
            int inactiveColor = Color.parseColor("#D8D8D8");
            // Only the second line colour depends on enable; the first is always activeColor.
            mSensorManualSecondSeekBar.setLineColor(activeColor,enable?Color.parseColor("#EF732B"):inactiveColor);
            if (mSensorManualSecondSeekBar.isEnabled()!=enable) {
                mSensorManualSecondSeekBar.setEnabled(enable);
            }
        }
    }

    public void initToolbar() {
        if (device!=null){
            // Reverses the 0–1000 scaling with integer math; for example, lux 500 on a max of 100
            // gives 50000 / 1000 = 50.
            int targetProgress=device.getLightStates().getLux()*(mSensorManualFirstSeekBar.getMax())/1000;
            mSensorManualFirstSeekBar.setProgress(targetProgress);
            float p =getDuskProgress(device.getLightStates().getDusk());
            // Here the check uses isOnline rather than isTcpOnline, together with the dusk
            // position and light state 0.
            setManualFirstEnabled(p<mSensorManualSecondSeekBar.getMax()&&device.isOnline()&&device.getLightStates().getState()==0);
            mSensorManualSecondSeekBar.setValue(p);
        }
    }

}
