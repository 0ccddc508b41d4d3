/*
 * Binds the views of BaseDetailActivity's layout into its fields and sends clicks on five of them
 * (icon, name, countdown info, max-on time, max-on switch) to the activity's single onViewClicked
 * method. The constructor looks up every view in the given source hierarchy and fails at once if a
 * required id is missing or has the wrong type. unbind undoes the work: it clears the activity's
 * view fields, removes the five click listeners and may run only once per binding.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BaseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings were already cleared, which is
   * what the guard in unbind checks.
   */
  private BaseDetailActivity target;

  /**
   * This field and the four below keep the clickable views so unbind can remove their listeners
   * after the activity's own fields have been nulled.
   */
  private View detailIconView;

  private View detailNameView;

  private View detailCountdownInfoView;

  private View detailMaxOnTimeView;

  private View detailMaxOnSwitchView;

  @UiThread
  public BaseDetailActivity_ViewBinding(final BaseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
    // Lookup and cast are split for clickable views because the raw view is needed twice: once for
    // the typed field and once to attach the listener.
    view = Utils.findRequiredView(source, R.id.detail_icon, "field 'mDetailIcon' and method 'onViewClicked'");
    target.mDetailIcon = Utils.castView(view, R.id.detail_icon, "field 'mDetailIcon'", CircleImageView.class);
    detailIconView = view;
    // The debouncing listener drops a click that follows another too quickly; every clickable view
    // forwards to the same onViewClicked, so that method must branch on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_name, "field 'mDetailName' and method 'onViewClicked'");
    target.mDetailName = Utils.castView(view, R.id.detail_name, "field 'mDetailName'", TextView.class);
    detailNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views bound only as fields get no listener, so they need no entry in unbind beyond having
    // their field nulled.
    target.mDetailBaseInfo = Utils.findRequiredViewAsType(source, R.id.detail_base_info, "field 'mDetailBaseInfo'", RelativeLayout.class);
    target.mDetailCountdownTime = Utils.findRequiredViewAsType(source, R.id.detail_countdown_time, "field 'mDetailCountdownTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_countdown_info, "field 'mDetailCountdownInfo' and method 'onViewClicked'");
    target.mDetailCountdownInfo = Utils.castView(view, R.id.detail_countdown_info, "field 'mDetailCountdownInfo'", RelativeLayout.class);
    detailCountdownInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_max_on_time, "field 'mDetailMaxOnTime' and method 'onViewClicked'");
    target.mDetailMaxOnTime = Utils.castView(view, R.id.detail_max_on_time, "field 'mDetailMaxOnTime'", TextView.class);
    detailMaxOnTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_max_on_switch, "field 'mDetailMaxOnSwitch' and method 'onViewClicked'");
    target.mDetailMaxOnSwitch = Utils.castView(view, R.id.detail_max_on_switch, "field 'mDetailMaxOnSwitch'", ImageButton.class);
    detailMaxOnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mDetailTimerList = Utils.findRequiredViewAsType(source, R.id.detail_timer_list, "field 'mDetailTimerList'", SwipeMenuRecyclerView.class);
    target.mDetailNoTimer = Utils.findRequiredViewAsType(source, R.id.detail_no_timer, "field 'mDetailNoTimer'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mMaxOnLayout = Utils.findRequiredViewAsType(source, R.id.max_on_layout, "field 'mMaxOnLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDetailActivity target = this.target;
    // A second unbind call throws instead of silently passing; the target is captured and cleared
    // first so later calls see null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets it drop its view references after teardown.
    target.mTitleBar = null;
    target.mDetailIcon = null;
    target.mDetailName = null;
    target.mDetailBaseInfo = null;
    target.mDetailCountdownTime = null;
    target.mDetailCountdownInfo = null;
    target.mDetailMaxOnTime = null;
    target.mDetailMaxOnSwitch = null;
    target.mDetailTimerList = null;
    target.mDetailNoTimer = null;
    target.mRefreshLayout = null;
    target.mMaxOnLayout = null;

    // Removing each listener releases its reference to the activity; this needs the view fields to
    // be set, i.e. the constructor must have finished.
    detailIconView.setOnClickListener(null);
    detailIconView = null;
    detailNameView.setOnClickListener(null);
    detailNameView = null;
    detailCountdownInfoView.setOnClickListener(null);
    detailCountdownInfoView = null;
    detailMaxOnTimeView.setOnClickListener(null);
    detailMaxOnTimeView = null;
    detailMaxOnSwitchView.setOnClickListener(null);
    detailMaxOnSwitchView = null;
  }
}
