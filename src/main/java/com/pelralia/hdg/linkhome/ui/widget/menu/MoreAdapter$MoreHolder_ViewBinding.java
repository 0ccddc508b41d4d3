/*
 * Binds a MoreAdapter row holder to its icon, title and root views, and routes debounced taps on
 * the root view to the holder's onViewClicked. unbind nulls the three fields and removes the
 * listener, and throws if the binding was already cleared.
 */
package com.pelralia.hdg.linkhome.ui.widget.menu;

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

public class MoreAdapter$MoreHolder_ViewBinding implements Unbinder {
  private MoreAdapter.MoreHolder target;

  private View viewRootView;

  @UiThread
  public MoreAdapter$MoreHolder_ViewBinding(final MoreAdapter.MoreHolder target, View source) {
    this.target = target;

    View view;
    target.mMoreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'mMoreIcon'", ImageView.class);
    target.mMoreOperation = Utils.findRequiredViewAsType(source, R.id.more_operation, "field 'mMoreOperation'", TextView.class);
    // The root view is both a field and the click source, so it is looked up once and then cast; a
    // missing id or a view that is not a RelativeLayout throws here.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onViewClicked'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreAdapter.MoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreIcon = null;
    target.mMoreOperation = null;
    target.mRootView = null;

    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
