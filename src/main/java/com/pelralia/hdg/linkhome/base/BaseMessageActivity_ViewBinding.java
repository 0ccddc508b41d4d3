/*
 * Binds BaseMessageActivity's three view fields and its submit click handler to views found by id
 * under source, and unbind undoes all of it. Each lookup is a required one.
 */
package com.pelralia.hdg.linkhome.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class BaseMessageActivity_ViewBinding implements Unbinder {
  private BaseMessageActivity target;

  private View source;

  @UiThread
  public BaseMessageActivity_ViewBinding(final BaseMessageActivity target, View source) {
    this.target = target;

    target.mMessageTips = Utils.findRequiredViewAsType(source, R.id.message_tips, "field 'mMessageTips'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", EditText.class);
    // The submit view is kept in the source field so unbind can remove its click listener. That
    // listener is a debouncing one that forwards to target.onClick.
    source = Utils.findRequiredView(source, R.id.submit, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(source, R.id.submit, "field 'mButton'", Button.class);
    this.source = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMessageActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTips = null;
    target.mMessage = null;
    target.mButton = null;

    source.setOnClickListener(null);
    source = null;
  }
}
