/*
 * Binds the not-receivable dialog's six views to its fields by id and routes clicks on the
 * text_detail view to openDetail; unbind undoes both. Binding has to run after the dialog's layout
 * is inflated, and every lookup is required, so a missing id or wrong view type fails at once.
 */
package com.alvevel.reading.shellpager.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.NameWithVipTextView;

public class ShellPaperNotReceivableDlg_ViewBinding implements Unbinder {
  private ShellPaperNotReceivableDlg target;

  private View detailView;

  @UiThread
  public ShellPaperNotReceivableDlg_ViewBinding(final ShellPaperNotReceivableDlg target, View source) {
    this.target = target;

    View view;
    target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
    target.vgBody = Utils.findRequiredView(source, R.id.vg_body, "field 'vgBody'");
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", NameWithVipTextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    // text_detail is both a field and a click source, so it is found once, cast for the field and
    // kept in detailView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.text_detail, "field 'textDetail' and method 'openDetail'");
    target.textDetail = Utils.castView(view, R.id.text_detail, "field 'textDetail'", TextView.class);
    detailView = view;
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openDetail();
      }
    });
    target.imgDecoration = Utils.findRequiredViewAsType(source, R.id.img_decoration, "field 'imgDecoration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellPaperNotReceivableDlg target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvator = null;
    target.vgBody = null;
    target.textName = null;
    target.textDesc = null;
    target.textDetail = null;
    target.imgDecoration = null;

    // The listener is removed through the saved view, since the field on target was nulled just
    // above.
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
