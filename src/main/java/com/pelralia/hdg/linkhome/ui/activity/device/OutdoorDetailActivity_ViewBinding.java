/*
 * Connects the five @BindView fields of OutdoorDetailActivity to views in its inflated layout
 * using Butter Knife. The constructor fills each field from source; a missing id or a wrong view
 * type makes the lookup fail with the quoted field name in the message. unbind clears those fields
 * once, and calling it again throws because target is already null.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.tab.OutdoorTabLayout;

public class OutdoorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private OutdoorDetailActivity target;

  @UiThread
  public OutdoorDetailActivity_ViewBinding(OutdoorDetailActivity target, View source) {
    this.target = target;

    target.mOutdoorTabLayout = Utils.findRequiredViewAsType(source, R.id.outdoor_tab_layout, "field 'mOutdoorTabLayout'", OutdoorTabLayout.class);
    target.mOutdoorControlLayout = Utils.findRequiredViewAsType(source, R.id.outdoor_control_layout, "field 'mOutdoorControlLayout'", FrameLayout.class);
    target.mCommonToolTitle = Utils.findRequiredViewAsType(source, R.id.common_tool_title, "field 'mCommonToolTitle'", TextView.class);
    target.mCommonToolBar = Utils.findRequiredViewAsType(source, R.id.common_tool_bar, "field 'mCommonToolBar'", Toolbar.class);
    // No click listeners are attached here; this screen handles input through the options menu and
    // the listeners the activity registers itself.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutdoorDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutdoorTabLayout = null;
    target.mOutdoorControlLayout = null;
    target.mCommonToolTitle = null;
    target.mCommonToolBar = null;
    target.mTitleBar = null;
  }
}
