/*
 * Binds a GroupHolder's row views: each is looked up by id in the row's view tree, checked against
 * the expected widget type, and stored in the holder's fields. The detail button and the root
 * layout both send clicks to the holder's onViewClicked through debouncing listeners. The
 * constructor does all the binding at once, and unbind undoes it by clearing the holder's fields
 * and detaching both listeners. unbind can succeed only once per binding, because the second call
 * finds the target already cleared and throws.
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
import com.pelralia.hdg.linkhome.ui.widget.color.CornerLabelView;

public class GroupHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind nulls it, and that null is how a repeated unbind is
   * detected.
   */
  private GroupHolder target;

  /**
   * The clickable views are kept here as well, so unbind can remove their listeners after the
   * holder's fields have been nulled.
   */
  private View viewMemberDetail;

  private View viewRootView;

  @UiThread
  public GroupHolder_ViewBinding(final GroupHolder target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mMemberManualSort = Utils.findRequiredViewAsType(source, R.id.member_manual_sort, "field 'mMemberManualSort'", ImageView.class);
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.member_icon, "field 'mMemberIcon'", CircleImageView.class);
    target.mMemberState = Utils.findRequiredViewAsType(source, R.id.member_state, "field 'mMemberState'", TextView.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'mMemberName'", TextView.class);
    target.mMemberCountdown = Utils.findRequiredViewAsType(source, R.id.member_countdown, "field 'mMemberCountdown'", TextView.class);
    // Fetched untyped first so the same reference can be cast into the field and also given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.member_detail, "field 'mMemberDetail' and method 'onViewClicked'");
    target.mMemberDetail = Utils.castView(view, R.id.member_detail, "field 'mMemberDetail'", ImageButton.class);
    viewMemberDetail = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the pending one has
    // been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMemberTimer = Utils.findRequiredViewAsType(source, R.id.member_timer, "field 'mMemberTimer'", ImageView.class);
    target.mMemberColor = Utils.findRequiredViewAsType(source, R.id.member_color, "field 'mMemberColor'", CornerLabelView.class);
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onViewClicked'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    viewRootView = view;
    // Root and detail clicks reach the same onViewClicked, which must tell them apart by the
    // view's id.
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
    GroupHolder target = this.target;
    // A second unbind fails here instead of silently touching views that are already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding counts as finished even if a later
    // step throws.
    this.target = null;

    target.mMemberManualSort = null;
    target.mMemberIcon = null;
    target.mMemberState = null;
    target.mMemberName = null;
    target.mMemberCountdown = null;
    target.mMemberDetail = null;
    target.mMemberTimer = null;
    target.mMemberColor = null;
    target.mRootView = null;

    // Removing the listeners drops the anonymous listeners' references to the holder, so the views
    // no longer keep it reachable.
    viewMemberDetail.setOnClickListener(null);
    viewMemberDetail = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
