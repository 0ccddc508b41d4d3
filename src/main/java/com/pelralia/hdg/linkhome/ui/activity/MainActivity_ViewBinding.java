/*
 * Assigns MainActivity's content frame and FragmentTabHost from the inflated layout, and throws if
 * either id is missing or has the wrong class. unbind nulls both fields and throws if the bindings
 * were already cleared. No click listeners are bound here.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Held until unbind so that unbind can null the activity's fields.
    this.target = target;

    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", FrameLayout.class);
    target.mMainTabHost = Utils.findRequiredViewAsType(source, R.id.main_tab_host, "field 'mMainTabHost'", FragmentTabHost.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainContent = null;
    target.mMainTabHost = null;
  }
}
