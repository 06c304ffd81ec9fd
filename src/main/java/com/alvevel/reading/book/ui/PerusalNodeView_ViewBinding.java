/*
 * ButterKnife binding for PerusalNodeView. The constructor assigns the four annotated fields from
 * the source view and throws if a required id is missing or has another type. unbind sets the
 * fields back to null.
 */
package com.alvevel.reading.book.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class PerusalNodeView_ViewBinding implements Unbinder {
  private PerusalNodeView target;

  @UiThread
  public PerusalNodeView_ViewBinding(PerusalNodeView target, View source) {
    this.target = target;

    target.textScore = Utils.findRequiredViewAsType(source, R.id.text_score, "field 'textScore'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imgNode = Utils.findRequiredViewAsType(source, R.id.img_node, "field 'imgNode'", ImageView.class);
    target.imgScore = Utils.findRequiredViewAsType(source, R.id.img_score, "field 'imgScore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerusalNodeView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textScore = null;
    target.textTitle = null;
    target.imgNode = null;
    target.imgScore = null;
  }
}
