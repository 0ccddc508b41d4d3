/*
 * Binds the language list RecyclerView into LanguageActivity and clears it again in unbind.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    target.mRvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'mRvLanguage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLanguage = null;
  }
}
