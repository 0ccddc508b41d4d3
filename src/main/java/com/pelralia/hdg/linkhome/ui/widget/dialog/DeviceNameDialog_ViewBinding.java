package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

/**
 * Adds the title, the name field and this class's own confirm field on top of the base binding.
 * The base binding has already bound the same title and confirm views to the base fields.
 */
public class DeviceNameDialog_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DeviceNameDialog target;

  @UiThread
  public DeviceNameDialog_ViewBinding(DeviceNameDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitle'", TextView.class);
    target.mSetName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'mSetName'", EditText.class);
    target.mDialogConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'mDialogConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceNameDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSetName = null;
    target.mDialogConfirm = null;

    // The subclass fields are nulled first; super.unbind then clears the base fields and removes
    // the click listeners.
    super.unbind();
  }
}
