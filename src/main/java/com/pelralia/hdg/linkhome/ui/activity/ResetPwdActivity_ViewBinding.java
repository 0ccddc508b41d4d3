package com.pelralia.hdg.linkhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;

/**
 * Binds the reset screen's code field, code button, two password fields, reset button and back
 * view to the activity's fields by id. It sends clicks on the code button, reset button and back
 * view to onViewClicked through debouncing listeners. The three clickable views are stored so that
 * unbind can detach their listeners. unbind then clears everything and throws if called again.
 */
public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null after unbind.
   */
  private ResetPwdActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View authCodeBtnView;
  private View resetPwdBtnView;
  private View backView;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the field description if the id is not in the layout or the view is not a
    // CustomEditText.
    target.mResetAuthCodeEt = Utils.findRequiredViewAsType(source, R.id.reset_auth_code_et, "field 'mResetAuthCodeEt'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.reset_auth_code_btn, "field 'mResetAuthCodeBtn' and method 'onViewClicked'");
    target.mResetAuthCodeBtn = Utils.castView(view, R.id.reset_auth_code_btn, "field 'mResetAuthCodeBtn'", Button.class);
    authCodeBtnView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // which keeps one tap from sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mResetUserPwd = Utils.findRequiredViewAsType(source, R.id.reset_user_pwd, "field 'mResetUserPwd'", CustomEditText.class);
    target.mResetUserRePwd = Utils.findRequiredViewAsType(source, R.id.reset_user_re_pwd, "field 'mResetUserRePwd'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.reset_pwd_btn, "field 'mResetPwdBtn' and method 'onViewClicked'");
    target.mResetPwdBtn = Utils.castView(view, R.id.reset_pwd_btn, "field 'mResetPwdBtn'", Button.class);
    resetPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_back, "field 'mResetBack' and method 'onViewClicked'");
    target.mResetBack = Utils.castView(view, R.id.reset_back, "field 'mResetBack'", TextView.class);
    backView = view;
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
    ResetPwdActivity target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResetAuthCodeEt = null;
    target.mResetAuthCodeBtn = null;
    target.mResetUserPwd = null;
    target.mResetUserRePwd = null;
    target.mResetPwdBtn = null;
    target.mResetBack = null;

    // Detaching the listeners releases the anonymous classes that refer to the activity.
    authCodeBtnView.setOnClickListener(null);
    authCodeBtnView = null;
    resetPwdBtnView.setOnClickListener(null);
    resetPwdBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
