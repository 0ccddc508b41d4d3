/*
 * Finds the account and time-zone text views and the two buttons in PersonalInfoActivity's layout,
 * stores them in its fields, and sends clicks on both buttons to its onClick. unbind reverses all
 * of this, and a second call throws.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * The button views are kept here so that unbind can still detach their listeners after the
   * target's fields have been nulled.
   */
  private View changePwdView;

  private View deleteAccountView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mPersonalAccount = Utils.findRequiredViewAsType(source, R.id.personal_account, "field 'mPersonalAccount'", TextView.class);
    target.mPersonalTimeZone = Utils.findRequiredViewAsType(source, R.id.personal_time_zone, "field 'mPersonalTimeZone'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_change_pwd, "field 'mBtnChangePwd' and method 'onClick'");
    target.mBtnChangePwd = Utils.castView(view, R.id.btn_change_pwd, "field 'mBtnChangePwd'", Button.class);
    changePwdView = view;
    // The debouncing listener drops a click that arrives while another click is still being
    // handled, which stops a double tap from opening two screens or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_account, "field 'mBtnDeleteAccount' and method 'onClick'");
    target.mBtnDeleteAccount = Utils.castView(view, R.id.btn_delete_account, "field 'mBtnDeleteAccount'", Button.class);
    deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // this.target doubles as the "already unbound" flag, so it is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonalAccount = null;
    target.mPersonalTimeZone = null;
    target.mBtnChangePwd = null;
    target.mBtnDeleteAccount = null;

    // Clearing the listeners drops the anonymous listeners that hold the activity, so the views no
    // longer keep it reachable.
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
  }
}
