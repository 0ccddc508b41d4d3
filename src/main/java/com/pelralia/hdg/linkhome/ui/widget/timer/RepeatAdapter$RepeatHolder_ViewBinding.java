/*
 * Looks up the holder's repeat_day CheckBox and stores it in mRepeatDay, throwing if the item
 * layout lacks that id. unbind nulls the field and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.pelralia.hdg.linkhome.ui.widget.timer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class RepeatAdapter$RepeatHolder_ViewBinding implements Unbinder {
  private RepeatAdapter.RepeatHolder target;

  @UiThread
  public RepeatAdapter$RepeatHolder_ViewBinding(RepeatAdapter.RepeatHolder target, View source) {
    this.target = target;

    target.mRepeatDay = Utils.findRequiredViewAsType(source, R.id.repeat_day, "field 'mRepeatDay'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeatAdapter.RepeatHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepeatDay = null;
  }
}
