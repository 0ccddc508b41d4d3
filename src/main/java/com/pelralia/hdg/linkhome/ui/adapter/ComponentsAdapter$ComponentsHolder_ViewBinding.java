/*
 * Connects a ComponentsHolder to the views of one inflated row. The constructor finds each
 * required child by id, stores it in the holder's fields, and sends taps on the root view through
 * a debouncing listener to the holder's OnClicked. unbind undoes this by clearing the holder's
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

public class ComponentsAdapter$ComponentsHolder_ViewBinding implements Unbinder {
  private ComponentsAdapter.ComponentsHolder holder;

  private View rootView;

  @UiThread
  public ComponentsAdapter$ComponentsHolder_ViewBinding(final ComponentsAdapter.ComponentsHolder holder, View source) {
    this.holder = holder;

    View view;
    // findRequiredView throws if the id is missing from the row layout. The description string
    // names the field and the click method for that error message.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'OnClicked'");
    holder.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    // The root view is kept here so that unbind can still remove the click listener after the
    // holder's fields have been set to null.
    rootView = view;
    // ButterKnife's DebouncingOnClickListener ignores quick repeat taps. This stops two rapid taps
    // from firing OnClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.OnClicked(p0);
      }
    });
    holder.mDoorBellIcon = Utils.findRequiredViewAsType(source, R.id.door_bell_icon, "field 'mDoorBellIcon'", ImageView.class);
    holder.mDoorBellName = Utils.findRequiredViewAsType(source, R.id.door_bell_name, "field 'mDoorBellName'", TextView.class);
    holder.mDoorBellBattery = Utils.findRequiredViewAsType(source, R.id.door_bell_battery, "field 'mDoorBellBattery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComponentsAdapter.ComponentsHolder holder = this.holder;
    // The first call sets holder to null, so a second call to unbind ends up here and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mRootView = null;
    holder.mDoorBellIcon = null;
    holder.mDoorBellName = null;
    holder.mDoorBellBattery = null;

    // Removing the listener drops the anonymous class's reference to the holder, which it captured
    // in the constructor.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
