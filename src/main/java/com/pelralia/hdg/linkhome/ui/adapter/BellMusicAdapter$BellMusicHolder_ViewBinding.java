/*
 * Butter Knife binding for one bell-tune row, which fills the holder's name text and check icon
 * fields from the row view. unbind nulls them, and calling it a second time throws.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class BellMusicAdapter$BellMusicHolder_ViewBinding implements Unbinder {
  private BellMusicAdapter.BellMusicHolder target;

  @UiThread
  public BellMusicAdapter$BellMusicHolder_ViewBinding(BellMusicAdapter.BellMusicHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.mMusicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
    target.mMusicChecked = Utils.findRequiredViewAsType(source, R.id.music_checked, "field 'mMusicChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellMusicAdapter.BellMusicHolder target = this.target;
    // A null target means unbind already ran, and that case throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMusicName = null;
    target.mMusicChecked = null;
  }
}
