/*
 * Callback that reports a view and whether it gained or lost focus.
 */
package com.pelralia.hdg.linkhome.ui.widget.edit.listener;

import android.view.View;

public interface ViewFocusListener {
  void onFocusChange(View view, boolean focused);
}
