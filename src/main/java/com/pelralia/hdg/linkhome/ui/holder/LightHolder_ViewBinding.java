/*
 * Binds a LightHolder's row views: each is looked up by id in the row's view tree, checked against
 * the expected widget type, and stored in the holder's fields. Three of them (the detail button,
 * the panic icon and the root layout) send clicks to the holder's onViewClicked through debouncing
 * listeners. The constructor does all the binding, and unbind reverses it by clearing the fields
 * and detaching those three listeners. Only the first unbind succeeds; a second one throws.
 */
package com.pelralia.hdg.linkhome.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class LightHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private LightHolder target;

  private View viewRootView;

  private View viewMemberDetail;

  /**
   * Each clickable view is also kept here, so its listener can be removed in unbind without going
   * through the holder's fields.
   */
  private View viewLightPanicIv;

  @UiThread
  public LightHolder_ViewBinding(final LightHolder target, View source) {
    this.target = target;

    // Reused for each of the three views that need both a typed field and a click listener.
    View view;
    // A missing id or a wrong widget type makes this throw, with the quoted field name in the
    // message.
    target.mMemberManualSort = Utils.findRequiredViewAsType(source, R.id.member_manual_sort, "field 'mMemberManualSort'", ImageView.class);
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.member_icon, "field 'mMemberIcon'", ImageView.class);
    target.mMemberState = Utils.findRequiredViewAsType(source, R.id.member_state, "field 'mMemberState'", TextView.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'mMemberName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_detail, "field 'mMemberDetail' and method 'onViewClicked'");
    target.mMemberDetail = Utils.castView(view, R.id.member_detail, "field 'mMemberDetail'", ImageButton.class);
    viewMemberDetail = view;
    // The debouncing listener ignores further clicks until the pending one is handled, so rapid
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMemberTimer = Utils.findRequiredViewAsType(source, R.id.member_timer, "field 'mMemberTimer'", ImageView.class);
    // The panic icon is an ImageView that still gets a click listener; onViewClicked maps its id
    // to onPanicClick.
    view = Utils.findRequiredView(source, R.id.light_panic_iv, "field 'mLightPanicIv' and method 'onViewClicked'");
    target.mLightPanicIv = Utils.castView(view, R.id.light_panic_iv, "field 'mLightPanicIv'", ImageView.class);
    viewLightPanicIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onViewClicked'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    viewRootView = view;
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
    LightHolder target = this.target;
    // Fails on the second call instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberManualSort = null;
    target.mMemberIcon = null;
    target.mMemberState = null;
    target.mMemberName = null;
    target.mMemberDetail = null;
    target.mMemberTimer = null;
    target.mLightPanicIv = null;
    target.mRootView = null;

    // Detaching all three listeners drops their references to the holder, which the nulled fields
    // alone would not do.
    viewMemberDetail.setOnClickListener(null);
    viewMemberDetail = null;
    viewLightPanicIv.setOnClickListener(null);
    viewLightPanicIv = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
