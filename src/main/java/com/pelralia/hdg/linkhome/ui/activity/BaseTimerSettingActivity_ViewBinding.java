/*
 * Wires the timer-setting screen's views into BaseTimerSettingActivity fields and sends taps on
 * the on-time row, the off-time row and the save button to its single onViewClicked handler. The
 * constructor runs once, on the UI thread, after the layout is inflated. unbind reverses it by
 * nulling the activity fields and removing the three click listeners, and it can only be called
 * once.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.timer.WeekRepeatLayout;

public class BaseTimerSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value means the bindings are already cleared.
   */
  private BaseTimerSettingActivity target;

  /**
   * Clickable views are kept here rather than on the activity, so unbind can still reach them and
   * detach their listeners.
   */
  private View timerOnView;

  private View timerOffView;

  private View saveButtonView;

  @UiThread
  public BaseTimerSettingActivity_ViewBinding(final BaseTimerSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another class, and the
    // quoted description names the failing field in that error.
    target.mRepeatLayout = Utils.findRequiredViewAsType(source, R.id.repeat_layout, "field 'mRepeatLayout'", WeekRepeatLayout.class);
    target.mTimerOnIcon = Utils.findRequiredViewAsType(source, R.id.timer_on_icon, "field 'mTimerOnIcon'", ImageView.class);
    target.mTimerOnTime = Utils.findRequiredViewAsType(source, R.id.timer_on_time, "field 'mTimerOnTime'", TextView.class);
    target.mTimerOffIcon = Utils.findRequiredViewAsType(source, R.id.timer_off_icon, "field 'mTimerOffIcon'", ImageView.class);
    target.mTimerOffTime = Utils.findRequiredViewAsType(source, R.id.timer_off_time, "field 'mTimerOffTime'", TextView.class);
    target.mTagOn = Utils.findRequiredViewAsType(source, R.id.tag_on, "field 'mTagOn'", TextView.class);
    target.mTagOff = Utils.findRequiredViewAsType(source, R.id.tag_off, "field 'mTagOff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timer_on, "method 'onViewClicked'");
    timerOnView = view;
    // All three clicks share one handler, which must tell them apart by v.getId(). The debouncing
    // base class drops further taps until the main thread has finished dispatching the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_off, "method 'onViewClicked'");
    timerOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseTimerSettingActivity target = this.target;
    // A second unbind fails fast here instead of touching view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepeatLayout = null;
    target.mTimerOnIcon = null;
    target.mTimerOnTime = null;
    target.mTimerOffIcon = null;
    target.mTimerOffTime = null;
    target.mTagOn = null;
    target.mTagOff = null;

    timerOnView.setOnClickListener(null);
    timerOnView = null;
    timerOffView.setOnClickListener(null);
    timerOffView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
