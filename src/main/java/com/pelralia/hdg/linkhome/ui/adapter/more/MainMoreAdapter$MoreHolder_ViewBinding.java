/*
 * Connects a MoreHolder to the views of one inflated item row. The constructor looks up four views
 * by id, assigns them to the holder's fields and routes clicks on the root row to the holder's
 * onClick, and unbind reverses this. A lookup throws an exception naming the field when an id is
 * missing or its view has the wrong type. Each instance can be unbound once.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class MainMoreAdapter$MoreHolder_ViewBinding implements Unbinder {
  private MainMoreAdapter.MoreHolder target;

  private View rootView;

  @UiThread
  public MainMoreAdapter$MoreHolder_ViewBinding(final MainMoreAdapter.MoreHolder target,
      View source) {
    this.target = target;

    View view;
    target.mDividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    target.mMoreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'mMoreIcon'", ImageView.class);
    target.mMoreContent = Utils.findRequiredViewAsType(source, R.id.more_content, "field 'mMoreContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onClick'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    // Kept so unbind can still detach the click listener after the holder's field has been
    // cleared.
    rootView = view;
    // The debouncing listener drops a click that arrives right after another one, so rapid taps
    // reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMoreAdapter.MoreHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDividerLine = null;
    target.mMoreIcon = null;
    target.mMoreContent = null;
    target.mRootView = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
