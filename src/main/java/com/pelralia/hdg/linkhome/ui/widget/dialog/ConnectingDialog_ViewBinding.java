package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

/**
 * Binds ConnectingDialog's seconds label and clears it again on unbind; this dialog has no click
 * bindings.
 */
public class ConnectingDialog_ViewBinding implements Unbinder {
  private ConnectingDialog target;

  @UiThread
  public ConnectingDialog_ViewBinding(ConnectingDialog target, View source) {
    this.target = target;

    // The label is required, so a layout without connecting_second fails here at bind time.
    target.mConnectingSecond = Utils.findRequiredViewAsType(source, R.id.connecting_second, "field 'mConnectingSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectingDialog target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectingSecond = null;
  }
}
