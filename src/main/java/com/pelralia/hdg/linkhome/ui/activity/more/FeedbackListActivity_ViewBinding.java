/*
 * Binds the feedback list screen's views from a source view into the activity's fields and routes
 * clicks on three of them (add, choose all, delete) to the activity's single onViewClicked
 * handler. The constructor needs every listed id to exist in the source view with the expected
 * type. unbind reverses the work: it nulls the activity's fields, then detaches the three click
 * listeners through views this class kept for itself. unbind may run only once; a second call
 * throws.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class FeedbackListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FeedbackListActivity target;

  /**
   * The three clickable views are kept here as well as in the activity's fields, so unbind can
   * still reach them after those fields are nulled.
   */
  private View addFeedbackView;

  private View chooseAllView;

  private View deleteView;

  @UiThread
  public FeedbackListActivity_ViewBinding(final FeedbackListActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if the id is missing or the view is of another type,
    // and the message names the field.
    target.mRvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'mRvFeedback'", RecyclerView.class);
    target.mCommonToolTitle = Utils.findRequiredViewAsType(source, R.id.common_tool_title, "field 'mCommonToolTitle'", TextView.class);
    target.mCommonToolBar = Utils.findRequiredViewAsType(source, R.id.common_tool_bar, "field 'mCommonToolBar'", Toolbar.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The view is looked up once and then cast, so the field and the click listener refer to the
    // same view object.
    view = Utils.findRequiredView(source, R.id.add_feedback, "field 'mAddFeedback' and method 'onViewClicked'");
    target.mAddFeedback = Utils.castView(view, R.id.add_feedback, "field 'mAddFeedback'", Button.class);
    addFeedbackView = view;
    // All three listeners call the same onViewClicked, which has to tell the sources apart by the
    // view passed in; DebouncingOnClickListener ignores clicks that follow one another too
    // quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mNoFeedbackView = Utils.findRequiredViewAsType(source, R.id.no_feedback_view, "field 'mNoFeedbackView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_all_btn, "field 'mChooseAllBtn' and method 'onViewClicked'");
    target.mChooseAllBtn = Utils.castView(view, R.id.choose_all_btn, "field 'mChooseAllBtn'", CheckBox.class);
    chooseAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_delete_btn, "field 'mFeedbackDeleteBtn' and method 'onViewClicked'");
    target.mFeedbackDeleteBtn = Utils.castView(view, R.id.feedback_delete_btn, "field 'mFeedbackDeleteBtn'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mFeedbackControlView = Utils.findRequiredViewAsType(source, R.id.feedback_control_view, "field 'mFeedbackControlView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackListActivity target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFeedback = null;
    target.mCommonToolTitle = null;
    target.mCommonToolBar = null;
    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mAddFeedback = null;
    target.mNoFeedbackView = null;
    target.mChooseAllBtn = null;
    target.mFeedbackDeleteBtn = null;
    target.mFeedbackControlView = null;

    // Listeners are removed after the activity's fields are nulled, using this class's own
    // references to the views.
    addFeedbackView.setOnClickListener(null);
    addFeedbackView = null;
    chooseAllView.setOnClickListener(null);
    chooseAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
