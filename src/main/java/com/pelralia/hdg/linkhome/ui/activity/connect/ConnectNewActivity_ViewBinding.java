/*
 * ButterKnife binding for ConnectNewActivity. The constructor fills each @BindView field from the
 * inflated view and fails when an id is missing or has the wrong type. It routes debounced clicks
 * on the four buttons to onClicked, which switches on the view id. The button views are kept in
 * fields so unbind can detach their listeners; unbind then clears every bound field and the target
 * reference, and it may run only once.
 */
package com.pelralia.hdg.linkhome.ui.activity.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class ConnectNewActivity_ViewBinding implements Unbinder {
  private ConnectNewActivity target;

  /**
   * Kept only for unbind, so the listener set in the constructor can be removed.
   */
  private View searchDeleteView;

  private View searchBtnView;

  private View cancelBtnView;

  private View connectBtnView;

  @UiThread
  public ConnectNewActivity_ViewBinding(final ConnectNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted name appears in that error message.
    target.mLedLight = Utils.findRequiredViewAsType(source, R.id.led_light, "field 'mLedLight'", ImageView.class);
    target.mSearchLeftTime = Utils.findRequiredViewAsType(source, R.id.search_left_time, "field 'mSearchLeftTime'", TextView.class);
    // Clickable views use findRequiredView, so one lookup supplies both the listener target and,
    // after castView, the typed field.
    view = Utils.findRequiredView(source, R.id.search_delete, "field 'mSearchDelete' and method 'onClicked'");
    target.mSearchDelete = Utils.castView(view, R.id.search_delete, "field 'mSearchDelete'", ImageButton.class);
    searchDeleteView = view;
    // The debouncing listener ignores a rapid second click, so onClicked sees one tap rather than
    // two back-to-back starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // Views without click handling are bound directly, and the order of these lookups has no
    // effect on the result.
    target.mSearchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'mSearchTitle'", RelativeLayout.class);
    target.mCircleRotateProgress = Utils.findRequiredViewAsType(source, R.id.circle_rotate_progress, "field 'mCircleRotateProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClicked'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", Button.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.mConnectLoadView = Utils.findRequiredViewAsType(source, R.id.connect_load_view, "field 'mConnectLoadView'", RelativeLayout.class);
    target.mRvConnectData = Utils.findRequiredViewAsType(source, R.id.rv_connect_data, "field 'mRvConnectData'", RecyclerView.class);
    target.mConnectProgressText = Utils.findRequiredViewAsType(source, R.id.connect_progress_text, "field 'mConnectProgressText'", TextView.class);
    target.mConnectProgressBar = Utils.findRequiredViewAsType(source, R.id.connect_progress_bar, "field 'mConnectProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'mConnectBtn' and method 'onClicked'");
    target.mConnectBtn = Utils.castView(view, R.id.connect_btn, "field 'mConnectBtn'", Button.class);
    connectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.mConnectFootView = Utils.findRequiredViewAsType(source, R.id.connect_foot_view, "field 'mConnectFootView'", FrameLayout.class);
    target.mConnectListView = Utils.findRequiredViewAsType(source, R.id.connect_list_view, "field 'mConnectListView'", RelativeLayout.class);
    target.mSearchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'mSearchProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectNewActivity target = this.target;
    // Throws on a second call instead of touching state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to the layout views.
    target.mLedLight = null;
    target.mSearchLeftTime = null;
    target.mSearchDelete = null;
    target.mSearchTitle = null;
    target.mCircleRotateProgress = null;
    target.mSearchBtn = null;
    target.mConnectLoadView = null;
    target.mRvConnectData = null;
    target.mConnectProgressText = null;
    target.mConnectProgressBar = null;
    target.mCancelBtn = null;
    target.mConnectBtn = null;
    target.mConnectFootView = null;
    target.mConnectListView = null;
    target.mSearchProgress = null;

    // Each anonymous listener holds the target activity, so removing the listeners releases it.
    searchDeleteView.setOnClickListener(null);
    searchDeleteView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    connectBtnView.setOnClickListener(null);
    connectBtnView = null;
  }
}
