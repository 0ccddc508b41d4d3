/*
 * Binds LightTestActivity's checkbox field to the light_text_function view and forwards its clicks
 * to onClick through a debouncing listener. The lookup throws if the id is missing or the view is
 * not a CheckBox. unbind clears the field and the click listener and throws if called twice.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class LightTestActivity_ViewBinding implements Unbinder {
  private LightTestActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View lightTextFunctionView;

  @UiThread
  public LightTestActivity_ViewBinding(final LightTestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.light_text_function, "field 'lightTextFunction' and method 'onClick'");
    target.lightTextFunction = Utils.castView(view, R.id.light_text_function, "field 'lightTextFunction'", CheckBox.class);
    lightTextFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LightTestActivity target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lightTextFunction = null;

    lightTextFunctionView.setOnClickListener(null);
    lightTextFunctionView = null;
  }
}
