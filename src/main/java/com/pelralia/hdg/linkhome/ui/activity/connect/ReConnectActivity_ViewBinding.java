/*
 * Binds the reconnect screen's views. The constructor finds the name and password edit texts and
 * the save button in source and stores them in the target's fields. It also routes debounced
 * clicks on save to onViewClicked. unbind clears those fields and the click listener, and a second
 * call throws IllegalStateException because target is already null.
 */
package com.pelralia.hdg.linkhome.ui.activity.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;

public class ReConnectActivity_ViewBinding implements Unbinder {
  private ReConnectActivity target;

  private View saveView;

  @UiThread
  public ReConnectActivity_ViewBinding(final ReConnectActivity target, View source) {
    this.target = target;

    View view;
    target.mConnectWifiSid = Utils.findRequiredViewAsType(source, R.id.connect_wifi_sid, "field 'mConnectWifiSid'", CustomEditText.class);
    target.mConnectWifiPwd = Utils.findRequiredViewAsType(source, R.id.connect_wifi_pwd, "field 'mConnectWifiPwd'", CustomEditText.class);
    // One view serves both as the mButton field and as the click source, so it is looked up once
    // and cast afterwards.
    view = Utils.findRequiredView(source, R.id.save, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.save, "field 'mButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }


  @Override
  @CallSuper
  public void unbind() {
    ReConnectActivity target = this.target;
    // Calling unbind twice fails here instead of clearing already-null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectWifiSid = null;
    target.mConnectWifiPwd = null;
    target.mButton = null;

    // The listener is removed so the view no longer holds the closure that refers to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
