/*
 * Connects GroupCurtainHolder's view fields and click handling to a row view. The constructor
 * looks each view up by id in source, casts it to the field's type and stores it in the holder.
 * For the up, stop, down and detail buttons it also keeps a reference and installs a debouncing
 * click listener that calls the holder's OnClicked. ButterKnife.bind in the holder's constructor
 * creates this object, and unbind reverses the wiring by clearing every holder field and removing
 * the four listeners.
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

public class GroupCurtainHolder_ViewBinding implements Unbinder {
  private GroupCurtainHolder target;

  /**
   * The button references are kept only so unbind can detach their listeners.
   */
  private View curtainUpView;

  private View curtainStopView;

  private View curtainDownView;

  private View detailView;

  @UiThread
  public GroupCurtainHolder_ViewBinding(final GroupCurtainHolder target, View source) {
    this.target = target;

    View view;
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.member_icon, "field 'mMemberIcon'", CircleImageView.class);
    target.mMemberState = Utils.findRequiredViewAsType(source, R.id.member_state, "field 'mMemberState'", TextView.class);
    // The description names both the field and the method, so an error points at both uses of this
    // id.
    view = Utils.findRequiredView(source, R.id.member_curtain_up, "field 'mMemberCurtainUp' and method 'OnClicked'");
    target.mMemberCurtainUp = Utils.castView(view, R.id.member_curtain_up, "field 'mMemberCurtainUp'", ImageButton.class);
    curtainUpView = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_curtain_stop, "field 'mMemberCurtainStop' and method 'OnClicked'");
    target.mMemberCurtainStop = Utils.castView(view, R.id.member_curtain_stop, "field 'mMemberCurtainStop'", ImageButton.class);
    curtainStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_curtain_down, "field 'mMemberCurtainDown' and method 'OnClicked'");
    target.mMemberCurtainDown = Utils.castView(view, R.id.member_curtain_down, "field 'mMemberCurtainDown'", ImageButton.class);
    curtainDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    // Plain lookups with no listener, for views that are only shown, hidden or filled in.
    target.mCurtainControl = Utils.findRequiredViewAsType(source, R.id.curtain_control, "field 'mCurtainControl'", LinearLayout.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'mMemberName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_detail, "field 'mMemberDetail' and method 'OnClicked'");
    target.mMemberDetail = Utils.castView(view, R.id.member_detail, "field 'mMemberDetail'", ImageButton.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    target.mMemberManualSort = Utils.findRequiredViewAsType(source, R.id.member_manual_sort, "field 'mMemberManualSort'", ImageView.class);
    target.mMemberTimer = Utils.findRequiredViewAsType(source, R.id.member_timer, "field 'mMemberTimer'", ImageView.class);
    target.mMemberCountdown = Utils.findRequiredViewAsType(source, R.id.member_countdown, "field 'mMemberCountdown'", TextView.class);
    target.mMemberColor = Utils.findRequiredViewAsType(source, R.id.member_color, "field 'mMemberColor'", CornerLabelView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCurtainHolder target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, which is why updateCountdown checks its label
    // for null.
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

    // Removing the listeners stops the buttons from keeping a reference back to the holder.
    curtainUpView.setOnClickListener(null);
    curtainUpView = null;
    curtainStopView.setOnClickListener(null);
    curtainStopView = null;
    curtainDownView.setOnClickListener(null);
    curtainDownView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
