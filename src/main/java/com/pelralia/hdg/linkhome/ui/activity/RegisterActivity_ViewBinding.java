/*
 * Binds the register screen's views to the activity's fields by id and sends clicks on the terms,
 * register and sign-up views to onViewClicked. The constructor looks up each required view in the
 * source view and casts it to the field's type. It keeps the three clickable views so that unbind
 * can detach their listeners. unbind clears every bound field and stored view, and a second call
 * throws.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private RegisterActivity target;

  /**
   * These three views are kept only so that unbind can remove the click listeners it set.
   */
  private View termOfServiceView;
  private View registerBtnView;
  private View signUpView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, so a
    // layout without the view fails when the binding is built.
    view = Utils.findRequiredView(source, R.id.term_of_service, "field 'mTermOfService' and method 'onViewClicked'");
    target.mTermOfService = Utils.castView(view, R.id.term_of_service, "field 'mTermOfService'", Button.class);
    termOfServiceView = view;
    // A debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks use findRequiredViewAsType, which does the lookup and the type
    // cast in one step.
    target.mRegisterUserEmail = Utils.findRequiredViewAsType(source, R.id.register_user_email, "field 'mRegisterUserEmail'", CustomEditText.class);
    target.mRegisterUserPwd = Utils.findRequiredViewAsType(source, R.id.register_user_pwd, "field 'mRegisterUserPwd'", CustomEditText.class);
    target.mRegisterUserRePwd = Utils.findRequiredViewAsType(source, R.id.register_user_re_pwd, "field 'mRegisterUserRePwd'", CustomEditText.class);
    target.mConfirmEmail = Utils.findRequiredViewAsType(source, R.id.register_confirm_user_email, "field 'mConfirmEmail'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mRegisterBtn' and method 'onViewClicked'");
    target.mRegisterBtn = Utils.castView(view, R.id.register_btn, "field 'mRegisterBtn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRegisterLlInfo = Utils.findRequiredViewAsType(source, R.id.register_ll_info, "field 'mRegisterLlInfo'", LinearLayout.class);
    target.mRegisterAgree = Utils.findRequiredViewAsType(source, R.id.register_agree, "field 'mRegisterAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_sign_up, "field 'mRegisterSignUp' and method 'onViewClicked'");
    target.mRegisterSignUp = Utils.castView(view, R.id.register_sign_up, "field 'mRegisterSignUp'", TextView.class);
    signUpView = view;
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
    RegisterActivity target = this.target;
    // Guards against unbinding twice: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a failure partway through still counts as unbound.
    this.target = null;

    target.mTermOfService = null;
    target.mRegisterUserEmail = null;
    target.mRegisterUserPwd = null;
    target.mRegisterUserRePwd = null;
    target.mConfirmEmail = null;
    target.mRegisterBtn = null;
    target.mRegisterLlInfo = null;
    target.mRegisterAgree = null;
    target.mRegisterSignUp = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and the views no
    // longer call onViewClicked.
    termOfServiceView.setOnClickListener(null);
    termOfServiceView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
