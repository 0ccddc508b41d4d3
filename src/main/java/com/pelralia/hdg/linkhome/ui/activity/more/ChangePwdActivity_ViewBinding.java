/*
 * Binds ChangePwdActivity's three password fields and its save button from the given root view,
 * and sends taps on the button to onClicked, which takes no view argument; unbind clears all of
 * this exactly once.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewSaveNewPwd;

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and throws if the id is absent or the view is not a CustomEditText.
    target.mChangePwdOriginPwd = Utils.findRequiredViewAsType(source, R.id.change_pwd_origin_pwd, "field 'mChangePwdOriginPwd'", CustomEditText.class);
    target.mChangePwdNewPwd = Utils.findRequiredViewAsType(source, R.id.change_pwd_new_pwd, "field 'mChangePwdNewPwd'", CustomEditText.class);
    target.mChangePwdConfirmPwd = Utils.findRequiredViewAsType(source, R.id.change_pwd_confirm_pwd, "field 'mChangePwdConfirmPwd'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.save_new_pwd, "field 'mSaveNewPwd' and method 'onClicked'");
    target.mSaveNewPwd = Utils.castView(view, R.id.save_new_pwd, "field 'mSaveNewPwd'", Button.class);
    viewSaveNewPwd = view;
    // Taps that follow the first in quick succession are ignored, so a quick double tap calls
    // onClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangePwdOriginPwd = null;
    target.mChangePwdNewPwd = null;
    target.mChangePwdConfirmPwd = null;
    target.mSaveNewPwd = null;

    // Detaching the listener drops its reference to the activity.
    viewSaveNewPwd.setOnClickListener(null);
    viewSaveNewPwd = null;
  }
}
