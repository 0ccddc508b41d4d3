/*
 * Binds GroupColorActivity's rvColors field to the RecyclerView with id rv_colors in the given
 * root, failing if it is absent. unbind clears the field; a second unbind throws
 * IllegalStateException.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class GroupColorActivity_ViewBinding implements Unbinder {
    private GroupColorActivity target;

    @UiThread
    public GroupColorActivity_ViewBinding(GroupColorActivity target, View source) {
        this.target = target;

        target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupColorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind detectable.
        this.target = null;

        target.rvColors = null;
    }
}
