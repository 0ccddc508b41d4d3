/*
 * A Butter Knife binder: the constructor looks up the two timer lists and the empty-state text by
 * id and stores them in LightTimerFragment's fields, and unbind nulls them once.
 */
package com.pelralia.hdg.linkhome.ui.fragment.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LightTimerFragment_ViewBinding implements Unbinder {
  private LightTimerFragment target;

  @UiThread
  public LightTimerFragment_ViewBinding(LightTimerFragment target, View source) {
    this.target = target;

    target.mLightTimerList = Utils.findRequiredViewAsType(source, R.id.light_timer_list, "field 'mLightTimerList'", SwipeMenuRecyclerView.class);
    target.mLightNoTimer = Utils.findRequiredViewAsType(source, R.id.light_no_timer, "field 'mLightNoTimer'", TextView.class);
    target.mEnableList = Utils.findRequiredViewAsType(source, R.id.enable_list, "field 'mEnableList'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightTimerFragment target = this.target;
    // The target is cleared before the fields are nulled, so any second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightTimerList = null;
    target.mLightNoTimer = null;
    target.mEnableList = null;
  }
}
