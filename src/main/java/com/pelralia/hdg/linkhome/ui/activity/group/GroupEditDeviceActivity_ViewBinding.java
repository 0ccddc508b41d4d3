/*
 * Butter Knife binding for GroupEditDeviceActivity. The constructor finds the device RecyclerView
 * and the edit button, failing if either is missing or of the wrong type, and routes button clicks
 * to onClicked through a debouncing listener that drops rapid repeat clicks. unbind clears both
 * fields and the listener and may run only once.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class GroupEditDeviceActivity_ViewBinding implements Unbinder {
  private GroupEditDeviceActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewBtnEditGroup;

  @UiThread
  public GroupEditDeviceActivity_ViewBinding(final GroupEditDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mRvChooseDevice = Utils.findRequiredViewAsType(source, R.id.rv_choose_device, "field 'mRvChooseDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_group, "field 'mBtnEditGroup' and method 'onClicked'");
    target.mBtnEditGroup = Utils.castView(view, R.id.btn_edit_group, "field 'mBtnEditGroup'", Button.class);
    viewBtnEditGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupEditDeviceActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChooseDevice = null;
    target.mBtnEditGroup = null;

    viewBtnEditGroup.setOnClickListener(null);
    viewBtnEditGroup = null;
  }
}
