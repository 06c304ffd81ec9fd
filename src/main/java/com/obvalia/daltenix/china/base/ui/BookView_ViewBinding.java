/*
 * ButterKnife binder that assigns BookView's three child-view fields from the inflated source
 * view. unbind nulls those fields again and drops its reference to the target.
 */
package com.obvalia.daltenix.china.base.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class BookView_ViewBinding implements Unbinder {
  private BookView target;

  @UiThread
  public BookView_ViewBinding(BookView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all three views.
    target.imgCover = Utils.findRequiredViewAsType(source, ViewIds.img_cover, "field 'imgCover'", BookCornerImageView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, ViewIds.iv_medal, "field 'ivMedal'", ImageView.class);
    target.imgFree = Utils.findRequiredViewAsType(source, ViewIds.img_free, "field 'imgFree'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BookView target = this.target;
    // A second unbind call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the check above stops a repeat call
    // before any work is done.
    this.target = null;

    target.imgCover = null;
    target.ivMedal = null;
    target.imgFree = null;
  }
}
