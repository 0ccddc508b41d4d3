/*
 * Binds the MaxOnDialog wheel picker by id after the parent binding, and on unbind clears it
 * before the parent unbind runs; a second unbind throws.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.maxOn;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseDialogFragment_ViewBinding;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;

public class MaxOnDialog_ViewBinding extends BaseDialogFragment_ViewBinding {
  private MaxOnDialog target;

  @UiThread
  public MaxOnDialog_ViewBinding(MaxOnDialog target, View source) {
    super(target, source);

    this.target = target;

    // The lookup fails if the id is missing or the view is not a WheelPicker.
    target.mMaxOnWheel = Utils.findRequiredViewAsType(source, R.id.max_on_wheel, "field 'mMaxOnWheel'", WheelPicker.class);
  }

  @Override
  public void unbind() {
    MaxOnDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaxOnWheel = null;

    super.unbind();
  }
}
