/*
 * Binds the forgot-password layout to ForgetPwdActivity. The email field, send button and sign-in
 * link are assigned to its fields, and taps on the send button and the sign-in link go to
 * onViewClicked. unbind clears those fields and both click listeners, and it throws if called a
 * second time.
 */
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View sendCodeBtnView;

  private View signInView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mForgetPwdEmail = Utils.findRequiredViewAsType(source, R.id.forget_pwd_email, "field 'mForgetPwdEmail'", CustomEditText.class);
    // One lookup serves both the field and the listener, so the description names both. castView
    // then throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.forget_pwd_send_code_btn, "field 'mForgetPwdSendCodeBtn' and method 'onViewClicked'");
    target.mForgetPwdSendCodeBtn = Utils.castView(view, R.id.forget_pwd_send_code_btn, "field 'mForgetPwdSendCodeBtn'", Button.class);
    // Kept separately so unbind can still remove the listener after the activity fields are
    // nulled.
    sendCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_sign_in, "field 'mForgetPwdSignIn' and method 'onViewClicked'");
    target.mForgetPwdSignIn = Utils.castView(view, R.id.forget_pwd_sign_in, "field 'mForgetPwdSignIn'", TextView.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForgetPwdEmail = null;
    target.mForgetPwdSendCodeBtn = null;
    target.mForgetPwdSignIn = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    sendCodeBtnView.setOnClickListener(null);
    sendCodeBtnView = null;
    signInView.setOnClickListener(null);
    signInView = null;
  }
}
