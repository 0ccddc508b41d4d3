/*
 * Backs a RecyclerView that lists account names. Each row shows one string from the caller's list,
 * and the divider is hidden on the last row. Taps go to an optional AccountActionListener: a tap
 * on the row or the name passes the account string, and a tap on delete passes the adapter
 * position. The adapter keeps a reference to the caller's list, not a copy.
 */
package com.pelralia.hdg.linkhome.ui.widget.edit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.AccountActionListener;

import java.util.List;

public class AccountAdapter
    extends RecyclerView.Adapter<AccountAdapter.AccountHolder> {
  private List<String> accounts;
  private AccountActionListener listener;

  public AccountAdapter(List<String> data) {
    this.accounts = data;
  }

  @Override public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public AccountHolder createHolder(ViewGroup parent, int viewtype) {
    // With a null parent, the item layout's own root layout params are not applied to the inflated
    // view.
    View convertView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item, null);
    return new AccountHolder(convertView);
  }

  /**
   * Null is allowed, and taps are then ignored.
   */
  public void setListener(AccountActionListener listener) {
    this.listener = listener;
  }

  @Override public void onBindViewHolder(AccountHolder holder, int position) {
    bindHolder(holder, position);
  }

  /**
   * With three accounts, only position 2 hides its line. The else branch turns the line back on
   * for a recycled holder that last showed a final row. With one account, position 0 is also the
   * last row.
   */
  public void bindHolder(AccountHolder holder, int position) {
    holder.mDropListAccount.setText(accounts.get(position));
    // The last item has no divider line below it
    if (position == accounts.size() - 1) {
      holder.mDropListLine.setVisibility(View.GONE);
    } else {
      holder.mDropListLine.setVisibility(View.VISIBLE);
    }
  }

  @Override public int getItemCount() {
    return accounts.size();
  }

  class AccountHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.drop_list_account) TextView mDropListAccount;
    @BindView(R.id.drop_list_line) View mDropListLine;
    @BindView(R.id.drop_list_delete) Button mDropListDelete;
    @BindView(R.id.root_view) RelativeLayout mRootView;

    public AccountHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick({ R.id.drop_list_delete, R.id.root_view, R.id.drop_list_account })
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.drop_list_delete:
          // getAdapterPosition is NO_POSITION while a row is being removed or is not yet laid out,
          // so taps in that window are dropped.
          if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onDeleteClick(getAdapterPosition());
          }
          break;
        case R.id.root_view:
        case R.id.drop_list_account:
          if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onAccountClick(accounts.get(getAdapterPosition()));
          }
          break;
      }
    }
  }
}
