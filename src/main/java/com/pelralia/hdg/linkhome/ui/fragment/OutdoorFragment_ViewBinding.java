/*
 * Binds the views of an outdoor-device detail layout into an OutdoorFragment's fields and sends
 * their clicks back to it. The constructor looks up each view by id in the given root, casts it to
 * the field's type and stores it on the fragment. Four clickable views also get debounced click
 * listeners, and this object keeps its own reference to each of them so that unbind can detach the
 * listeners. unbind may be called only once; after it, the fragment holds none of these views.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class OutdoorFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private OutdoorFragment target;

  /**
   * Kept only so unbind can remove the click listener after the fragment's own field has been
   * nulled.
   */
  private View viewDetailSocketSwitch;

  private View viewDetailCountdownInfo;

  private View viewDetailMaxOnTime;

  private View viewDetailMaxOnSwitch;

  /**
   * Must run on the main thread. Each required lookup throws if the id is absent from source, and
   * the quoted description names the field or method in that error.
   */
  @UiThread
  public OutdoorFragment_ViewBinding(final OutdoorFragment target, View source) {
    this.target = target;

    View view;
    // The socket switch is the only view wired to onClicked; the countdown info, max-on time and
    // max-on switch views all go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.detail_socket_switch, "field 'mDetailSocketSwitch' and method 'onClicked'");
    target.mDetailSocketSwitch = Utils.castView(view, R.id.detail_socket_switch, "field 'mDetailSocketSwitch'", ImageButton.class);
    viewDetailSocketSwitch = view;
    // The debouncing listener filters out rapid repeated clicks before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // The countdown time text is bound without a listener, between two clickable views.
    target.mDetailCountdownTime = Utils.findRequiredViewAsType(source, R.id.detail_countdown_time, "field 'mDetailCountdownTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_countdown_info, "field 'mDetailCountdownInfo' and method 'onViewClicked'");
    target.mDetailCountdownInfo = Utils.castView(view, R.id.detail_countdown_info, "field 'mDetailCountdownInfo'", RelativeLayout.class);
    viewDetailCountdownInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_max_on_time, "field 'mDetailMaxOnTime' and method 'onViewClicked'");
    target.mDetailMaxOnTime = Utils.castView(view, R.id.detail_max_on_time, "field 'mDetailMaxOnTime'", TextView.class);
    viewDetailMaxOnTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_max_on_switch, "field 'mDetailMaxOnSwitch' and method 'onViewClicked'");
    target.mDetailMaxOnSwitch = Utils.castView(view, R.id.detail_max_on_switch, "field 'mDetailMaxOnSwitch'", ImageButton.class);
    viewDetailMaxOnSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The no-timer text, timer list and refresh layout are bound as plain fields with no click
    // handling.
    target.mDetailNoTimer = Utils.findRequiredViewAsType(source, R.id.detail_no_timer, "field 'mDetailNoTimer'", TextView.class);
    target.mDetailTimerList = Utils.findRequiredViewAsType(source, R.id.detail_timer_list, "field 'mDetailTimerList'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutdoorFragment target = this.target;
    // A second call fails here instead of reaching the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailSocketSwitch = null;
    target.mDetailCountdownTime = null;
    target.mDetailCountdownInfo = null;
    target.mDetailMaxOnTime = null;
    target.mDetailMaxOnSwitch = null;
    target.mDetailNoTimer = null;
    target.mDetailTimerList = null;
    target.mRefreshLayout = null;
    // Removing the listeners keeps the views from calling into a fragment whose fields are now
    // null.
    viewDetailSocketSwitch.setOnClickListener(null);
    viewDetailSocketSwitch = null;
    viewDetailCountdownInfo.setOnClickListener(null);
    viewDetailCountdownInfo = null;
    viewDetailMaxOnTime.setOnClickListener(null);
    viewDetailMaxOnTime = null;
    viewDetailMaxOnSwitch.setOnClickListener(null);
    viewDetailMaxOnSwitch = null;
  }
}
