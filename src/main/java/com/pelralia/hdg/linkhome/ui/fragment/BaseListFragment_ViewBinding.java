/*
 * Binds the list fragment's layout views into its fields and sends clicks on four of them to
 * onViewClicked. The constructor looks up each required view by id and fails with the quoted field
 * text when a view is missing or has the wrong type. It keeps the four clickable views so unbind
 * can detach their listeners. unbind may run once: it nulls every bound field on the fragment, and
 * a second call throws.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private BaseListFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View layoutAddMemberView;
  private View moreFunctionView;
  private View sortCompleteView;
  private View firmUpdateView;

  @UiThread
  public BaseListFragment_ViewBinding(final BaseListFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.member_recycler_view, "field 'mMemberRecyclerView'", RecyclerView.class);
    View view;
    // findRequiredView followed by castView, instead of findRequiredViewAsType, because the raw
    // View also needs a click listener.
    view = Utils.findRequiredView(source, R.id.layout_add_member, "field 'mLayoutAddMember' and method 'onViewClicked'");
    target.mLayoutAddMember = Utils.castView(view, R.id.layout_add_member, "field 'mLayoutAddMember'", TextView.class);
    layoutAddMemberView = view;
    // ButterKnife's debouncing listener collapses rapid repeated clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_function, "field 'mMoreFunction' and method 'onViewClicked'");
    target.mMoreFunction = Utils.castView(view, R.id.more_function, "field 'mMoreFunction'", ImageButton.class);
    moreFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_complete, "field 'mSortComplete' and method 'onViewClicked'");
    target.mSortComplete = Utils.castView(view, R.id.sort_complete, "field 'mSortComplete'", TextView.class);
    sortCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mDetailManualView = Utils.findRequiredViewAsType(source, R.id.detail_manual_view, "field 'mDetailManualView'", LinearLayout.class);
    target.isConnect = Utils.findRequiredViewAsType(source, R.id.is_connect, "field 'isConnect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.firm_update, "field 'mFirmUpdate' and method 'onViewClicked'");
    target.mFirmUpdate = Utils.castView(view, R.id.firm_update, "field 'mFirmUpdate'", Button.class);
    firmUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind throws IllegalStateException instead of failing on already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the fragment's null checks, as in updateEmptyView and register,
    // skip view work after unbinding.
    target.mRootView = null;
    target.mRefreshLayout = null;
    target.mMemberRecyclerView = null;
    target.mLayoutAddMember = null;
    target.mMoreFunction = null;
    target.mSortComplete = null;
    target.mTitleBar = null;
    target.mDetailManualView = null;
    target.isConnect = null;
    target.mFirmUpdate = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners.
    layoutAddMemberView.setOnClickListener(null);
    layoutAddMemberView = null;
    moreFunctionView.setOnClickListener(null);
    moreFunctionView = null;
    sortCompleteView.setOnClickListener(null);
    sortCompleteView = null;
    firmUpdateView.setOnClickListener(null);
    firmUpdateView = null;
  }
}
