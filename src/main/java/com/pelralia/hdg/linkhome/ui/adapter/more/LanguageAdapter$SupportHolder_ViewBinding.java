/*
 * Connects a LanguageAdapter.SupportHolder to its row layout. Icon, name, checkmark and root views
 * are looked up in the given view and stored on the holder. Root clicks are forwarded through a
 * debouncing listener to the holder's parameterless onClicked. unbind nulls the four fields,
 * removes the root listener and throws IllegalStateException on a second call.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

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

public class LanguageAdapter$SupportHolder_ViewBinding implements Unbinder {
    private LanguageAdapter.SupportHolder target;

    private View rootView;

    @UiThread
    public LanguageAdapter$SupportHolder_ViewBinding(final LanguageAdapter.SupportHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup fails immediately if the layout lacks the id or the view has another type,
        // naming the field in the message.
        target.mSupportIcon = Utils.findRequiredViewAsType(source, R.id.support_icon, "field 'mSupportIcon'", ImageView.class);
        target.mSupportName = Utils.findRequiredViewAsType(source, R.id.support_name, "field 'mSupportName'", TextView.class);
        target.mIsChoose = Utils.findRequiredViewAsType(source, R.id.is_choose, "field 'mIsChoose'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onClicked'");
        target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClicked takes no view argument, so the clicked view is not passed on.
                target.onClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageAdapter.SupportHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSupportIcon = null;
            target.mSupportName = null;
            target.mIsChoose = null;
            target.mRootView = null;
            this.rootView.setOnClickListener(null);
            this.rootView = null;
        }
    }
}
