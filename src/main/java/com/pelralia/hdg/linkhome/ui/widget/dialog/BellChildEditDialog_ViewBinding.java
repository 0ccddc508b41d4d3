/*
 * Extends the base binding with BellChildEditDialog's name field and its two icon radio buttons.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class BellChildEditDialog_ViewBinding extends BaseDialogFragment_ViewBinding {
  private BellChildEditDialog target;

  @UiThread
  public BellChildEditDialog_ViewBinding(BellChildEditDialog target, View source) {
    // The base binding runs first and binds the title, cancel and confirm views and their click
    // routing. Only then does this class add its own views.
    super(target, source);

    this.target = target;

    target.mSetName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'mSetName'", EditText.class);
    target.mIconHorizontal = Utils.findRequiredViewAsType(source, R.id.icon_horizontal, "field 'mIconHorizontal'", RadioButton.class);
    target.mIconVertical = Utils.findRequiredViewAsType(source, R.id.icon_vertical, "field 'mIconVertical'", RadioButton.class);
  }

  @Override
  public void unbind() {
    BellChildEditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetName = null;
    target.mIconHorizontal = null;
    target.mIconVertical = null;

    // This class's fields are cleared first; super.unbind then clears the shared fields and
    // removes the click listeners.
    super.unbind();
  }
}
