/*
 * Binds the CountDownDialog's three wheel pickers and its title text view from the inflated view,
 * on top of the base dialog bindings set by the parent class. The constructor runs the parent
 * binding first, then looks up each view by id, failing if one is missing or of the wrong type.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.countdown;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseDialogFragment_ViewBinding;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;

public class CountDownDialog_ViewBinding extends BaseDialogFragment_ViewBinding {
  private CountDownDialog target;

  @UiThread
  public CountDownDialog_ViewBinding(CountDownDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mCountdownWheelUpDown = Utils.findRequiredViewAsType(source, R.id.countdown_wheel_up_down, "field 'mCountdownWheelUpDown'", WheelPicker.class);
    target.mCountdownWheelHour = Utils.findRequiredViewAsType(source, R.id.countdown_wheel_hour, "field 'mCountdownWheelHour'", WheelPicker.class);
    target.mCountdownWheelMinute = Utils.findRequiredViewAsType(source, R.id.countdown_wheel_minute, "field 'mCountdownWheelMinute'", WheelPicker.class);
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CountDownDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountdownWheelUpDown = null;
    target.mCountdownWheelHour = null;
    target.mCountdownWheelMinute = null;
    target.mDialogTitle = null;

    // Own fields are cleared before the parent unbind runs, and a repeated call throws before
    // touching anything.
    super.unbind();
  }
}
