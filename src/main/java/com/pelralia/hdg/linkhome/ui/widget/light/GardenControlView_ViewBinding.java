/*
 * Wires a GardenControlView to its inflated layout. Each of the four ids is looked up, cast to the
 * field's type and stored in the view, and gets a click listener that forwards to onClicked. The
 * found views are also kept here so that unbind can remove those listeners after clearing the
 * fields. An instance can be unbound only once; a second unbind throws because target is already
 * null.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class GardenControlView_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which makes it the flag that the bindings were cleared.
     */
    private GardenControlView target;

    /**
     * Held apart from the target's fields because unbind nulls those fields before it detaches the
     * listeners.
     */
    private View sensorButtonView;
    private View timerButtonView;
    private View randomButtonView;
    private View panicView;

    @UiThread
    public GardenControlView_ViewBinding(final GardenControlView target, View source) {
        this.target = target;

        View view;
        // If an id is missing from the layout, or the view has the wrong type, construction fails
        // here with an exception that names the field and method, rather than leaving a null
        // field.
        view = Utils.findRequiredView(source, R.id.sensor_button, "field 'mSensorButton' and method 'onClicked'");
        target.mSensorButton = Utils.castView(view, R.id.sensor_button, "field 'mSensorButton'", GardenLightChildView.class);
        sensorButtonView = view;
        // The debouncing listener ignores clicks that follow one another too quickly, so a fast
        // double tap can reach onClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_button, "field 'mTimerButton' and method 'onClicked'");
        target.mTimerButton = Utils.castView(view, R.id.timer_button, "field 'mTimerButton'", GardenLightChildView.class);
        timerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.random_button, "field 'mRandomButton' and method 'onClicked'");
        target.mRandomButton = Utils.castView(view, R.id.random_button, "field 'mRandomButton'", GardenLightChildView.class);
        randomButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_model_panic, "field 'mLightModelPanic' and method 'onClicked'");
        target.mLightModelPanic = Utils.castView(view, R.id.light_model_panic, "field 'mLightModelPanic'", CheckBox.class);
        panicView = view;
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
        GardenControlView target = this.target;
        // Copying target to a local lets the method clear the field first and still null the
        // view's bound fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSensorButton = null;
        target.mTimerButton = null;
        target.mRandomButton = null;
        target.mLightModelPanic = null;

        // Removing the listeners drops the anonymous classes that hold the target, so the child
        // views no longer keep it reachable.
        sensorButtonView.setOnClickListener(null);
        sensorButtonView = null;
        timerButtonView.setOnClickListener(null);
        timerButtonView = null;
        randomButtonView.setOnClickListener(null);
        randomButtonView = null;
        panicView.setOnClickListener(null);
        panicView = null;
    }
}
