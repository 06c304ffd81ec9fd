/*
 * Connects the imgPk and textPk fields of a PkMessageItemController to views by id, and unbind
 * sets them to null again. Each binding instance can be unbound only once.
 */
package cn.obvalia.talk.ui.message.chat.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class PkMessageItemController_ViewBinding implements Unbinder {
  private PkMessageItemController target;

  @UiThread
  public PkMessageItemController_ViewBinding(PkMessageItemController target, View source) {
    this.target = target;

    // These required lookups throw with the field name in the message when the layout lacks the id
    // or the view has a different type.
    target.imgPk = Utils.findRequiredViewAsType(source, R.id.img_pk, "field 'imgPk'", ImageView.class);
    target.textPk = Utils.findRequiredViewAsType(source, R.id.text_pk, "field 'textPk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkMessageItemController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPk = null;
    target.textPk = null;
  }
}
