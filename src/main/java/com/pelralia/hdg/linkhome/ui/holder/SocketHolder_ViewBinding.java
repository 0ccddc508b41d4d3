/*
 * Binds a SocketHolder's row views: each is looked up by id in the row's view tree, checked
 * against the expected widget type, and stored in the holder's fields. The detail button and the
 * root layout send clicks to the holder's onViewClicked through debouncing listeners, while the
 * stop button is only stored. The constructor does all the binding at once, and unbind reverses it
 * by clearing every field and detaching the two listeners. Only the first unbind succeeds; a
 * second one throws.
 */
package com.pelralia.hdg.linkhome.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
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

public class SocketHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is how a repeated unbind is detected.
   */
  private SocketHolder target;

  /**
   * Clickable views are also kept here, so unbind can remove their listeners independently of the
   * holder's fields.
   */
  private View viewRootView;

  private View viewMemberDetail;

  @UiThread
  public SocketHolder_ViewBinding(final SocketHolder target, View source) {
    this.target = target;

    // Reused for the two views that need both a typed field and a click listener.
    View view;
    // Throws if the id is missing or the widget type differs, naming the field from the quoted
    // text.
    target.mMemberManualSort = Utils.findRequiredViewAsType(source, R.id.member_manual_sort, "field 'mMemberManualSort'", ImageView.class);
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.member_icon, "field 'mMemberIcon'", CircleImageView.class);
    target.mMemberState = Utils.findRequiredViewAsType(source, R.id.member_state, "field 'mMemberState'", TextView.class);
    target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'mMemberName'", TextView.class);
    target.mMemberCountdown = Utils.findRequiredViewAsType(source, R.id.member_countdown, "field 'mMemberCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_detail, "field 'mMemberDetail' and method 'onViewClicked'");
    target.mMemberDetail = Utils.castView(view, R.id.member_detail, "field 'mMemberDetail'", ImageButton.class);
    viewMemberDetail = view;
    // Debouncing ignores further clicks until the pending one is handled, so a double tap calls
    // onViewClicked once.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The stop button gets a field but no listener, so unbind has nothing of it to detach beyond
    // the field.
    target.mStop = Utils.findRequiredViewAsType(source, R.id.stop, "field 'mStop'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketHolder target = this.target;
    // Fails on the second call instead of acting on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mStop = null;

    // Removing the listeners drops their references to the holder; nulling fields alone would
    // leave those in place.
    viewMemberDetail.setOnClickListener(null);
    viewMemberDetail = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
