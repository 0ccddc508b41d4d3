/*
 * Popup that lists account strings in a vertical RecyclerView and passes row actions on to one
 * outside listener. The popup registers itself as the adapter's listener, so clicks travel from
 * the adapter to the popup and then to whatever was set with setListener. setAccounts must run
 * before removeAccountAt, because the adapter only exists after it. Picking an account also
 * dismisses the popup.
 */
package com.pelralia.hdg.linkhome.ui.widget.edit.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.AccountActionListener;
import com.pelralia.hdg.linkhome.ui.widget.edit.adapter.AccountAdapter;

import java.util.List;

public class AccountPopupWindow extends PopupWindow implements AccountActionListener {

    private RecyclerView recyclerView;
    private AccountAdapter adapter;
    private AccountActionListener listener;

    public AccountPopupWindow(Context context) {
        this(context, null);
    }

    public AccountPopupWindow(Context context, AttributeSet attr) {
        this(context, attr, -1);
    }

    public AccountPopupWindow(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        // Inflated with no parent because the popup window itself holds the view; the wrap-content
        // height lets the list size the window.
        View view = LayoutInflater.from(context).inflate(R.layout.acctount_popup_window, null, false);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_bg));
        // Touches outside the window are delivered to it, which, together with the background set
        // above, lets a tap outside dismiss the popup.
        setOutsideTouchable(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.account_popup_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Requires setAccounts to have run first, otherwise adapter is still null here.
     */
    public void removeAccountAt(int position) {
        adapter.notifyItemRemoved(position);
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a fresh adapter over the given list each time, replacing any earlier one, and routes
     * its clicks back through this popup.
     */
    public void setAccounts(List<String> accounts) {
        adapter = new AccountAdapter(accounts);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAccountClick(String account) {
        // With no listener set, the click is ignored and the popup stays open.
        if (listener != null) {
            listener.onAccountClick(account);
            dismiss();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        if (listener != null) {
            listener.onDeleteClick(position);
        }
    }
}
