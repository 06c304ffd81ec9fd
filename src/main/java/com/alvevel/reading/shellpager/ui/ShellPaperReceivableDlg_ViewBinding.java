/*
 * Binds the receivable dialog's eight views to its fields and wires two click handlers: taps on
 * vg_body call startOpen and taps on text_detail call openDetail. unbind clears the fields,
 * removes both listeners and may run only once. Every lookup is required, so the layout must
 * contain each id with a matching view type.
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

public class ShellPaperReceivableDlg_ViewBinding implements Unbinder {
  private ShellPaperReceivableDlg target;

  private View startOpenView;

  private View detailView;

  @UiThread
  public ShellPaperReceivableDlg_ViewBinding(final ShellPaperReceivableDlg target, View source) {
    this.target = target;

    View view;
    target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
    // vg_body is the click source for startOpen, so a tap on the dialog body starts opening, not
    // only a tap on the open image. The view is also kept in startOpenView for unbind.
    view = Utils.findRequiredView(source, R.id.vg_body, "field 'vgBody' and method 'startOpen'");
    target.vgBody = view;
    startOpenView = view;
    // Debouncing drops a second click that comes before the first is handled; the dialog's opening
    // flag still blocks taps that come later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.startOpen();
      }
    });
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", NameWithVipTextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    // text_detail is looked up once, cast to TextView for the field and saved in detailView for
    // its own listener.
    view = Utils.findRequiredView(source, R.id.text_detail, "field 'textDetail' and method 'openDetail'");
    target.textDetail = Utils.castView(view, R.id.text_detail, "field 'textDetail'", TextView.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openDetail();
      }
    });
    target.imgDecoration = Utils.findRequiredViewAsType(source, R.id.img_decoration, "field 'imgDecoration'", ImageView.class);
    target.imgOpen = Utils.findRequiredViewAsType(source, R.id.img_open, "field 'imgOpen'", ImageView.class);
    target.textHbDesc = Utils.findRequiredViewAsType(source, R.id.text_hb_desc, "field 'textHbDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellPaperReceivableDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvator = null;
    target.vgBody = null;
    target.textName = null;
    target.textDesc = null;
    target.textDetail = null;
    target.imgDecoration = null;
    target.imgOpen = null;
    target.textHbDesc = null;

    // Listeners are removed through the saved views, because the matching fields on target were
    // already nulled above.
    startOpenView.setOnClickListener(null);
    startOpenView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
