/*
 * Connects a LightTemperatureView to its six child views by id and sends debounced clicks on the
 * warm and pure frames to target.onClicked. The constructor throws unless every id is found with
 * the expected type. unbind clears the fields and both listeners, and throws if called a second
 * time.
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

public class LightTemperatureView_ViewBinding implements Unbinder {
  private LightTemperatureView target;

  /**
   * Frame references kept so unbind can detach their listeners.
   */
  private View viewTemperatureWarm;

  private View viewTemperaturePure;

  @UiThread
  public LightTemperatureView_ViewBinding(final LightTemperatureView target, View source) {
    this.target = target;

    View view;
    target.mTemperatureWarmText = Utils.findRequiredViewAsType(source, R.id.temperature_warm_text, "field 'mTemperatureWarmText'", TextView.class);
    target.mTemperatureWarmCheck = Utils.findRequiredViewAsType(source, R.id.temperature_warm_check, "field 'mTemperatureWarmCheck'", ImageView.class);
    // findRequiredView fails on a missing id, and castView on the next line fails on a view that
    // is not a FrameLayout, each naming the field in the error.
    view = Utils.findRequiredView(source, R.id.temperature_warm, "field 'mTemperatureWarm' and method 'onClicked'");
    target.mTemperatureWarm = Utils.castView(view, R.id.temperature_warm, "field 'mTemperatureWarm'", FrameLayout.class);
    viewTemperatureWarm = view;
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
    viewTemperaturePure = view;
    // Both frames call the same onClicked, which switches on the view id.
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
    LightTemperatureView target = this.target;
    // Guards against a double unbind; this.target is nulled right after, so any later call trips
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemperatureWarmText = null;
    target.mTemperatureWarmCheck = null;
    target.mTemperatureWarm = null;
    target.mTemperaturePureText = null;
    target.mTemperaturePureCheck = null;
    target.mTemperaturePure = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a target whose fields are now null.
    viewTemperatureWarm.setOnClickListener(null);
    viewTemperatureWarm = null;
    viewTemperaturePure.setOnClickListener(null);
    viewTemperaturePure = null;
  }
}
