/*
 * Binds TimerConflictDialog's views from its layout and routes clicks on Cancel and Save to the
 * dialog's onViewClicked. On unbind it clears every bound field and detaches both listeners. It
 * keeps the two clickable views so that unbind can still reach them after the dialog's fields are
 * nulled.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.program;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.timer.SimpleTimerView;

public class TimerConflictDialog_ViewBinding implements Unbinder {
  private TimerConflictDialog target;

  /**
   * These are kept separately because unbind nulls target.mTimerCancel and mTimerSave but still
   * has to remove their listeners.
   */
  private View cancelView;
  private View saveView;

  @UiThread
  public TimerConflictDialog_ViewBinding(TimerConflictDialog target, View view) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type.
    target.mTimerConflictContent = Utils.findRequiredViewAsType(view, R.id.timer_conflict_content, "field 'mTimerConflictContent'", TextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(view, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    target.mFirstTimer = Utils.findRequiredViewAsType(view, R.id.first_timer, "field 'mFirstTimer'", SimpleTimerView.class);
    target.mSecondTimer = Utils.findRequiredViewAsType(view, R.id.second_timer, "field 'mSecondTimer'", SimpleTimerView.class);
    target.mRepeatWeek = Utils.findRequiredViewAsType(view, R.id.repeat_week, "field 'mRepeatWeek'", RecyclerView.class);
    target.mTimerView = Utils.findRequiredViewAsType(view, R.id.timer_view, "field 'mTimerView'", RelativeLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    View view1,view2;
    // The view is found as a plain View first, so one lookup serves both the field cast and the
    // click listener.
    view1 = Utils.findRequiredView(view, R.id.timer_cancel, "field 'mTimerCancel' and method 'onViewClicked'");
    target.mTimerCancel = Utils.castView(view1, R.id.timer_cancel, "field 'mTimerCancel'", TextView.class);
    cancelView = view1;
    // The debouncing listener filters rapid repeat taps before forwarding them to the dialog's
    // onViewClicked.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view3) {
        target.onViewClicked(view3);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.timer_save, "field 'mTimerSave' and method 'onViewClicked'");
    target.mTimerSave = Utils.castView(view2, R.id.timer_save, "field 'mTimerSave'", TextView.class);
    saveView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view3) {
        target.onViewClicked(view3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerConflictDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of running again.
    this.target = null;

    target.mTimerConflictContent = null;
    target.mCheckbox = null;
    target.mFirstTimer = null;
    target.mSecondTimer = null;
    target.mRepeatWeek = null;
    target.mTimerView = null;
    target.mRootView = null;
    target.mTimerCancel = null;
    target.mTimerSave = null;

    // Removing the listeners stops the anonymous listeners, which hold the dialog, from calling it
    // after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
