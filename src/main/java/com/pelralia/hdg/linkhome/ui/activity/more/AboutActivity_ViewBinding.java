/*
 * Connects AboutActivity's ButterKnife fields to views found in the given root view and sends taps
 * on the privacy and terms labels to onClicked; unbind later undoes all of this, and only once.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private AboutActivity target;

  /**
   * Kept so unbind can detach the listener from the same view instance.
   */
  private View viewTvPrivacy;

  private View viewTvTerms;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has another type,
    // instead of leaving the field null.
    target.mAboutUrl = Utils.findRequiredViewAsType(source, R.id.about_url, "field 'mAboutUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'mTvPrivacy' and method 'onClicked'");
    target.mTvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    viewTvPrivacy = view;
    // The debouncing listener ignores taps that follow the first in quick succession, so a double
    // tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'mTvTerms' and method 'onClicked'");
    target.mTvTerms = Utils.castView(view, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
    viewTvTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.mForMoreInfo = Utils.findRequiredViewAsType(source, R.id.for_more_info, "field 'mForMoreInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutUrl = null;
    target.mTvPrivacy = null;
    target.mTvTerms = null;
    target.mForMoreInfo = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
    viewTvTerms.setOnClickListener(null);
    viewTvTerms = null;
  }
}
