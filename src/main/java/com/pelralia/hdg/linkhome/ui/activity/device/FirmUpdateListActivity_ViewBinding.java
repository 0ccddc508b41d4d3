/*
 * Butter Knife view binding for FirmUpdateListActivity. The constructor looks up four views in the
 * source view and routes clicks on the three buttons to onClicked; unbind reverses this.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class FirmUpdateListActivity_ViewBinding implements Unbinder {
  private FirmUpdateListActivity target;

  /**
   * The three button views are kept only so unbind can remove their click listeners.
   */
  private View btnUpdateView;

  private View cancelBtnView;

  private View continueBtnView;

  @UiThread
  public FirmUpdateListActivity_ViewBinding(final FirmUpdateListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.mRvUpdate = Utils.findRequiredViewAsType(source, R.id.rv_update, "field 'mRvUpdate'", RecyclerView.class);
    target.mUpdateProgressBar = Utils.findRequiredViewAsType(source, R.id.update_progress_bar, "field 'mUpdateProgressBar'", ProgressBar.class);
    target.mContinueLayout = Utils.findRequiredViewAsType(source, R.id.continue_layout, "field 'mContinueLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onClicked'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
    btnUpdateView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the next main-thread
    // pass, so a double tap calls onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClicked'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onClicked'");
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmUpdateListActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields and detaches every listener so the views no longer
    // reference the activity.
    target.mRvUpdate = null;
    target.mUpdateProgressBar = null;
    target.mContinueLayout = null;
    target.mBtnUpdate = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}
