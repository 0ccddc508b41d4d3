/*
 * Connects a MsgHolder to the five views of one inflated message row and routes clicks on the
 * delete checkbox to the holder's onClicked. unbind clears the fields and detaches that listener.
 * Each lookup throws with the field name when the id is missing or its view has another type. The
 * click listener set here works alongside the checked-change listener that MsgHolder registers
 * itself, so one tap on the checkbox reaches both.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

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

public class MsgAdapter$MsgHolder_ViewBinding implements Unbinder {
  private MsgAdapter.MsgHolder target;

  private View checkboxView;

  @UiThread
  public MsgAdapter$MsgHolder_ViewBinding(final MsgAdapter.MsgHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.msg_delete_checkbox, "field 'mMsgDeleteCheckbox' and method 'onClicked'");
    target.mMsgDeleteCheckbox = Utils.castView(view, R.id.msg_delete_checkbox, "field 'mMsgDeleteCheckbox'", CheckBox.class);
    // Saved so unbind can remove the click listener after the target's field has been nulled.
    checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.mMsgLayout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'mMsgLayout'", RelativeLayout.class);
    target.mMsgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'mMsgTitle'", TextView.class);
    target.mMsgContent = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'mMsgContent'", TextView.class);
    target.mMsgDate = Utils.findRequiredViewAsType(source, R.id.msg_date, "field 'mMsgDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgAdapter.MsgHolder target = this.target;
    // Guards against a second unbind, so each binding instance can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgDeleteCheckbox = null;
    target.mMsgLayout = null;
    target.mMsgTitle = null;
    target.mMsgContent = null;
    target.mMsgDate = null;

    // Only the click listener is removed; the checked-change listener from MsgHolder's constructor
    // stays on the checkbox.
    checkboxView.setOnClickListener(null);
    checkboxView = null;
  }
}
