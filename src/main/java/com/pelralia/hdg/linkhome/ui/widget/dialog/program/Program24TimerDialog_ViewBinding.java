/*
 * Binds the dialog's four wheel pickers from the inflated view and clears them again on unbind,
 * with the base class's bindings handled by its superclass.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.program;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseDialogFragment_ViewBinding;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;

/**
 * Program24TimerDialog_ViewBinding
 */
public class Program24TimerDialog_ViewBinding extends BaseDialogFragment_ViewBinding {
    private Program24TimerDialog target;

    @UiThread
    public Program24TimerDialog_ViewBinding(Program24TimerDialog target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if an id is missing or is not a WheelPicker, so the layout
        // must contain all four wheels.
        target.mProgramTimerFirst = Utils.findRequiredViewAsType(source, R.id.program_timer_first, "field 'mProgramTimerFirst'", WheelPicker.class);
        target.mProgramTimerSecond = Utils.findRequiredViewAsType(source, R.id.program_timer_second, "field 'mProgramTimerSecond'", WheelPicker.class);
        target.mProgramTimerThird = Utils.findRequiredViewAsType(source, R.id.program_timer_third, "field 'mProgramTimerThird'", WheelPicker.class);
        target.mProgramTimerForth = Utils.findRequiredViewAsType(source, R.id.program_timer_forth, "field 'mProgramTimerForth'", WheelPicker.class);

    }

    @Override
    public void unbind() {
        Program24TimerDialog target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgramTimerFirst = null;
        target.mProgramTimerSecond = null;
        target.mProgramTimerThird = null;
        target.mProgramTimerForth = null;

        // The dialog's own fields are nulled before the superclass unbinds.
        super.unbind();
    }
}
