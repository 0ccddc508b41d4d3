/*
 * Binds ComponentsActivity's refresh layout and swipe-menu list from the inflated view. unbind
 * clears both fields and throws if it is called a second time.
 */
package com.pelralia.hdg.linkhome.ui.activity.bell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ComponentsActivity_ViewBinding implements Unbinder {
    private ComponentsActivity target;

    @UiThread
    public ComponentsActivity_ViewBinding(ComponentsActivity target, View source) {
        this.target = target;

        // Both views are required; a missing id or a view of the wrong type throws an error that
        // names the field.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mComponentsRv = Utils.findRequiredViewAsType(source, R.id.components_rv, "field 'mComponentsRv'", SwipeMenuRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is set to null before the fields are cleared, so a second unbind fails the check
        // above.
        ComponentsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mComponentsRv = null;
    }
}
