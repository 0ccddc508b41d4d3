/*
 * Binds the toolbar title, toolbar and icon grid of BaseIconActivity's layout into its fields,
 * throwing at construction if any id is missing or of the wrong type; unbind nulls those fields
 * and throws if called a second time.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class BaseIconActivity_ViewBinding implements Unbinder {
  private BaseIconActivity target;

  @UiThread
  public BaseIconActivity_ViewBinding(BaseIconActivity target, View source) {
    this.target = target;

    target.mCommonToolTitle = Utils.findRequiredViewAsType(source, R.id.common_tool_title, "field 'mCommonToolTitle'", TextView.class);
    target.mCommonToolBar = Utils.findRequiredViewAsType(source, R.id.common_tool_bar, "field 'mCommonToolBar'", Toolbar.class);
    target.mIconRecycler = Utils.findRequiredViewAsType(source, R.id.icon_recycler, "field 'mIconRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseIconActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields makes any later unbind hit the guard
    // above.
    this.target = null;

    target.mCommonToolTitle = null;
    target.mCommonToolBar = null;
    target.mIconRecycler = null;
  }
}
