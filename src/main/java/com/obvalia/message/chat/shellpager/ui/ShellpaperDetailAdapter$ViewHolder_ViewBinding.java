/*
 * Binds the five views of a ShellpaperDetailAdapter.ViewHolder, one row of the grab list, to its
 * fields by resource id, and nulls them on unbind. No click listeners are set here; the adapter
 * attaches them each time it binds a row. A second unbind throws, because the first call cleared
 * the target.
 */
package com.obvalia.message.chat.shellpager.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.DrawableClickableTextView;

import app.chat.card.ResourceIds;

public class ShellpaperDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShellpaperDetailAdapter.ViewHolder target;

  @UiThread
  public ShellpaperDetailAdapter$ViewHolder_ViewBinding(ShellpaperDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgAvator = Utils.findRequiredViewAsType(source, ResourceIds.img_avator, "field 'imgAvator'", ImageView.class);
    // The cast to DrawableClickableTextView lets the adapter register a click listener on the
    // name's compound drawable.
    target.textName = Utils.findRequiredViewAsType(source, ResourceIds.text_name, "field 'textName'", DrawableClickableTextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, ResourceIds.text_time, "field 'textTime'", TextView.class);
    target.textCount = Utils.findRequiredViewAsType(source, ResourceIds.text_count, "field 'textCount'", TextView.class);
    target.textBest = Utils.findRequiredViewAsType(source, ResourceIds.text_best, "field 'textBest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellpaperDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvator = null;
    target.textName = null;
    target.textTime = null;
    target.textCount = null;
    target.textBest = null;
  }
}
