/*
 * Binds the four wheel pickers of ProgramTimerDialog2 from its inflated layout and clears them on
 * unbind, building on the base dialog binding, which handles the inherited fields.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.program;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseDialogFragment_ViewBinding;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;

public class ProgramTimerDialog2_ViewBinding extends BaseDialogFragment_ViewBinding {
  private ProgramTimerDialog2 target;

  @UiThread
  public ProgramTimerDialog2_ViewBinding(ProgramTimerDialog2 target, View view) {
    // The base binding runs first, so inherited fields are set before the pickers below.
    super(target, view);
    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view found is not a
    // WheelPicker.
    target.mProgramTimerFirst = Utils.findRequiredViewAsType(view, R.id.program_timer_first, "field 'mProgramTimerFirst'", WheelPicker.class);
    target.mProgramTimerSecond = Utils.findRequiredViewAsType(view, R.id.program_timer_second, "field 'mProgramTimerSecond'", WheelPicker.class);
    target.mProgramTimerThird = Utils.findRequiredViewAsType(view, R.id.program_timer_third, "field 'mProgramTimerThird'", WheelPicker.class);
    target.mProgramTimerForth = Utils.findRequiredViewAsType(view, R.id.program_timer_forth, "field 'mProgramTimerForth'", WheelPicker.class);
  }

  @Override
  public void unbind() {
    ProgramTimerDialog2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above instead of running
    // again.
    this.target = null;

    target.mProgramTimerFirst = null;
    target.mProgramTimerSecond = null;
    target.mProgramTimerThird = null;
    target.mProgramTimerForth = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
