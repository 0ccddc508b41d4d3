/*
 * Binds the message centre's views from a source view into MsgCenterActivity's fields and routes
 * clicks on the choose-all checkbox and the delete button to the activity's onClicked handler.
 * Every listed id must exist in the source view with the expected type, or the constructor throws.
 * unbind nulls the activity's fields, then detaches the two listeners through this class's own
 * view references, and it may run only once.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class MsgCenterActivity_ViewBinding implements Unbinder {
  private MsgCenterActivity target;

  /**
   * These views are kept apart from the activity's fields so their listeners can still be removed
   * after those fields are cleared.
   */
  private View chooseAllView;

  private View deleteView;

  @UiThread
  public MsgCenterActivity_ViewBinding(final MsgCenterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.choose_all_btn, "field 'mChooseAllBtn' and method 'onClicked'");
    target.mChooseAllBtn = Utils.castView(view, R.id.choose_all_btn, "field 'mChooseAllBtn'", CheckBox.class);
    chooseAllView = view;
    // Both listeners call the same onClicked, which switches on the view id;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClicked(view);
      }
    });
    target.mNoMessageView = Utils.findRequiredViewAsType(source, R.id.no_message_view, "field 'mNoMessageView'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mMsgRv = Utils.findRequiredViewAsType(source, R.id.msg_rv, "field 'mMsgRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.msg_delete_btn, "field 'mMsgDeleteBtn' and method 'onClicked'");
    target.mMsgDeleteBtn = Utils.castView(view, R.id.msg_delete_btn, "field 'mMsgDeleteBtn'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClicked(view);
      }
    });
    target.mMsgControlView = Utils.findRequiredViewAsType(source, R.id.msg_control_view, "field 'mMsgControlView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgCenterActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChooseAllBtn = null;
    target.mNoMessageView = null;
    target.mRefreshLayout = null;
    target.mMsgRv = null;
    target.mMsgDeleteBtn = null;
    target.mMsgControlView = null;

    // Listeners are detached after the activity's fields are nulled, and the references are then
    // dropped.
    chooseAllView.setOnClickListener(null);
    chooseAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
