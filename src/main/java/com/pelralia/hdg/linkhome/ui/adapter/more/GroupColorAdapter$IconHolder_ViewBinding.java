/*
 * Binds a GroupColorAdapter.IconHolder to its item layout. The root, chosen-marker and color views
 * are looked up in the given view and stored on the holder. Clicks on the root go through a
 * debouncing listener to the holder's onClicked. unbind clears those fields and the root's
 * listener, and throws IllegalStateException if the bindings were already cleared.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.color.GroupColorView;

public class GroupColorAdapter$IconHolder_ViewBinding implements Unbinder {
    private GroupColorAdapter.IconHolder target;

    private View rootView;

    @UiThread
    public GroupColorAdapter$IconHolder_ViewBinding(final GroupColorAdapter.IconHolder target, View source) {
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
        target.mIconChosenFl = Utils.findRequiredView(source, R.id.icon_chosen_fl, "field 'mIconChosenFl'");
        // findRequiredViewAsType also checks that the view is a GroupColorView, and fails with the
        // field name in the message if it is not.
        target.mColorView = Utils.findRequiredViewAsType(source, R.id.color_view, "field 'mColorView'", GroupColorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupColorAdapter.IconHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRootView = null;
            target.mIconChosenFl = null;
            target.mColorView = null;
            // The root reference kept in rootView is needed here to remove the listener after
            // target has been cleared.
            this.rootView.setOnClickListener(null);
            this.rootView = null;
        }
    }
}
