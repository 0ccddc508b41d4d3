/*
 * Connects OutdoorTabLayout to its inflated views. The constructor looks up each required id under
 * source, casts it to the field's type and stores it on the target. It also routes clicks on both
 * socket layouts and both socket names to target.onViewClicked, and keeps those four views so
 * unbind can detach their listeners. unbind clears every field it set and may run only once; a
 * second call throws IllegalStateException.
 */
package com.pelralia.hdg.linkhome.ui.widget.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;

public class OutdoorTabLayout_ViewBinding implements Unbinder {
  private OutdoorTabLayout target;

  /**
   * These four views are held only so that unbind can remove the click listeners installed on
   * them.
   */
  private View socketLayout1View;

  private View socketLayout2View;

  private View socketName1View;

  private View socketName2View;

  @UiThread
  public OutdoorTabLayout_ViewBinding(final OutdoorTabLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted string describes the field and
    // method in that error. The layout must therefore contain all six ids bound here.
    view = Utils.findRequiredView(source, R.id.socket_layout1, "field 'mSocketLayout1' and method 'onViewClicked'");
    target.mSocketLayout1 = Utils.castView(view, R.id.socket_layout1, "field 'mSocketLayout1'", LinearLayout.class);
    socketLayout1View = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. doClick passes the
    // clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.socket_layout2, "field 'mSocketLayout2' and method 'onViewClicked'");
    target.mSocketLayout2 = Utils.castView(view, R.id.socket_layout2, "field 'mSocketLayout2'", LinearLayout.class);
    socketLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The icons are only looked up and cast; no listener is attached to them.
    target.mSocketIcon1 = Utils.findRequiredViewAsType(source, R.id.socket_icon1, "field 'mSocketIcon1'", CircleImageView.class);
    target.mSocketIcon2 = Utils.findRequiredViewAsType(source, R.id.socket_icon2, "field 'mSocketIcon2'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.socket_name1, "field 'mSocketName1' and method 'onViewClicked'");
    target.mSocketName1 = Utils.castView(view, R.id.socket_name1, "field 'mSocketName1'", TextView.class);
    socketName1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.socket_name2, "field 'mSocketName2' and method 'onViewClicked'");
    target.mSocketName2 = Utils.castView(view, R.id.socket_name2, "field 'mSocketName2'", TextView.class);
    socketName2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OutdoorTabLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes any repeat call fail the check above.
    this.target = null;

    target.mSocketLayout1 = null;
    target.mSocketLayout2 = null;
    target.mSocketIcon1 = null;
    target.mSocketIcon2 = null;
    target.mSocketName1 = null;
    target.mSocketName2 = null;

    socketLayout1View.setOnClickListener(null);
    socketLayout1View = null;
    socketLayout2View.setOnClickListener(null);
    socketLayout2View = null;
    socketName1View.setOnClickListener(null);
    socketName1View = null;
    socketName2View.setOnClickListener(null);
    socketName2View = null;
  }
}
