/*
 * Connects BellHolder's seven view fields to views looked up by id in the item view, and sends
 * clicks on the root and detail views to BellHolder.onViewClicked. unbind reverses this by nulling
 * the fields and removing both click listeners. The two clickable views are also kept in fields of
 * their own, so unbind can still reach them after the holder's fields are cleared.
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
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;

public class BellHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings were already released.
   */
  private BellHolder target;

  private View viewMemberDetail;

  private View viewRootView;

  @UiThread
  public BellHolder_ViewBinding(final BellHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, so the
    // layout must contain all seven ids.
    target.mMemberManualSort = Utils.findRequiredViewAsType(source, R.id.member_manual_sort, "field 'mMemberManualSort'", ImageView.class);
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.member_icon, "field 'mMemberIcon'", CircleImageView.class);
    target.mMemberState = Utils.findRequiredViewAsType(source, R.id.member_state, "field 'mMemberState'", TextView.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'mMemberName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_detail, "field 'mMemberDetail' and method 'onViewClicked'");
    target.mMemberDetail = Utils.castView(view, R.id.member_detail, "field 'mMemberDetail'", ImageButton.class);
    viewMemberDetail = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onViewClicked'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLowIcon = Utils.findRequiredViewAsType(source, R.id.low_icon, "field 'mLowIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellHolder target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberManualSort = null;
    target.mMemberIcon = null;
    target.mMemberState = null;
    target.mMemberName = null;
    target.mMemberDetail = null;
    target.mRootView = null;
    target.mLowIcon = null;

    // Listeners are removed through the saved views, because the target's fields were nulled just
    // above.
    viewMemberDetail.setOnClickListener(null);
    viewMemberDetail = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
