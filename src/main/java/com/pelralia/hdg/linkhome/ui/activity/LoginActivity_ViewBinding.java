/*
 * Connects the login layout to LoginActivity. The icon, username and password fields are assigned.
 * The login, forgot-password and sign-up views are also assigned, and their taps go to onClick.
 * Those three clickable views are kept here as well, so unbind can detach their listeners after it
 * clears the activity fields. unbind may run only once.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings are cleared.
   */
  private LoginActivity target;

  private View loginBtnView;

  private View forgetPwdBtnView;

  private View signUpSkipBtnView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws during construction, and the error names
    // the field from the quoted text.
    target.mLoginIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'mLoginIcon'", ImageView.class);
    target.mLoginUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mLoginUsername'", CustomEditText.class);
    target.mLoginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mLoginPassword'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    // Debounced, so a second tap that arrives before the main thread has handled the first is
    // dropped. onClick tells the three sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field 'mForgetPwdBtn' and method 'onClick'");
    target.mForgetPwdBtn = Utils.castView(view, R.id.forget_pwd_btn, "field 'mForgetPwdBtn'", TextView.class);
    forgetPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_skip_btn, "field 'mSignUpSkipBtn' and method 'onClick'");
    target.mSignUpSkipBtn = Utils.castView(view, R.id.sign_up_skip_btn, "field 'mSignUpSkipBtn'", TextView.class);
    signUpSkipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a double unbind, which would otherwise call methods on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginIcon = null;
    target.mLoginUsername = null;
    target.mLoginPassword = null;
    target.mLoginBtn = null;
    target.mForgetPwdBtn = null;
    target.mSignUpSkipBtn = null;

    // Detaching the listeners stops the views from calling back into an activity whose fields are
    // now null.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgetPwdBtnView.setOnClickListener(null);
    forgetPwdBtnView = null;
    signUpSkipBtnView.setOnClickListener(null);
    signUpSkipBtnView = null;
  }
}
