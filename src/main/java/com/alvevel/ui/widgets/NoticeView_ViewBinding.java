/*
 * Binding helper that fills NoticeView's textMsg and imgBg fields by looking up required child
 * views by id and type, and sets them back to null on unbind.
 */
package com.alvevel.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoticeView_ViewBinding implements Unbinder {
  private NoticeView target;

  @UiThread
  public NoticeView_ViewBinding(NoticeView target) {
    // Uses the notice view itself as the root in which child views are looked up.
    this(target, target);
  }

  @UiThread
  public NoticeView_ViewBinding(NoticeView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the view is missing or has
    // another type.
    target.textMsg = Utils.findRequiredViewAsType(source, R.id.textViewMsg, "field 'textMsg'", TextView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeView target = this.target;
    // A second unbind call throws, because target was cleared to null on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.textMsg = null;
    target.imgBg = null;
  }
}
