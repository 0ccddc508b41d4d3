/*
 * Connects a FindNewDeviceAdapter.DeviceHolder to its item view. It fills the holder's checkbox,
 * icon and name fields from the layout, sends debounced checkbox clicks to the holder's onClicked,
 * and clears all of it again in unbind.
 */
package com.pelralia.hdg.linkhome.ui.adapter.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class FindNewDeviceAdapter$DeviceHolder_ViewBinding implements Unbinder {
    private FindNewDeviceAdapter.DeviceHolder target;
    private View clickedView;

    /**
     * The description strings appear only in the error thrown when a required view is missing or
     * has the wrong type.
     */
    @UiThread
    public FindNewDeviceAdapter$DeviceHolder_ViewBinding(final FindNewDeviceAdapter.DeviceHolder target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.choose_device_cb, "field 'mChooseDeviceCb' and method 'onClicked'");
        target.mChooseDeviceCb = Utils.castView(view, R.id.choose_device_cb, "field 'mChooseDeviceCb'", CheckBox.class);
        // Kept so unbind can remove the click listener set here.
        this.clickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked();
            }
        });
        target.mChooseDeviceIcon = Utils.findRequiredViewAsType(source, R.id.choose_device_icon, "field 'mChooseDeviceIcon'", ImageView.class);
        target.mChooseDeviceName = Utils.findRequiredViewAsType(source, R.id.choose_device_name, "field 'mChooseDeviceName'", TextView.class);
    }

    /**
     * Works once per binding: a second call finds target already null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        FindNewDeviceAdapter.DeviceHolder holder = this.target;
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            holder.mChooseDeviceCb = null;
            holder.mChooseDeviceIcon = null;
            holder.mChooseDeviceName = null;
            this.clickedView.setOnClickListener(null);
            this.clickedView = null;
        }
    }
}
