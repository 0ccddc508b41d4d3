/*
 * Butter Knife binding for one device-picker row. It fills the holder's root layout, icon, name
 * and checkbox fields, and sends checkbox clicks to the holder's no-argument onClicked. unbind
 * nulls the fields, detaches the click listener, and throws if it is called twice.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;

public class ChooseDeviceAdapter$ChooseDeviceHolder_ViewBinding implements Unbinder {
  private ChooseDeviceAdapter.ChooseDeviceHolder target;

  /**
   * The checkbox view is kept so that unbind can remove its click listener.
   */
  private View chooseDeviceCbView;

  @UiThread
  public ChooseDeviceAdapter$ChooseDeviceHolder_ViewBinding(final ChooseDeviceAdapter.ChooseDeviceHolder target,
      View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mChooseDeviceIcon = Utils.findRequiredViewAsType(source, R.id.choose_device_icon, "field 'mChooseDeviceIcon'", CircleImageView.class);
    target.mChooseDeviceName = Utils.findRequiredViewAsType(source, R.id.choose_device_name, "field 'mChooseDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_device_cb, "field 'mChooseDeviceCb' and method 'onClicked'");
    target.mChooseDeviceCb = Utils.castView(view, R.id.choose_device_cb, "field 'mChooseDeviceCb'", CheckBox.class);
    chooseDeviceCbView = view;
    // The clicked view is not passed on, because onClicked takes the position from the holder
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDeviceAdapter.ChooseDeviceHolder target = this.target;
    // A null target means the bindings were already cleared, and that case throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mChooseDeviceIcon = null;
    target.mChooseDeviceName = null;
    target.mChooseDeviceCb = null;

    chooseDeviceCbView.setOnClickListener(null);
    chooseDeviceCbView = null;
  }
}
