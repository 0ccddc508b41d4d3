/*
 * Finds ChooseGroupTypeActivity's RecyclerView by id, failing if it is absent, and stores it in
 * mDataLayout; unbind clears that field and may be called only once.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class ChooseGroupTypeActivity_ViewBinding implements Unbinder {
    private ChooseGroupTypeActivity target;

    @UiThread
    public ChooseGroupTypeActivity_ViewBinding(ChooseGroupTypeActivity target, View source) {
        this.target = target;

        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseGroupTypeActivity target = this.target;
        // target is nulled before the field is, so a repeated unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDataLayout = null;
    }
}
