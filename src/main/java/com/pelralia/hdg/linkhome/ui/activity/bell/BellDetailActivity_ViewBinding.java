/*
 * Connects BellDetailActivity's @BindView fields and its onClicked handler to views in the
 * inflated layout. The constructor finds each required view by id, casts it to the field's type
 * and stores it on the target. The five clickable views also get a DebouncingOnClickListener that
 * forwards to onClicked, and they are kept in fields here so unbind can detach those listeners.
 * unbind clears every assignment and can run only once.
 */
package com.pelralia.hdg.linkhome.ui.activity.bell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class BellDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, which is how a second unbind is detected.
     */
    private BellDetailActivity target;

    /**
     * References to the clickable views, held only so that unbind can remove their click
     * listeners.
     */
    private View addVolumeView;
    private View bellIconView;
    private View bellNameView;
    private View bellChildIconView;
    private View bellNextBtnView;

    @UiThread
    public BellDetailActivity_ViewBinding(BellDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view. Each one is first looked up without a type so it can be
        // both cast into its field and given a listener.
        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type, and the quoted field name appears in the error.
        target.mDeviceVolumeValue = Utils.findRequiredViewAsType(source, R.id.device_volume_value, "field 'mDeviceVolumeValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_volume, "field 'mAddVolume' and method 'onClicked'");
        target.mAddVolume = Utils.castView(view, R.id.add_volume, "field 'mAddVolume'", ImageView.class);
        addVolumeView = view;
        // The debouncing listener ignores a click that follows a handled click too closely, so a
        // fast double tap does not call onClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bell_icon, "field 'mBellIcon' and method 'onClicked'");
        target.mBellIcon = Utils.castView(view, R.id.bell_icon, "field 'mBellIcon'", ImageView.class);
        bellIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bell_name, "field 'mBellName' and method 'onClicked'");
        target.mBellName = Utils.castView(view, R.id.bell_name, "field 'mBellName'", TextView.class);
        bellNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bell_child_icon, "field 'mBellChildIcon' and method 'onClicked'");
        target.mBellChildIcon = Utils.castView(view, R.id.bell_child_icon, "field 'mBellChildIcon'", ImageView.class);
        bellChildIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // The remaining views are bound by type only and get no listeners.
        target.mBellBaseInfo = Utils.findRequiredViewAsType(source, R.id.bell_base_info, "field 'mBellBaseInfo'", RelativeLayout.class);
        target.mVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seek_bar, "field 'mVolumeSeekBar'", SeekBar.class);
        target.mBellMusicName = Utils.findRequiredViewAsType(source, R.id.bell_music_name, "field 'mBellMusicName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bell_next_btn, "field 'mBellNextBtn' and method 'onClicked'");
        target.mBellNextBtn = Utils.castView(view, R.id.bell_next_btn, "field 'mBellNextBtn'", ImageView.class);
        bellNextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        target.mBellMusicRv = Utils.findRequiredViewAsType(source, R.id.bell_music_rv, "field 'mBellMusicRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BellDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeviceVolumeValue = null;
        target.mAddVolume = null;
        target.mTitleBar = null;
        target.mBellIcon = null;
        target.mBellName = null;
        target.mBellChildIcon = null;
        target.mBellBaseInfo = null;
        target.mVolumeSeekBar = null;
        target.mBellMusicName = null;
        target.mBellNextBtn = null;
        target.mBellMusicRv = null;
        target.mRefreshLayout = null;

        addVolumeView.setOnClickListener(null);
        addVolumeView = null;
        bellIconView.setOnClickListener(null);
        bellIconView = null;
        bellNameView.setOnClickListener(null);
        bellNameView = null;
        bellChildIconView.setOnClickListener(null);
        bellChildIconView = null;
        bellNextBtnView.setOnClickListener(null);
        bellNextBtnView = null;
    }
}
