package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

/**
 * Binds FirmUpdateDialog's progress bar, label and seconds text, and nulls them on unbind; no
 * click handlers are attached.
 */
public class FirmUpdateDialog_ViewBinding implements Unbinder {
  private FirmUpdateDialog target;

  @UiThread
  public FirmUpdateDialog_ViewBinding(FirmUpdateDialog target, View source) {
    this.target = target;

    // All three ids are required, so a missing one fails binding at once rather than leaving a
    // null field.
    target.mProgressCircle = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'mProgressCircle'", ProgressBar.class);
    target.mConnectingTag = Utils.findRequiredViewAsType(source, R.id.connecting_tag, "field 'mConnectingTag'", TextView.class);
    target.mConnectingSecond = Utils.findRequiredViewAsType(source, R.id.connecting_second, "field 'mConnectingSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmUpdateDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressCircle = null;
    target.mConnectingTag = null;
    target.mConnectingSecond = null;
  }
}
