/*
 * ButterKnife binding for MoreFragment. The constructor finds version_tv and more_rv in the source
 * view and assigns them to the fragment's fields, throwing if either is missing or of the wrong
 * type. unbind clears both fields.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class MoreFragment_ViewBinding implements Unbinder {
    private MoreFragment target;

    @UiThread
    public MoreFragment_ViewBinding(MoreFragment target, View source) {
        this.target = target;

        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'mVersionTv'", TextView.class);
        target.mMoreRv = Utils.findRequiredViewAsType(source, R.id.more_rv, "field 'mMoreRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVersionTv = null;
        target.mMoreRv = null;
    }
}
