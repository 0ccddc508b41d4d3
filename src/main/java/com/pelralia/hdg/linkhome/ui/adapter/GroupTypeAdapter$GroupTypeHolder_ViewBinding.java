/*
 * Connects a GroupTypeHolder to the icon, name and root views of one inflated row. Taps on the
 * root view go through a debouncing listener to the holder's onClicked. unbind clears the holder's
 * fields and the click listener, and it may run only once per binding.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class GroupTypeAdapter$GroupTypeHolder_ViewBinding implements Unbinder {
  private GroupTypeAdapter.GroupTypeHolder holder;

  private View rootView;

  @UiThread
  public GroupTypeAdapter$GroupTypeHolder_ViewBinding(final GroupTypeAdapter.GroupTypeHolder holder,
      View source) {
    this.holder = holder;

    View view;
    holder.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", ImageView.class);
    holder.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    // findRequiredView throws if root_view is missing. The string names both the field and the
    // click method for that error message.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onClicked'");
    holder.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    // The root view is kept so that unbind can remove its listener after the holder's fields have
    // been cleared.
    rootView = view;
    // Quick repeat taps are ignored, so one gesture cannot fire two selections.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTypeAdapter.GroupTypeHolder holder = this.holder;
    // holder is set to null on the first unbind, so a second call lands here and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mDeviceIcon = null;
    holder.mDeviceName = null;
    holder.mRootView = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
