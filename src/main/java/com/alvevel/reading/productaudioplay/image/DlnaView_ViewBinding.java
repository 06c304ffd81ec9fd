/*
 * Assigns the four view fields of DlnaView and routes clicks on the cancel and refresh labels to
 * onCancel and onRefresh. It keeps both clickable views so that unbind can remove their listeners.
 */
package com.alvevel.reading.productaudioplay.image;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class DlnaView_ViewBinding implements Unbinder {
  private DlnaView target;

  private View cancelView;

  private View refreshView;

  @UiThread
  public DlnaView_ViewBinding(final DlnaView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the text appears only in the
    // error message.
    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lvDevices, "field 'lvDevices'", ListView.class);
    // A single lookup serves both the field and the click handler; castView checks that the view
    // is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancel'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh' and method 'onRefresh'");
    target.tvRefresh = Utils.castView(view, R.id.tvRefresh, "field 'tvRefresh'", TextView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefresh();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call. It nulls the target's fields and detaches both click listeners.
    DlnaView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDevices = null;
    target.tvCancel = null;
    target.tvRefresh = null;
    target.tvEmpty = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
