/*
 * ButterKnife binding for AddWifiAccountActivity. The constructor looks up the two edit fields and
 * the save button in the inflated view and routes debounced button clicks to onViewClicked; unbind
 * reverses all of this.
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

public class AddWifiAccountActivity_ViewBinding implements Unbinder {
  private AddWifiAccountActivity target;

  private View saveView;

  @UiThread
  public AddWifiAccountActivity_ViewBinding(final AddWifiAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mConnectWifiSid = Utils.findRequiredViewAsType(source, R.id.connect_wifi_sid, "field 'mConnectWifiSid'", CustomEditText.class);
    target.mConnectWifiPwd = Utils.findRequiredViewAsType(source, R.id.connect_wifi_pwd, "field 'mConnectWifiPwd'", CustomEditText.class);
    // Looked up once as a plain View so the same reference serves both the typed field cast and
    // the click listener; it is kept in saveView for unbind.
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
    AddWifiAccountActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectWifiSid = null;
    target.mConnectWifiPwd = null;
    target.mButton = null;

    // Removing the listener drops its reference to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
