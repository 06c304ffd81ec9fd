/*
 * Binds UnlockVideoDlg's background, two share buttons, close icon and unlock-all text to its
 * fields. All four clickable views send their clicks to onClickShare, which tells them apart by
 * id. unbind clears the fields and listeners once; a second call throws.
 */
package com.alvevel.reading.productaudioplay.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;

public class UnlockVideoDlg_ViewBinding implements Unbinder {
  private UnlockVideoDlg target;

  /**
   * The four clicked views are kept so unbind can remove their listeners.
   */
  private View viewButtonLeft;

  private View viewButtonRight;

  private View viewClose;

  private View viewUnlockAll;

  @UiThread
  public UnlockVideoDlg_ViewBinding(final UnlockVideoDlg target, View source) {
    this.target = target;

    View view;
    // The background must be a CornerImageView, because setup calls setCorners on it.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", CornerImageView.class);
    // Required lookup: every layout inflated by show, dialog_unlock_video and
    // dialog_unlock_video_2, must contain each id bound here.
    view = Utils.findRequiredView(source, R.id.buttonLeft, "field 'buttonLeft' and method 'onClickShare'");
    target.buttonLeft = Utils.castView(view, R.id.buttonLeft, "field 'buttonLeft'", TextView.class);
    viewButtonLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRight, "field 'buttonRight' and method 'onClickShare'");
    target.buttonRight = Utils.castView(view, R.id.buttonRight, "field 'buttonRight'", TextView.class);
    viewButtonRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    // The close icon also goes through onClickShare, which turns its id into a report and
    // onCloseClick.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickShare'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    // Unlock all shares the same handler, which calls onOpenLink after a 300 ms delay.
    view = Utils.findRequiredView(source, R.id.unlockAllTv, "field 'unlockAllTv' and method 'onClickShare'");
    target.unlockAllTv = Utils.castView(view, R.id.unlockAllTv, "field 'unlockAllTv'", TextView.class);
    viewUnlockAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockVideoDlg target = this.target;
    // Guards against a second unbind, when the held views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.buttonLeft = null;
    target.buttonRight = null;
    target.close = null;
    target.unlockAllTv = null;

    // Each listener is removed before the view reference is dropped, so the views stop pointing at
    // the dialog.
    viewButtonLeft.setOnClickListener(null);
    viewButtonLeft = null;
    viewButtonRight.setOnClickListener(null);
    viewButtonRight = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewUnlockAll.setOnClickListener(null);
    viewUnlockAll = null;
  }
}
