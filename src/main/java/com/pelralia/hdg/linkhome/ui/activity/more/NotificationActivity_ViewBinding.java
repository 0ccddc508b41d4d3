/*
 * Binds the two notification option checkboxes into NotificationActivity's fields and clears them
 * in unbind. Both ids must exist in the source view as CheckBox views, or the constructor throws.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.mCbLinkHomeApp = Utils.findRequiredViewAsType(source, R.id.cb_link_home_app, "field 'mCbLinkHomeApp'", CheckBox.class);
    target.mCbLinkRegisterEmail = Utils.findRequiredViewAsType(source, R.id.cb_link_register_email, "field 'mCbLinkRegisterEmail'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbLinkHomeApp = null;
    target.mCbLinkRegisterEmail = null;
  }
}
