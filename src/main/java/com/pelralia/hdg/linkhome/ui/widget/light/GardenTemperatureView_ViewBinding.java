/*
 * Connects a GardenTemperatureView to its inflated layout. The two text views and two check icons
 * are only looked up and stored. The two frames are also given click listeners that forward to
 * onClicked. The frames are remembered here so that unbind can detach their listeners after
 * clearing the target's fields; a second unbind throws.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class GardenTemperatureView_ViewBinding implements Unbinder {
    private GardenTemperatureView target;

    private View warmView;
    private View pureView;

    @UiThread
    public GardenTemperatureView_ViewBinding(final GardenTemperatureView target, View source) {
        this.target = target;

        // Reused for each clickable frame, so the same view can go into the field and also be kept
        // for unbind.
        View view;
        target.mTemperatureWarmText = Utils.findRequiredViewAsType(source, R.id.temperature_warm_text, "field 'mTemperatureWarmText'", TextView.class);
        target.mTemperatureWarmCheck = Utils.findRequiredViewAsType(source, R.id.temperature_warm_check, "field 'mTemperatureWarmCheck'", ImageView.class);
        // A missing id or the wrong view type fails here with an exception that names the field
        // and method.
        view = Utils.findRequiredView(source, R.id.temperature_warm, "field 'mTemperatureWarm' and method 'onClicked'");
        target.mTemperatureWarm = Utils.castView(view, R.id.temperature_warm, "field 'mTemperatureWarm'", FrameLayout.class);
        warmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        target.mTemperaturePureText = Utils.findRequiredViewAsType(source, R.id.temperature_pure_text, "field 'mTemperaturePureText'", TextView.class);
        target.mTemperaturePureCheck = Utils.findRequiredViewAsType(source, R.id.temperature_pure_check, "field 'mTemperaturePureCheck'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.temperature_pure, "field 'mTemperaturePure' and method 'onClicked'");
        target.mTemperaturePure = Utils.castView(view, R.id.temperature_pure, "field 'mTemperaturePure'", FrameLayout.class);
        pureView = view;
        // Both frames forward to the same onClicked, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GardenTemperatureView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTemperatureWarmText = null;
        target.mTemperatureWarmCheck = null;
        target.mTemperatureWarm = null;
        target.mTemperaturePureText = null;
        target.mTemperaturePureCheck = null;
        target.mTemperaturePure = null;

        // Detaching the listeners releases the anonymous classes that refer to the target.
        warmView.setOnClickListener(null);
        warmView = null;
        pureView.setOnClickListener(null);
        pureView = null;
    }
}
