/*
 * Binds the views of the panic-list layout into a PanicFragment's fields and routes four clickable
 * views to its onViewClicked. Each required view is looked up by id in the given root and cast to
 * the field's type; the clickable ones get debounced listeners and are also kept here so unbind
 * can detach those listeners. unbind nulls every field it set on the fragment, and a second call
 * throws.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class PanicFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as released.
   */
  private PanicFragment target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View viewLayoutAddMember;

  private View viewAllPanicOn;

  private View viewAllPanicOff;

  private View viewMoreFunction;

  /**
   * Must run on the main thread. Each required lookup throws if the id is missing from source, and
   * the quoted text names the field or method in the error.
   */
  @UiThread
  public PanicFragment_ViewBinding(final PanicFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mNoLightText = Utils.findRequiredViewAsType(source, R.id.no_light_text, "field 'mNoLightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_add_member, "field 'mLayoutAddMember' and method 'onViewClicked'");
    target.mLayoutAddMember = Utils.castView(view, R.id.layout_add_member, "field 'mLayoutAddMember'", TextView.class);
    viewLayoutAddMember = view;
    // The debouncing listener filters out rapid repeated clicks before the fragment sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RecyclerView.class);
    target.mDataView = Utils.findRequiredViewAsType(source, R.id.data_view, "field 'mDataView'", LinearLayout.class);
    // Both all-panic buttons share onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.all_panic_on, "field 'mAllPanicOn' and method 'onViewClicked'");
    target.mAllPanicOn = Utils.castView(view, R.id.all_panic_on, "field 'mAllPanicOn'", Button.class);
    viewAllPanicOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_panic_off, "field 'mAllPanicOff' and method 'onViewClicked'");
    target.mAllPanicOff = Utils.castView(view, R.id.all_panic_off, "field 'mAllPanicOff'", Button.class);
    viewAllPanicOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAllPanicLayout = Utils.findRequiredViewAsType(source, R.id.all_panic_layout, "field 'mAllPanicLayout'", LinearLayout.class);
    // The more-function view has no field on the fragment; it is bound only for its click, so this
    // reference is the only one unbind can use.
    view = Utils.findRequiredView(source, R.id.more_function, "method 'onViewClicked'");
    viewMoreFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PanicFragment target = this.target;
    // A repeated call fails here before touching the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's null checks in onPanicModeChanged return early instead of touching
    // released buttons.
    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mNoLightText = null;
    target.mLayoutAddMember = null;
    target.mDataLayout = null;
    target.mDataView = null;
    target.mAllPanicOn = null;
    target.mAllPanicOff = null;
    target.mAllPanicLayout = null;
    // Detaching the listeners stops released views from calling onViewClicked on the fragment.
    viewLayoutAddMember.setOnClickListener(null);
    viewLayoutAddMember = null;
    viewAllPanicOn.setOnClickListener(null);
    viewAllPanicOn = null;
    viewAllPanicOff.setOnClickListener(null);
    viewAllPanicOff = null;
    viewMoreFunction.setOnClickListener(null);
    viewMoreFunction = null;
  }
}
