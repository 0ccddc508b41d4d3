/*
 * Binds FeedbackDetailActivity's nine view fields from the given root view and sends taps on the
 * delete button to onClicked along with the tapped view; unbind clears every field and the
 * listener, and only once.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class FeedbackDetailActivity_ViewBinding implements Unbinder {
  private FeedbackDetailActivity target;

  /**
   * The only view with a listener, kept so unbind can remove it.
   */
  private View viewFeedbackDelete;

  @UiThread
  public FeedbackDetailActivity_ViewBinding(final FeedbackDetailActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required; a missing id or a view of another type stops binding with an
    // exception.
    target.mFeedbackTime = Utils.findRequiredViewAsType(source, R.id.feedback_time, "field 'mFeedbackTime'", TextView.class);
    target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mFeedbackContent'", TextView.class);
    target.mFeedbackState = Utils.findRequiredViewAsType(source, R.id.feedback_state, "field 'mFeedbackState'", TextView.class);
    target.mLayoutFeedback = Utils.findRequiredViewAsType(source, R.id.layout_feedback, "field 'mLayoutFeedback'", LinearLayout.class);
    target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'mReplyContent'", TextView.class);
    target.mReplyTime = Utils.findRequiredViewAsType(source, R.id.reply_time, "field 'mReplyTime'", TextView.class);
    target.mReplyPerson = Utils.findRequiredViewAsType(source, R.id.reply_person, "field 'mReplyPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feedback_delete, "field 'mFeedbackDelete' and method 'onClicked'");
    target.mFeedbackDelete = Utils.castView(view, R.id.feedback_delete, "field 'mFeedbackDelete'", Button.class);
    viewFeedbackDelete = view;
    // Passes the tapped view on, so the switch in onClicked sees feedback_delete; taps that follow
    // the first in quick succession are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.mLayoutReply = Utils.findRequiredViewAsType(source, R.id.layout_reply, "field 'mLayoutReply'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDetailActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackTime = null;
    target.mFeedbackContent = null;
    target.mFeedbackState = null;
    target.mLayoutFeedback = null;
    target.mReplyContent = null;
    target.mReplyTime = null;
    target.mReplyPerson = null;
    target.mFeedbackDelete = null;
    target.mLayoutReply = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    viewFeedbackDelete.setOnClickListener(null);
    viewFeedbackDelete = null;
  }
}
