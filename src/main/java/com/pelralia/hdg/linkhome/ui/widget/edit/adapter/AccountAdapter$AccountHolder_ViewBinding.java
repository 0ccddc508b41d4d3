/*
 * Wires an AccountHolder to its row layout. It looks up the row, the account text, the divider
 * line and the delete button by id and stores them in the holder's fields. Clicks on the row, the
 * text and the button go to the holder's onClick through debouncing listeners. unbind reverses
 * this by clearing the fields and detaching the listeners, and it may run only once.
 */
package com.pelralia.hdg.linkhome.ui.widget.edit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class AccountAdapter$AccountHolder_ViewBinding implements Unbinder {
  private AccountAdapter.AccountHolder target;

  private View rootView;
  private View accountView;
  private View deleteView;

  @UiThread
  public AccountAdapter$AccountHolder_ViewBinding(final AccountAdapter.AccountHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method this view feeds, so the error raised for a
    // missing id says which binding failed.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onClick'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    // The raw view is kept apart from the holder field so that unbind can still detach its
    // listener after the holder fields are nulled.
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_list_account, "field 'mDropListAccount' and method 'onClick'");
    target.mDropListAccount = Utils.castView(view, R.id.drop_list_account, "field 'mDropListAccount'",
        TextView.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider has no click handler, so no view reference is kept for it and unbind only clears
    // the holder field.
    target.mDropListLine = Utils.findRequiredView(source, R.id.drop_list_line, "field 'mDropListLine'");
    view = Utils.findRequiredView(source, R.id.drop_list_delete, "field 'mDropListDelete' and method 'onClick'");
    target.mDropListDelete =
        Utils.castView(view, R.id.drop_list_delete, "field 'mDropListDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    AccountAdapter.AccountHolder target = this.target;
    // Nulling target first makes a second unbind throw rather than detach listeners from views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mDropListAccount = null;
    target.mDropListLine = null;
    target.mDropListDelete = null;

    rootView.setOnClickListener(null);
    rootView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
