/*
 * Binds the holder's repeat_day TextView into mRepeatDay on construction and clears it on unbind,
 * which throws IllegalStateException if called a second time. The lookup throws if the item layout
 * lacks that id.
 */
package com.pelralia.hdg.linkhome.ui.widget.timer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class ItemRepeatAdapter$RepeatHolder_ViewBinding implements Unbinder {
  private ItemRepeatAdapter.RepeatHolder target;

  @UiThread
  public ItemRepeatAdapter$RepeatHolder_ViewBinding(ItemRepeatAdapter.RepeatHolder target,
      View source) {
    this.target = target;

    target.mRepeatDay = Utils.findRequiredViewAsType(source, R.id.repeat_day, "field 'mRepeatDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemRepeatAdapter.RepeatHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepeatDay = null;
  }
}
