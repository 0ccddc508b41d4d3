/*
 * Binds the views of BaseDialogFragment's layout into its fields and routes cancel and confirm
 * clicks to its onViewClicked. unbind reverses each step, so the fragment holds no views once its
 * view is destroyed.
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

public class BaseDialogFragment_ViewBinding implements Unbinder {
  private BaseDialogFragment target;

  private View dialogCancelView;

  private View dialogConfirmView;

  /**
   * Each lookup requires its view to exist in source, and ButterKnife's Utils throws if a required
   * id is missing. So every layout a subclass returns from getLayoutId must contain dialog_title,
   * dialog_cancel and dialog_confirm.
   */
  @UiThread
  public BaseDialogFragment_ViewBinding(final BaseDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'mDialogCancel' and method 'onViewClicked'");
    target.mDialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'mDialogCancel'", TextView.class);
    dialogCancelView = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so one quick
    // double tap cannot run onConfirmed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm, "field 'mDialogConfirm' and method 'onViewClicked'");
    target.mDialogConfirm = Utils.castView(view, R.id.dialog_confirm, "field 'mDialogConfirm'", TextView.class);
    dialogConfirmView = view;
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
    BaseDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitle = null;
    target.mDialogCancel = null;
    target.mDialogConfirm = null;

    dialogCancelView.setOnClickListener(null);
    dialogCancelView = null;
    dialogConfirmView.setOnClickListener(null);
    dialogConfirmView = null;
  }
}
