/*
 * Connects a PanicAdapter.PanicHolder to its inflated row. The constructor looks up each required
 * child view by id, stores it in the holder's fields, and sends debounced clicks on the panic icon
 * to the holder's onClicked; unbind undoes all of this. The target field doubles as the "still
 * bound" flag, so unbind may run only once per binding.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class PanicAdapter$PanicHolder_ViewBinding implements Unbinder {
    private PanicAdapter.PanicHolder target;
    private View clickView;

    @UiThread
    public PanicAdapter$PanicHolder_ViewBinding(final PanicAdapter.PanicHolder target, View view) {
        this.target = target;
        target.mMemberIcon = Utils.findRequiredViewAsType(view, R.id.member_icon, "field 'mMemberIcon'", ImageView.class);
        target.mMemberName = Utils.findRequiredViewAsType(view, R.id.member_name, "field 'mMemberName'", TextView.class);
        // The icon view is fetched once and kept in a field so unbind can later detach the same
        // listener that is installed here.
        View clickView = Utils.findRequiredView(view, R.id.light_panic_iv, "field 'mLightPanicIv' and method 'onClicked'");
        target.mLightPanicIv = Utils.castView(clickView, R.id.light_panic_iv, "field 'mLightPanicIv'", ImageView.class);
        this.clickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClicked(view);
            }
        });
        target.mRootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PanicAdapter.PanicHolder target = this.target;
        // A second call finds target already null and throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMemberIcon = null;
        target.mMemberName = null;
        target.mLightPanicIv = null;
        target.mRootView = null;

        // Dropping the listener releases the anonymous listener's reference to the holder.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
