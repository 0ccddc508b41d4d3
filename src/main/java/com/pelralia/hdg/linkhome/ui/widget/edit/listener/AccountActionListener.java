/*
 * Callbacks for account row taps: choosing a name, or deleting by position.
 */
package com.pelralia.hdg.linkhome.ui.widget.edit.listener;

public interface AccountActionListener {
  void onAccountClick(String username);

  void onDeleteClick(int position);
}
