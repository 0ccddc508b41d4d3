/*
 * Wires AddNewGroupActivity's annotated fields to views found in the given root, and routes clicks
 * on the icon and the Choose device button to onViewClicked; unbind undoes all of it. The
 * constructor is marked for the UI thread. unbind may run only once, after which the target's view
 * fields are null.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;

public class AddNewGroupActivity_ViewBinding implements Unbinder {
    private AddNewGroupActivity target;

    /**
     * Kept only so unbind can detach the click listeners attached in the constructor.
     */
    private View ivGroupIconView;
    private View chooseDeviceView;

    @UiThread
    public AddNewGroupActivity_ViewBinding(final AddNewGroupActivity target, View source) {
        this.target = target;

        View view;
        // Fails if the id is absent from the layout; the description string names the field and
        // method in that failure message.
        view = Utils.findRequiredView(source, R.id.iv_group_icon, "field 'mIvGroupIcon' and method 'onViewClicked'");
        target.mIvGroupIcon = Utils.castView(view, R.id.iv_group_icon, "field 'mIvGroupIcon'", ImageView.class);
        ivGroupIconView = view;
        // DebouncingOnClickListener ignores a repeat tap that arrives before the previous one has
        // settled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCommonToolBar = Utils.findRequiredViewAsType(source, R.id.common_tool_bar, "field 'mCommonToolBar'", Toolbar.class);
        target.mSetGroupName = Utils.findRequiredViewAsType(source, R.id.set_group_name, "field 'mSetGroupName'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.choose_device, "field 'mChooseDevice' and method 'onViewClicked'");
        target.mChooseDevice = Utils.castView(view, R.id.choose_device, "field 'mChooseDevice'", Button.class);
        chooseDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddNewGroupActivity target = this.target;
        // Clearing target first turns a second unbind into this exception rather than a null
        // dereference further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvGroupIcon = null;
        target.mCommonToolBar = null;
        target.mSetGroupName = null;
        target.mChooseDevice = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the activity.
        ivGroupIconView.setOnClickListener(null);
        ivGroupIconView = null;
        chooseDeviceView.setOnClickListener(null);
        chooseDeviceView = null;
    }
}
