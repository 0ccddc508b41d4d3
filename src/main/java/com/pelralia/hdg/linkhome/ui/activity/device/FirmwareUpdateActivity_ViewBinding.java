/*
 * Connects FirmwareUpdateActivity's fields to the views of the firmware update layout using Butter
 * Knife, and sends clicks on four views to its single onClicked handler. The constructor looks up
 * each required view in source and stores it on the activity. For clickable views it also keeps
 * the view in a field of this class so unbind can later detach the listener. unbind can run only
 * once after construction; it nulls the activity's fields and removes the listeners so the views
 * no longer point back at the activity.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.progress.FirmUpdateProgress;

public class FirmwareUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private FirmwareUpdateActivity target;

  /**
   * Kept only so unbind can remove the listener later; the up, down and center views have no field
   * on the activity.
   */
  private View upView;

  private View downView;

  private View centerView;

  private View btnUpdateView;

  @UiThread
  public FirmwareUpdateActivity_ViewBinding(final FirmwareUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", FirmUpdateProgress.class);
    target.mFirmwareVersionName = Utils.findRequiredViewAsType(source, R.id.firmware_version_name, "field 'mFirmwareVersionName'", TextView.class);
    target.mFirmwareDeviceMac = Utils.findRequiredViewAsType(source, R.id.firmware_device_mac, "field 'mFirmwareDeviceMac'", TextView.class);
    target.mFirmwareDeviceDes = Utils.findRequiredViewAsType(source, R.id.firmware_device_des, "field 'mFirmwareDeviceDes'", TextView.class);
    // btn_update is both stored as mBtnUpdate and clickable, so it is looked up once as a plain
    // View and then cast. This lets the same reference receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onClicked'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
    btnUpdateView = view;
    // Debouncing listeners drop a click that arrives while an earlier one is still being
    // delivered. Every clickable view here forwards to the same onClicked, which must tell them
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.up, "method 'onClicked'");
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down, "method 'onClicked'");
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center, "method 'onClicked'");
    centerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mFirmwareVersionName = null;
    target.mFirmwareDeviceMac = null;
    target.mFirmwareDeviceDes = null;
    target.mBtnUpdate = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    upView.setOnClickListener(null);
    upView = null;
    downView.setOnClickListener(null);
    downView = null;
    centerView.setOnClickListener(null);
    centerView = null;
  }
}
