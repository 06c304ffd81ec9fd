/*
 * Copies views from the item view into the holder's annotated fields, and clears them again in
 * unbind. The constructor looks up each view by ID, using Butterknife's required-view helpers, and
 * keeps the target so that unbind can null those same fields later.
 */
package com.alvevel.cartoon.video.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.res3.ViewIds;

import com.alvevel.business.widget.CornerImageView;

public class PlayListItemViewHolder_ViewBinding implements Unbinder {
  private PlayListItemViewHolder target;

  @UiThread
  public PlayListItemViewHolder_ViewBinding(PlayListItemViewHolder target, View source) {
    this.target = target;

    // The ID, field description and type follow each field's annotation; the description names the
    // field in the error the helper raises if a required view is missing.
    target.imgCover = Utils.findRequiredViewAsType(source, ViewIds.img_cover, "field 'imgCover'", CornerImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.text_title, "field 'textTitle'", TextView.class);
    target.viewItemBg = Utils.findRequiredView(source, ViewIds.view_item_bg, "field 'viewItemBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListItemViewHolder target = this.target;
    // A second call to unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.textTitle = null;
    target.viewItemBg = null;
  }
}
