/*
 * Connects an IconHolder to the root, chosen-marker, image and name views of one inflated row.
 * Root-view taps go through a debouncing listener to the holder's onClicked. unbind clears the
 * holder's fields and the listener, and it may run only once per binding.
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

public class IconAdapter$IconHolder_ViewBinding implements Unbinder {
  private IconAdapter.IconHolder holder;

  private View rootView;

  @UiThread
  public IconAdapter$IconHolder_ViewBinding(final IconAdapter.IconHolder holder, View source) {
    this.holder = holder;

    View view;
    // findRequiredView throws if root_view is missing. The string names both the field and the
    // click method for that error message.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onClicked'");
    holder.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    rootView = view;
    // Quick repeat taps are ignored. Without this, a double tap could check an icon and then
    // uncheck it straight away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClicked(p0);
      }
    });
    // The chosen marker is only shown or hidden, so it is bound as a plain View with no cast.
    holder.mIconChosenFl = Utils.findRequiredView(source, R.id.icon_chosen_fl, "field 'mIconChosenFl'");
    holder.mIconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'mIconIv'", ImageView.class);
    holder.mIconName = Utils.findRequiredViewAsType(source, R.id.icon_name, "field 'mIconName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IconAdapter.IconHolder holder = this.holder;
    // The first unbind sets holder to null, so calling unbind again throws here.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mRootView = null;
    holder.mIconChosenFl = null;
    holder.mIconIv = null;
    holder.mIconName = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
