/*
 * Fills the four GardenLightChildView fields from the inflated layout, checking each view's id and
 * type, and clears them on unbind. None of these views gets a listener, so unbind only nulls the
 * fields; calling it twice throws.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class GardenLightChildView_ViewBinding implements Unbinder {
    private GardenLightChildView target;

    @UiThread
    public GardenLightChildView_ViewBinding(GardenLightChildView target,View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if the id is missing or the
        // view has another type.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        target.mSensorIcon = Utils.findRequiredViewAsType(source, R.id.sensor_icon, "field 'mSensorIcon'", ImageView.class);
        target.mSensorPoint = Utils.findRequiredViewAsType(source, R.id.sensor_point, "field 'mSensorPoint'", ImageView.class);
        target.mSensorName = Utils.findRequiredViewAsType(source, R.id.sensor_name, "field 'mSensorName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GardenLightChildView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mSensorIcon = null;
        target.mSensorPoint = null;
        target.mSensorName = null;
    }
}
