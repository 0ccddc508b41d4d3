/*
 * Shows a remark title and text for a light device. The remark is dimmed when the light's state is
 * nonzero. The device comes from the "device" argument; for non-light devices or an unknown id,
 * the views keep their layout styling.
 */
package com.pelralia.hdg.linkhome.ui.fragment.light;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.base.BaseFragment;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class RandomFragment extends BaseFragment {

    WifiDevice device;

    @BindView(R.id.remark_title)
    TextView mRemarkTitle;
    @BindView(R.id.remark_info)
    TextView mRemarkInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_random;
    }

    @Override
    protected void initParams() {
        super.initParams();
        long deviceId = getArguments().getLong("device", -1);
        if (deviceId != -1) {
            device = DeviceCollection.getInstance().getDevice(deviceId);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (device!=null && device.isLight()){
            // Full colour only when the light state is 0.
            boolean enable=device.getLightStates().getState()== 0;
            setRemarkEnabled(enable);
        }
    }

    public void setRemarkEnabled(boolean enable){
        mRemarkTitle.setTextColor(enable ? ContextCompat.getColor(BaseApplication.getInstance().getContext(), R.color.main_theme_color) :
                ContextCompat.getColor(BaseApplication.getInstance().getContext(), R.color.light_sensor_unable_color));
        // Dimmed to 0.3 alpha, compared with 0.5 for the disabled sensor icons in
        // GardenSensorFragment.
        mRemarkInfo.setAlpha(enable?1.0f:0.3f);
    }
}
