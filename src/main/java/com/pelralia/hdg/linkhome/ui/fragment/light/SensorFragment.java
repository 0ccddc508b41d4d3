/*
 * Shows and edits a light's motion-sensor settings: three mode buttons for modes 1, 2 and 3 and,
 * in mode 3, a RecyclerView of manual adjusters backed by SensorManualSetAdapter. The device is
 * looked up once from the fragment arguments. Each user edit goes to SensorPresenter, and most are
 * also written into the device's light states. Styling depends on whether the device is TCP-online
 * with light state 0; otherwise buttons and info text turn grey. A property callback, live between
 * onResume and onPause, re-renders the panel when property 21 changes.
 */
package com.pelralia.hdg.linkhome.ui.fragment.light;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.callback.DeviceControlCallback;
import com.pelralia.hdg.linkhome.base.BaseFragment;
import com.pelralia.hdg.linkhome.mvp.contract.socket.EmptyView;
import com.pelralia.hdg.linkhome.light.presenter.SensorPresenter;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.light.LightBasicSettingActivity;
import com.pelralia.hdg.linkhome.ui.adapter.SensorManualSetAdapter;

/**
 *
 * 传感器
 */

public class SensorFragment extends BaseFragment<SensorPresenter>
        implements DeviceControlCallback, EmptyView.EmptyCallback, SensorManualSetAdapter.TipsClickListener {

    //手动设置模式的界面
    @BindView(R.id.sensor_manual_view)
    FrameLayout mSensorManualView;
    //手动设置的调节列表
    @BindView(R.id.sensor_manual_list)
    RecyclerView mSensorManualList;
    //显示3个模式的按钮
    @BindView(R.id.sensor_radio_group)
    LinearLayout mSensorRadioGroup;
    //标准模式
    @BindView(R.id.sensor_standard_sensitivity)
    TextView mSensorStandardSensitivity;
    //高模式
    @BindView(R.id.sensor_high_sensitivity)
    TextView mSensorHighSensitivity;
    //手动模式
    @BindView(R.id.sensor_manual_set)
    TextView mSensorManualSet;
    //Lux说明文字
    @BindView(R.id.tv_lux)
    TextView mTvLux;
    /**
     * Second info line, the sensitivity text for modes 1 and 2, filled by updateSensorInfo.
     */
    @BindView(R.id.tv_middle)
    TextView mTvMiddle;
    /**
     * Third info line, the PIR duration text, filled by updateSensorInfo.
     */
    @BindView(R.id.tv_pir_duration)
    TextView mTvPirDuration;
    //非手动模式时显示的说明信息
    @BindView(R.id.sensitivity_info)
    LinearLayout mSensitivityInfo;
    //图片
    @BindView(R.id.dimming_image)
    ImageView mDimingImage;
    //最下面的文字
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;

    /**
     * Built in initListeners from the device; onViewReady registers this fragment on it, so list
     * rows call back into onTipsClick and the value callbacks below.
     */
    private SensorManualSetAdapter manualSetAdapter;

    /**
     * Set once in initParams; initListeners, onResume, onPause and the value callbacks dereference
     * it without a null check, so the lookup must find a device.
     */
    private WifiDevice device;

    //当前选中的模式
    private int sensitivityMode = 1;

    /**
     * Last value passed to setControlsEnabled; onStateChanged uses it to decide whether the dusk
     * row stays active.
     */
    private boolean dimmingEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sensor;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // A missing "device" argument yields id -1, which is passed to the lookup unchanged.
        long id = getArguments().getLong("device", -1);
        device = DeviceCollection.getInstance().getDevice(id);
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = new SensorPresenter();

    }

    @Override
    protected void initData() {
        super.initData();
        //垂直方向的列表
        mSensorManualList.setLayoutManager(new LinearLayoutManager(activity));

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The adapter exists only from here on, so onViewReady, initToolbar and setControlsEnabled
        // need this method to have run first.
        manualSetAdapter = new SensorManualSetAdapter(device);
        mSensorManualList.setAdapter(manualSetAdapter);
        //更新3种模式的文字颜色和背景色
        updateSensorInfo(device.getLightStates().getSensorState());
        // Controls are editable only when the device is TCP-online and its light state is 0;
        // setControlsEnabled also calls updateSensorInfo again.
        setControlsEnabled(device.isTcpOnline() && device.getLightStates().getState() == 0);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        manualSetAdapter.setTipsListener(this);
        manualSetAdapter.setProgressListener(this);
    }


    /**
     * Re-renders the mode buttons and info texts from the stored sensor state and rebinds every
     * manual row.
     */
    public void initToolbar() {
        updateSensorInfo(device.getLightStates().getSensorState());
        manualSetAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the chosen mode (1, 2 or 3) to the presenter; the buttons are not restyled here but
     * later by updateSensorInfo, for example through property callback 21. Views made unclickable
     * by setOptionEnabled never reach this method.
     */
    @OnClick({R.id.sensor_standard_sensitivity, R.id.sensor_high_sensitivity, R.id.sensor_manual_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sensor_standard_sensitivity:
                sensitivityMode = 1;
                presenter.setSensorEvent2(device, 1);
                break;
            case R.id.sensor_high_sensitivity:
                sensitivityMode = 2;
                presenter.setSensorEvent2(device, 2);
                break;
            case R.id.sensor_manual_set:
                sensitivityMode = 3;
                presenter.setSensorEvent2(device, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Receives a lux value, sends it through the presenter and stores it in the light states so
     * rows bound later show it.
     */
    @Override
    public void onConnected(int lux) {
        Log.d(tag, "lux:" + lux);
        presenter.setLux2(device, lux);
        device.getLightStates().setLux(lux);
    }

    /**
     * Sends a duration in seconds to the presenter; unlike the other value callbacks it does not
     * write it into the light states.
     */
    @Override
    public void onDisconnected(int seconds) {
        Log.d(tag, "seconds:" + seconds);
        presenter.setDuration2(device, seconds);
    }

    /**
     * Receives a sensitivity value, sends it and stores it locally.
     */
    @Override
    public void onDelete(int sensitivity) {
        Log.d(tag, "sensitivity:" + sensitivity);
        presenter.setSensitivity2(device, sensitivity);
        device.getLightStates().setSensitivity(sensitivity);
    }

    /**
     * Receives a dim brightness, sends it and saves it as the light state's brightness.
     */
    @Override
    public void onSelect(int brightness) {
        Log.d(tag, "dim brightness:" + brightness);
        presenter.setDimBrightness2(device, brightness);
        device.getLightStates().setBrightness(brightness);
    }

    /**
     * Handles a dusk change. The row at adapter position 3 is active only when controls are
     * enabled and the stored dusk is not 20. When the stored dusk is 20, lux is forced to 5 on the
     * device and locally. Example: dimmingEnabled true and stored dusk 20 gives an inactive row,
     * setLux2(device, 5), then setDusk2 with the new dusk. These checks read the stored dusk, not
     * the dusk argument.
     */
    @Override
    public void onStateChanged(int dusk, boolean isDusk) {
        Log.d(tag, "dusk:" + dusk);
        // Null when row 3 is not laid out, for example when scrolled off screen; the else branch
        // then only applies the lux rule and lets rebinding restyle the row.
        SensorManualSetAdapter.SecondHolder holder =
                (SensorManualSetAdapter.SecondHolder) mSensorManualList.findViewHolderForAdapterPosition(3);
        Log.d(tag, "holder:" + holder);
        if (holder != null) {
            holder.setActiveState(dimmingEnabled && device.getLightStates().getDusk() != 20);
            if (device.getLightStates().getDusk() == 20) {
                Log.d(tag, "dusk:" + dusk);
                presenter.setLux2(device, 5);
                device.getLightStates().setLux(5);
            }
            // Rebinding row 3 makes it show the lux just written.
            manualSetAdapter.notifyItemChanged(3);
        } else {
            if (device.getLightStates().getDusk() == 20) {
                Log.d(tag, "dusk:" + dusk);
                presenter.setLux2(device, 5);
                device.getLightStates().setLux(5);
            }
            manualSetAdapter.notifyItemChanged(3);
        }
        // Sent after the lux adjustment, so with stored dusk 20 the device receives lux 5 before
        // the dusk value.
        presenter.setDusk2(device, dusk);
    }

    /**
     * 根据设备是否可控刷新各控件的状态
     */
    public void setControlsEnabled(boolean enabled) {
        // Does nothing without a device, leaving the views as inflated.
        if (device != null){
            updateSensorInfo(device.getLightStates().getSensorState());

            // When enabled, each call restyles all three buttons through updateSensitivityButtons;
            // when disabled, each greys only its own view.
            setOptionEnabled(enabled, mSensorStandardSensitivity);
            setOptionEnabled(enabled, mSensorHighSensitivity);
            setOptionEnabled(enabled, mSensorManualSet);

            dimmingEnabled = enabled;
            manualSetAdapter.setEditable(enabled);
            // Picks the normal or dimmed connector image to match the enabled state.
            mDimingImage.setBackgroundResource(enabled ? R.mipmap.connecting_line_n : R.mipmap.connecting_line_d);
        }

    }

    //设置手动设置的3种模式的可用状态
    private void setOptionEnabled(boolean enabled, TextView view) {
        // updateSensitivityButtons calls back here only with false, which never recurses, so the
        // mutual calls stop after one level.
        if (enabled) {
            updateSensitivityButtons(device.getLightStates().getSensorState());
        } else {
            view.setTextColor(ContextCompat.getColor(activity, R.color.light_sensor_unable_color));
        }
        view.setClickable(enabled);
    }

    /**
     * 弹出提示对话框
     */
    @Override
    public void onTipsClick() {
        // No dialog without a device. The listener passed with the dialog opens
        // LightBasicSettingActivity with the device MAC, as a long, under "device".
        if (device != null) {
            //弹出提示窗
            commonPresenter.showDialogWithColors(activity, R.string.tips, R.string.Lux_Dimming_tips, R.string.ok, R.string.To_set,
                    ContextCompat.getColor(activity, R.color.main_theme_color),
                    ContextCompat.getColor(activity, R.color.main_theme_color),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, LightBasicSettingActivity.class);
                            intent.putExtra("device", device.getMacAddressLong());
                            startActivity(intent);
                        }
                    });
        }

    }

    //根据当前的选定的模式改变3种模式的可选样式
    private void updateSensorInfo(int sensorState) {

        //设置上面3种模式的选中功能
        updateSensitivityButtons(sensorState);

        // Mode 3 shows the manual list and hides the fixed-mode info; the two visibilities are
        // always opposite.
        mSensorManualView.setVisibility(sensorState == 3 ? View.VISIBLE : View.GONE);
        mSensitivityInfo.setVisibility(sensorState != 3 ? View.VISIBLE : View.GONE);
        // Info text is rewritten only for language values 3, 4 and 5; other values keep the text
        // the layout or an earlier call left.
        if (sensorState != 3) {
            //获取语言
            switch (UserModel.getInstance().getLanguage()) {
                default:
                    break;
                case 3:
                    // In each language branch, a state other than 1 or 2 sets only the bottom
                    // line.
                    if (sensorState == 1) {
                        //德语
                        mTvLux.setText(highlightSpan("Lux niedrig (Ca. 10 Lux)", 0, 3));
                        // Start 9 skips "Mittlere ", so only "Empfindlichkeit" is colored.
                        mTvMiddle.setText(highlightSpan("Mittlere Empfindlichkeit", "Mittlere ".length()
                                , "Mittlere Empfindlichkeit".length()));
                        mTvPirDuration.setText(highlightSpan("Einschaltdauer 1 Minute", 0, "Einschaltdauer".length()));
                    } else if (sensorState == 2) {
                        //德语
                        mTvLux.setText(highlightSpan("Lux Niedrig (Ca. 5 Lux)", 0, 3));
                        // Start 5 skips "Hohe ", so again only "Empfindlichkeit" is colored.
                        mTvMiddle.setText(highlightSpan("Hohe Empfindlichkeit", 5, "Hohe Empfindlichkeit".length()));
                        mTvPirDuration.setText(highlightSpan("Einschaltdauer 1 Minute", 0, "Einschaltdauer".length()));
                    }
                    // Colors "Grundhelligkeit ein für (Std)" and leaves ": 4 Std." plain.
                    mTvBottom.setText(highlightSpan("Grundhelligkeit ein für (Std): 4 Std."
                            , 0, "Grundhelligkeit ein für (Std)".length()));
                    break;
                case 4:
                    //法语
                    if (sensorState == 1) {
                        // Each line colors its label before '=', for example "Lux" in "Lux=faible
                        // (environ 10 lux)".
                        mTvLux.setText(highlightAfterEquals("Lux=faible (environ 10 lux)"));
                        mTvMiddle.setText(highlightAfterEquals("Sensibilité=Moyenne"));
                        mTvPirDuration.setText(highlightAfterEquals("Durée PIR=1 min"));
                    } else if (sensorState == 2) {
                        mTvLux.setText(highlightAfterEquals("Lux=faible (environ 5 lux)"));
                        mTvMiddle.setText(highlightAfterEquals("Sensibilité=élevée"));
                        mTvPirDuration.setText(highlightAfterEquals("Durée PIR=1 min"));
                    }
                    mTvBottom.setText(highlightSpan("Gradation après le crépuscule (heures): 4 h"
                            , 0, "Gradation après le crépuscule (heures)".length()));
                    break;
                case 5:
                    //英语
                    if (sensorState == 1) {
                        mTvLux.setText(highlightAfterEquals("Lux=low (about 10 lux)"));
                        mTvMiddle.setText(highlightAfterEquals("Sensitivity=Middle"));
                        mTvPirDuration.setText(highlightAfterEquals("PIR duration=1 min"));
                    } else if (sensorState == 2) {
                        mTvLux.setText(highlightAfterEquals("Lux=low(about 5 lux)"));
                        mTvMiddle.setText(highlightAfterEquals("Sensitivity=High"));
                        mTvPirDuration.setText(highlightAfterEquals("PIR duration=1 min"));
                    }
                    mTvBottom.setText(highlightSpan("Dimming after dusk (hours): 4 h"
                            , 0, "Dimming after dusk (hours)".length()));
                    break;
            }
        }


    }

    // 针对等号前的内容的特殊化显示
    private Spannable highlightAfterEquals(String s) {
        // Colors the text before the first '=' in the theme color. For example, "Lux=low (about 10
        // lux)" has '=' at index 3, so "Lux" is colored. With no '=' or an empty string the text
        // stays plain. When the device is not controllable the whole string is greyed instead, and
        // a null device counts as controllable.
        boolean wasOnTcp = device == null ||
                (device.isTcpOnline() && device.getLightStates().getState() == 0);
        int length = s.length();
        int position = s.indexOf('=');
        Spannable span = new SpannableString(s);
        if (wasOnTcp) {
            if (length != 0 && position != -1) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main_theme_color)), 0,
                        position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            int end = s.length();
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.light_sensor_unable_color)), 0,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Colors indices [start, end) in the theme color; for example ("Einschaltdauer 1 Minute", 0,
     * 14) colors "Einschaltdauer". An end of -1 or an empty string leaves the text plain. When the
     * device is not controllable the whole string is greyed and start and end are ignored; a null
     * device counts as controllable, as in highlightAfterEquals.
     */
    private Spannable highlightSpan(String s, int start, int end) {
        boolean wasOnTcp = device == null ||
                (device.isTcpOnline() && device.getLightStates().getState() == 0);
        int length = s.length();
        Spannable span = new SpannableString(s);
        if (wasOnTcp) {
            if (length != 0 && end != -1) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main_theme_color)), start,
                        end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            int end2 = s.length();
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.light_sensor_unable_color)), 0,
                    end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    //更新当前选中的sensitivity的按钮的可用性
    private void updateSensitivityButtons(int tag) {
        // Unlike the highlight helpers, this dereferences device directly, so callers need a
        // non-null device.
        boolean wasOnTcp = device.isTcpOnline() && device.getLightStates().getState() == 0;
        final int mall = ContextCompat.getColor(activity, R.color.main_theme_color);
        final int chall = ContextCompat.getColor(activity, R.color.sensor_unchoose_color);
        // When controllable, the selected mode gets the theme color and the others the unchosen
        // color; otherwise all three are greyed and made unclickable through
        // setOptionEnabled(false).
        if (wasOnTcp) {
            mSensorStandardSensitivity.setTextColor((tag == 1) ? mall : chall);
            mSensorHighSensitivity.setTextColor(tag == 2 ? mall : chall);
            mSensorManualSet.setTextColor(tag == 3 ? mall : chall);
        } else {
            setOptionEnabled(false, mSensorStandardSensitivity);
            setOptionEnabled(false, mSensorHighSensitivity);
            setOptionEnabled(false, mSensorManualSet);
        }
        // Backgrounds mark the selected mode whether or not the device is controllable; a tag
        // outside 1 to 3 leaves all three unselected.
        mSensorStandardSensitivity.setBackgroundResource(tag == 1 ? R.drawable.light_set_standard_selected_bg
                : R.drawable.light_set_standard_unselected_bg);
        mSensorHighSensitivity.setBackgroundResource(tag == 2 ? R.drawable.light_set_high_selected_bg
                : R.drawable.light_set_high_unselected_bg);
        mSensorManualSet.setBackgroundResource(tag == 3 ? R.drawable.light_set_manual_selected_bg
                : R.drawable.light_set_manual_unselected_bg);

    }


    /**
     * 当视图即将进入不可见状态时回调方法<br>
     */
    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the callback is attached only while the
        // fragment is resumed.
        device.getLightStates().removeOnPropertyChangedCallback(lightStatesCallback);
    }

    /**
     * 当视图即将进入可见状态时回调方法<br>
     */
    @Override
    public void onResume() {
        super.onResume();
        //重画对应item的内容
        manualSetAdapter.notifyDataSetChanged();
        // Paired with the removal in onPause, so each resume adds exactly one registration.
        device.getLightStates().addOnPropertyChangedCallback(lightStatesCallback);
    }

    //检测device数据
    Observable.OnPropertyChangedCallback lightStatesCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Only property id 21 triggers a refresh. runOnUiThread runs the refresh at once when
            // already on the UI thread and queues it otherwise.
            switch (propertyId) {
                case 21:
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the sensor state when the Runnable runs, so the latest value
                            // is shown even if it changed after the post.
                            updateSensorInfo(device.getLightStates().getSensorState());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
}
