/*
 * Connects CurtainHolder's thirteen view fields to views looked up by id in the item view, and
 * sends clicks on five of them (up, stop, down, detail and root) to CurtainHolder.OnClicked, which
 * tells them apart by id. unbind undoes this by nulling every field and detaching each of the five
 * click listeners. Once the countdown field is null, CurtainHolder.updateCountdown returns at
 * once, so a timer that is still ticking leaves the released view alone.
 */
package com.pelralia.hdg.linkhome.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;
import com.pelralia.hdg.linkhome.ui.widget.color.CornerLabelView;

public class CurtainHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; null here means the bindings were already released.
   */
  private CurtainHolder target;

  /**
   * The five clickable views are kept here as well, so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewCurtainUp;

  private View viewCurtainStop;

  private View viewCurtainDown;

  private View viewMemberDetail;

  private View viewRootView;

  @UiThread
  public CurtainHolder_ViewBinding(final CurtainHolder target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is absent or points to another view type, so construction
    // fails at once if the layout lacks any of the thirteen ids.
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.member_icon, "field 'mMemberIcon'", CircleImageView.class);
    target.mMemberState = Utils.findRequiredViewAsType(source, R.id.member_state, "field 'mMemberState'", TextView.class);
    // Clickable views are first fetched untyped, so the same view can be cast into the field,
    // saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.member_curtain_up, "field 'mMemberCurtainUp' and method 'OnClicked'");
    target.mMemberCurtainUp = Utils.castView(view, R.id.member_curtain_up, "field 'mMemberCurtainUp'", ImageButton.class);
    viewCurtainUp = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap on a curtain button calls OnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_curtain_stop, "field 'mMemberCurtainStop' and method 'OnClicked'");
    target.mMemberCurtainStop = Utils.castView(view, R.id.member_curtain_stop, "field 'mMemberCurtainStop'", ImageButton.class);
    viewCurtainStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_curtain_down, "field 'mMemberCurtainDown' and method 'OnClicked'");
    target.mMemberCurtainDown = Utils.castView(view, R.id.member_curtain_down, "field 'mMemberCurtainDown'", ImageButton.class);
    viewCurtainDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    target.mCurtainControl = Utils.findRequiredViewAsType(source, R.id.curtain_control, "field 'mCurtainControl'", LinearLayout.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'mMemberName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_detail, "field 'mMemberDetail' and method 'OnClicked'");
    target.mMemberDetail = Utils.castView(view, R.id.member_detail, "field 'mMemberDetail'", ImageButton.class);
    viewMemberDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    target.mMemberManualSort = Utils.findRequiredViewAsType(source, R.id.member_manual_sort, "field 'mMemberManualSort'", ImageView.class);
    target.mMemberTimer = Utils.findRequiredViewAsType(source, R.id.member_timer, "field 'mMemberTimer'", ImageView.class);
    target.mMemberCountdown = Utils.findRequiredViewAsType(source, R.id.member_countdown, "field 'mMemberCountdown'", TextView.class);
    target.mMemberColor = Utils.findRequiredViewAsType(source, R.id.member_color, "field 'mMemberColor'", CornerLabelView.class);
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'OnClicked'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    viewRootView = view;
    // This is the last of five listeners that all forward to the same OnClicked, which dispatches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurtainHolder target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberIcon = null;
    target.mMemberState = null;
    target.mMemberCurtainUp = null;
    target.mMemberCurtainStop = null;
    target.mMemberCurtainDown = null;
    target.mCurtainControl = null;
    target.mMemberName = null;
    target.mMemberDetail = null;
    target.mMemberManualSort = null;
    target.mMemberTimer = null;
    target.mMemberCountdown = null;
    target.mMemberColor = null;
    target.mRootView = null;

    // Listeners are removed through the saved views, because the target's matching fields were
    // nulled just above.
    viewCurtainUp.setOnClickListener(null);
    viewCurtainUp = null;
    viewCurtainStop.setOnClickListener(null);
    viewCurtainStop = null;
    viewCurtainDown.setOnClickListener(null);
    viewCurtainDown = null;
    viewMemberDetail.setOnClickListener(null);
    viewMemberDetail = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
