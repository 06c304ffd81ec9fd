/*
 * Fills the five views of a detail list row's ViewHolder by id and nulls them again on unbind. No
 * click listeners are set here; the adapter attaches them each time it binds a row. The row layout
 * must hold each id with the listed view type, or the required lookup fails.
 */
package com.alvevel.reading.shellpager.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.DrawableClickableTextView;
import com.alvevel.reading.R;

public class ShellpaperDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShellpaperDetailAdapter.ViewHolder target;

  @UiThread
  public ShellpaperDetailAdapter$ViewHolder_ViewBinding(ShellpaperDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
    // The name must be a DrawableClickableTextView, because the adapter sets a listener for taps
    // on its drawable.
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", DrawableClickableTextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'textCount'", TextView.class);
    target.textBest = Utils.findRequiredViewAsType(source, R.id.text_best, "field 'textBest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellpaperDetailAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvator = null;
    target.textName = null;
    target.textTime = null;
    target.textCount = null;
    target.textBest = null;
  }
}
