/*
 * A Butter Knife binder that finds RandomFragment's two text views by id, stores them in its
 * fields, and nulls them again on unbind.
 */
package com.pelralia.hdg.linkhome.ui.fragment.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class RandomFragment_ViewBinding implements Unbinder {
  private RandomFragment target;

  @UiThread
  public RandomFragment_ViewBinding(RandomFragment target, View source) {
    this.target = target;

    target.mRemarkTitle = Utils.findRequiredViewAsType(source, R.id.remark_title, "field 'mRemarkTitle'", TextView.class);
    target.mRemarkInfo = Utils.findRequiredViewAsType(source, R.id.remark_info, "field 'mRemarkInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RandomFragment target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemarkTitle = null;
    target.mRemarkInfo = null;
  }
}
