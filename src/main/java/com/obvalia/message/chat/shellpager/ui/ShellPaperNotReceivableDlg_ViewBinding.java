/*
 * Wires a ShellPaperNotReceivableDlg to its inflated views. The constructor assigns six required
 * views to the dialog's fields and puts a debouncing click listener on text_detail that calls
 * openDetail. unbind nulls those fields and removes that listener. A second unbind throws, because
 * the first one cleared the target.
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

public class ShellPaperNotReceivableDlg_ViewBinding implements Unbinder {
  private ShellPaperNotReceivableDlg target;

  /**
   * Kept apart from target.textDetail so unbind can still remove the click listener after the
   * fields are nulled.
   */
  private View detailView;

  @UiThread
  public ShellPaperNotReceivableDlg_ViewBinding(ShellPaperNotReceivableDlg target, View source) {
    this.target = target;

    target.imgAvator = Utils.findRequiredViewAsType(source, ResourceIds.img_avator, "field 'imgAvator'", ImageView.class);
    target.vgBody = Utils.findRequiredView(source, ResourceIds.vg_body, "field 'vgBody'");
    target.textName = Utils.findRequiredViewAsType(source, ResourceIds.text_name, "field 'textName'", NameWithVipTextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, ResourceIds.text_desc, "field 'textDesc'", TextView.class);
    View view;
    // The view is looked up once and serves both as the field and as the click source; castView
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, ResourceIds.text_detail, "field 'textDetail' and method 'openDetail'");
    target.textDetail = Utils.castView(view, ResourceIds.text_detail, "field 'textDetail'", TextView.class);
    detailView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come in quick succession, so a
    // fast double tap does not call openDetail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDetail();
      }
    });
    target.imgDecoration = Utils.findRequiredViewAsType(source, ResourceIds.img_decoration, "field 'imgDecoration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellPaperNotReceivableDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvator = null;
    target.vgBody = null;
    target.textName = null;
    target.textDesc = null;
    target.textDetail = null;
    target.imgDecoration = null;

    // Removing the listener drops the view's reference to the click callback, which holds the
    // target.
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
