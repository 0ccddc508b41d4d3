/*
 * Wires a LightOperateView to the views inside its layout. The constructor looks up eight child
 * views by id, stores each in the target's field, and attaches debounced click listeners to the
 * light button and the panic-mode check box; both call target.onClicked. unbind reverses this by
 * nulling the fields and detaching the two listeners, and it may run only once per binding.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class LightOperateView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private LightOperateView target;

  /**
   * Kept so unbind can remove the click listener after the target's own field has been cleared.
   */
  private View viewLightBtn;

  private View viewLightModelPanic;

  @UiThread
  public LightOperateView_ViewBinding(final LightOperateView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if light_btn is absent from source, naming the field and method in
    // its message, so a bad layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.light_btn, "field 'mLightBtn' and method 'onClicked'");
    target.mLightBtn = Utils.castView(view, R.id.light_btn, "field 'mLightBtn'", ImageView.class);
    viewLightBtn = view;
    // Debounced listener: a repeat tap that arrives before the previous click finishes dispatching
    // is dropped and never reaches onClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.mLightView = Utils.findRequiredViewAsType(source, R.id.light_view, "field 'mLightView'", FrameLayout.class);
    target.mLightModelTimer = Utils.findRequiredViewAsType(source, R.id.light_model_timer, "field 'mLightModelTimer'", TextView.class);
    target.mLightModelSensor = Utils.findRequiredViewAsType(source, R.id.light_model_sensor, "field 'mLightModelSensor'", TextView.class);
    target.mLightModelRandom = Utils.findRequiredViewAsType(source, R.id.light_model_random, "field 'mLightModelRandom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.light_model_panic, "field 'mLightModelPanic' and method 'onClicked'");
    target.mLightModelPanic = Utils.castView(view, R.id.light_model_panic, "field 'mLightModelPanic'", CheckBox.class);
    viewLightModelPanic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.mLightPoint = Utils.findRequiredViewAsType(source, R.id.light_point, "field 'mLightPoint'", ImageView.class);
    target.mLightControlBg = Utils.findRequiredViewAsType(source, R.id.light_control_bg, "field 'mLightControlBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightOperateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightBtn = null;
    target.mLightView = null;
    target.mLightModelTimer = null;
    target.mLightModelSensor = null;
    target.mLightModelRandom = null;
    target.mLightModelPanic = null;
    target.mLightPoint = null;
    target.mLightControlBg = null;

    viewLightBtn.setOnClickListener(null);
    viewLightBtn = null;
    viewLightModelPanic.setOnClickListener(null);
    viewLightModelPanic = null;
  }
}
