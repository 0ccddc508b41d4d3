/*
 * Connects a TimerAdapter.TimerHolder to its row. The constructor finds each required child by id
 * and assigns the holder's six view fields. It sends debounced clicks from both the enable
 * checkbox and the row root to the holder's single OnClick method, which tells them apart by view
 * id. unbind clears the fields and both listeners, and the target field marks whether bindings are
 * still active.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.timer.SimpleTimerView;

public class TimerAdapter$TimerHolder_ViewBinding implements Unbinder {
    private TimerAdapter.TimerHolder target;
    private View itemClickView;
    private View rootClickView;

    @UiThread
    public TimerAdapter$TimerHolder_ViewBinding(final TimerAdapter.TimerHolder target, View view) {
        this.target = target;
        target.mFirstTimer = Utils.findRequiredViewAsType(view, R.id.first_timer, "field 'mFirstTimer'", SimpleTimerView.class);
        target.mSecondTimer = Utils.findRequiredViewAsType(view, R.id.second_timer, "field 'mSecondTimer'", SimpleTimerView.class);
        target.mRepeatWeek = Utils.findRequiredViewAsType(view, R.id.repeat_week, "field 'mRepeatWeek'", RecyclerView.class);
        // The same local variable is reused for the root view below, so each clicked view is saved
        // to its own field first for unbind to detach later.
        View clickView = Utils.findRequiredView(view, R.id.cb_timer_enable, "field 'mCbTimerEnable' and method 'OnClick'");
        target.mCbTimerEnable = Utils.castView(clickView, R.id.cb_timer_enable, "field 'mCbTimerEnable'", CheckBox.class);
        this.itemClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.root_view, "field 'mRootView' and method 'OnClick'");
        target.mRootView = Utils.castView(clickView, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        this.rootClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        // The disabled-state image gets no listener, so unbind only has to clear its field.
        target.mCbTimerDisable = Utils.findRequiredViewAsType(view, R.id.cb_timer_disable, "field 'mCbTimerDisable'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerAdapter.TimerHolder target = this.target;
        // Calling unbind twice throws because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstTimer = null;
        target.mSecondTimer = null;
        target.mRepeatWeek = null;
        target.mCbTimerEnable = null;
        target.mRootView = null;
        target.mCbTimerDisable = null;

        // Both listeners are removed so neither clicked view keeps a reference to the holder
        // through its anonymous listener.
        itemClickView.setOnClickListener(null);
        itemClickView = null;
        rootClickView.setOnClickListener(null);
        rootClickView = null;
    }
}
