/*
 * Binds LightDetailActivity's view fields to views found by id under the given root and routes
 * clicks on the mode label and the name to OnViewClicked. Each required lookup throws if the id is
 * missing or the view has the wrong type, and uses the quoted field text in the message. unbind
 * reverses everything, so the activity's view fields are null afterwards.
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
import com.pelralia.hdg.linkhome.ui.widget.light.LightOperateView;

public class LightDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LightDetailActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View lightModelTvView;

  private View lightNameView;

  @UiThread
  public LightDetailActivity_ViewBinding(final LightDetailActivity target, View source) {
    this.target = target;

    View view;
    // One view lookup serves both the field and the click listener for the same id.
    view = Utils.findRequiredView(source, R.id.light_model_tv, "field 'mLightModelTv' and method 'OnViewClicked'");
    target.mLightModelTv = Utils.castView(view, R.id.light_model_tv, "field 'mLightModelTv'", TextView.class);
    lightModelTvView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, then forwards to OnViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClicked(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
    target.mLightIcon = Utils.findRequiredViewAsType(source, R.id.light_icon, "field 'mLightIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.light_name, "field 'mLightName' and method 'OnViewClicked'");
    target.mLightName = Utils.castView(view, R.id.light_name, "field 'mLightName'", TextView.class);
    lightNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClicked(v);
      }
    });
    target.mLightModel = Utils.findRequiredViewAsType(source, R.id.light_model, "field 'mLightModel'", ImageView.class);
    target.mLightControlView = Utils.findRequiredViewAsType(source, R.id.light_control_view, "field 'mLightControlView'", LightOperateView.class);
    target.mLightSetView = Utils.findRequiredViewAsType(source, R.id.light_set_view, "field 'mLightSetView'", FrameLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightDetailActivity target = this.target;
    // A second unbind throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightModelTv = null;
    target.mTitleBar = null;
    target.mLightIcon = null;
    target.mLightName = null;
    target.mLightModel = null;
    target.mLightControlView = null;
    target.mLightSetView = null;
    target.mSwipeRefreshLayout = null;

    // Clearing the listeners removes the views' references to the activity along with the field
    // references above.
    lightModelTvView.setOnClickListener(null);
    lightModelTvView = null;
    lightNameView.setOnClickListener(null);
    lightNameView = null;
  }
}
