/*
 * Connects a ShellPaperReceivableDlg to its inflated layout. The constructor assigns eight
 * required views to the dialog's fields and registers two debouncing click listeners: the body
 * view calls startOpen and text_detail calls openDetail. unbind nulls those fields and removes
 * both listeners. It runs once only, since the target is cleared first and a later call throws.
 */
package com.obvalia.message.chat.shellpager.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.NameWithVipTextView;

import app.chat.card.ResourceIds;

public class ShellPaperReceivableDlg_ViewBinding implements Unbinder {
  private ShellPaperReceivableDlg target;

  /**
   * Saved apart from the target's fields so unbind can remove both listeners after those fields
   * are nulled.
   */
  private View vgBodyView;
  private View detailView;

  @UiThread
  public ShellPaperReceivableDlg_ViewBinding(ShellPaperReceivableDlg target, View source) {
    this.target = target;

    target.imgAvator = Utils.findRequiredViewAsType(source, ResourceIds.img_avator, "field 'imgAvator'", ImageView.class);
    View view;
    // The body view is both the vgBody field and the tap area that starts opening. A tap on
    // text_detail, which has its own listener, is handled by that child and calls openDetail
    // instead.
    view = Utils.findRequiredView(source, ResourceIds.vg_body, "field 'vgBody' and method 'startOpen'");
    target.vgBody = view;
    vgBodyView = view;
    // Debouncing collapses quick repeated taps. Beyond that window, startOpen's opening flag still
    // blocks a second request while one is in flight.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startOpen();
      }
    });
    target.textName = Utils.findRequiredViewAsType(source, ResourceIds.text_name, "field 'textName'", NameWithVipTextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, ResourceIds.text_desc, "field 'textDesc'", TextView.class);
    view = Utils.findRequiredView(source, ResourceIds.text_detail, "field 'textDetail' and method 'openDetail'");
    target.textDetail = Utils.castView(view, ResourceIds.text_detail, "field 'textDetail'", TextView.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDetail();
      }
    });
    // imgOpen must be bound here, because startOpen animates it and reads its size.
    target.imgDecoration = Utils.findRequiredViewAsType(source, ResourceIds.img_decoration, "field 'imgDecoration'", ImageView.class);
    target.imgOpen = Utils.findRequiredViewAsType(source, ResourceIds.img_open, "field 'imgOpen'", ImageView.class);
    target.textHbDesc = Utils.findRequiredViewAsType(source, ResourceIds.text_hb_desc, "field 'textHbDesc'", TextView.class);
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

    // The listeners are detached through the saved views, since the matching target fields were
    // nulled above.
    vgBodyView.setOnClickListener(null);
    vgBodyView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
