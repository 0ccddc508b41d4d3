/*
 * Binds the garden light detail screen's views into the activity's fields and routes clicks on the
 * model label and the name label to its OnViewClicked handler. The constructor looks up each
 * required view in the given root and keeps the two clickable views so unbind can detach their
 * listeners. Calling unbind clears the listeners and fields, and it may run only once per binding.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.light.GardenControlView;

public class GardenLightDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to detect a second call.
   */
  private GardenLightDetailActivity activity;

  /**
   * Kept only so unbind can remove the click listener; the field on the activity is cleared
   * separately.
   */
  private View lightModelView;

  private View lightNameView;

  @UiThread
  public GardenLightDetailActivity_ViewBinding(final GardenLightDetailActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView fails with an error naming this description if the layout lacks the id, so
    // a renamed id breaks at bind time, not later.
    view = Utils.findRequiredView(source, R.id.light_model_tv, "field 'mLightModelTv' and method 'OnViewClicked'");
    activity.mLightModelTv = Utils.castView(view, R.id.light_model_tv, "field 'mLightModelTv'", TextView.class);
    lightModelView = view;
    // Both clickable labels share one handler, so OnViewClicked must tell them apart by the
    // clicked view's id; the debouncing listener drops repeated clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.OnViewClicked(clickedView);
      }
    });
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
    activity.mLightIcon = Utils.findRequiredViewAsType(source, R.id.light_icon, "field 'mLightIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.light_name, "field 'mLightName' and method 'OnViewClicked'");
    activity.mLightName = Utils.castView(view, R.id.light_name, "field 'mLightName'", TextView.class);
    lightNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.OnViewClicked(clickedView);
      }
    });
    activity.mLightModel = Utils.findRequiredViewAsType(source, R.id.light_model, "field 'mLightModel'", ImageView.class);
    activity.mLightControlView = Utils.findRequiredViewAsType(source, R.id.light_control_view, "field 'mLightControlView'", GardenControlView.class);
    activity.mLightSetView = Utils.findRequiredViewAsType(source, R.id.light_set_view, "field 'mLightSetView'", FrameLayout.class);
    activity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GardenLightDetailActivity target = activity;
    // A second unbind throws instead of silently running again on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    lightModelView.setOnClickListener(null);
    lightModelView = null;
    lightNameView.setOnClickListener(null);
    lightNameView = null;

    // Nulling every bound field lets the activity stop holding the view tree after unbind.
    target.mLightModelTv = null;
    target.mTitleBar = null;
    target.mLightIcon = null;
    target.mLightName = null;
    target.mLightModel = null;
    target.mLightControlView = null;
    target.mLightSetView = null;
    target.mSwipeRefreshLayout = null;
  }
}
