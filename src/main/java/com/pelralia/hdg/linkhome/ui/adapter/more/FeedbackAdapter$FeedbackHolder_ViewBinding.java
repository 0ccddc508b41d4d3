/*
 * Connects a FeedbackAdapter.FeedbackHolder to its row layout. The constructor fills the holder's
 * root, time, content, read-marker and delete-checkbox fields from the given view. Clicks on both
 * the root and the checkbox go to the holder's single onClicked, which tells them apart by view
 * id. unbind nulls those fields, detaches both click listeners and throws if called a second time.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class FeedbackAdapter$FeedbackHolder_ViewBinding implements Unbinder {
    private FeedbackAdapter.FeedbackHolder target;

    /**
     * The root and checkbox views are kept here only so unbind can remove their click listeners.
     */
    private View rootView;
    private View deleteCheckboxView;

    @UiThread
    public FeedbackAdapter$FeedbackHolder_ViewBinding(final FeedbackAdapter.FeedbackHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onClicked'");
        target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        target.mFeedbackTime = Utils.findRequiredViewAsType(source, R.id.feedback_time, "field 'mFeedbackTime'", TextView.class);
        target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mFeedbackContent'", TextView.class);
        target.mFeedbackHasRead = Utils.findRequiredView(source, R.id.feedback_hasRead, "field 'mFeedbackHasRead'");
        view = Utils.findRequiredView(source, R.id.feedback_delete_checkbox, "field 'mFeedbackDeleteCheckbox' and method 'onClicked'");
        target.mFeedbackDeleteCheckbox = Utils.castView(view, R.id.feedback_delete_checkbox, "field 'mFeedbackDeleteCheckbox'", CheckBox.class);
        deleteCheckboxView = view;
        // This click listener sits beside the holder's own OnCheckedChangeListener. Setting it
        // does not replace that listener, so a tap reaches both.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackAdapter.FeedbackHolder target = this.target;
        if(target == null) {
            // A second unbind lands here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRootView = null;
            target.mFeedbackTime = null;
            target.mFeedbackContent = null;
            target.mFeedbackHasRead = null;
            target.mFeedbackDeleteCheckbox = null;
            // Listeners are removed after the holder fields are cleared. Without this step the
            // views would keep the holder reachable through the click callbacks.
            this.rootView.setOnClickListener(null);
            this.rootView = null;
            this.deleteCheckboxView.setOnClickListener(null);
            this.deleteCheckboxView = null;
        }
    }
}
