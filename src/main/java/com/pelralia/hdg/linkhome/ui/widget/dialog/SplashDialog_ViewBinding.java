/*
 * Wires the three text views of a SplashDialog layout to its fields and routes their clicks to its
 * onViewClicked handler. The constructor looks up ok, content and cancel in the source view,
 * stores each one in both the dialog and a private field here, and attaches a debouncing click
 * listener. Unbind reverses this once, using those private references to detach the listeners.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class SplashDialog_ViewBinding implements Unbinder {
  private SplashDialog target;

  private View okView;

  private View contentView;

  private View cancelView;

  @UiThread
  public SplashDialog_ViewBinding(final SplashDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent from the layout, so
    // all three views must exist.
    view = Utils.findRequiredView(source, R.id.ok, "field 'mOk' and method 'onViewClicked'");
    target.mOk = Utils.castView(view, R.id.ok, "field 'mOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "field 'mContent' and method 'onViewClicked'");
    target.mContent = Utils.castView(view, R.id.content, "field 'mContent'", TextView.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashDialog target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOk = null;
    target.mContent = null;
    target.mCancel = null;

    okView.setOnClickListener(null);
    okView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
