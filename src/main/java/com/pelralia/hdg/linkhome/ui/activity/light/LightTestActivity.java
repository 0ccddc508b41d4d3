/*
 * Shows one checkbox for a light's test function. initParams finds the device from the "device"
 * MAC extra, and initData ticks the box from the stored test model flag. A click stores the new
 * flag on the local light state and sends it through LightBehavior. The outcome shows as an empty
 * state on reply or an error on timeout or failed send.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class LightTestActivity extends CommunicationActivity {

    @BindView(R.id.light_text_function)
    CheckBox lightTextFunction;

    /**
     * Null when the intent has no MAC or no device matches; the checkbox then starts unticked.
     */
    private WifiDevice device;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_light_test;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Test_function;
    }

    @Override
    public void initData() {
        super.initData();

        if (device != null) {
            lightTextFunction.setChecked(device.getLightStates().isTestModel());
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        // -1 is the default that marks a missing MAC.
        long mac = getIntent().getLongExtra("device", -1);
        if (mac != -1) {
            device = DeviceCollection.getInstance().getDevice(mac);
        }
    }

    @OnClick(R.id.light_text_function)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_text_function:
                if (device != null) {
                    // The local flag is updated before the request, so it already holds the new
                    // value when the reply arrives.
                    device.getLightStates().setTestModel(lightTextFunction.isChecked());
                }

                // A false return means the request was not sent, which shows an error at once.
                // Otherwise the callback shows the empty state on any reply, whatever isSuccess
                // says, and an error on timeout.
                if (!LightBehavior.getInstance().setTestFunction(device, lightTextFunction.isChecked(), new UiResponseCallback() {
                    @Override
                    public void onUiResponded(boolean isSuccess, byte[] data) {
                        showEmpty();
                    }

                    @Override
                    public void onUiTimeout() {
                        showError();
                    }
                })) {
                    showError();
                }
                break;
        }
    }
}
