/*
 * Assigns the notice row's icon and tips views to a ShellpaperNoticeItemHolder and nulls them
 * again on unbind. Both lookups are required, so a layout missing either id fails when binding.
 * unbind throws if the target was already cleared.
 */
package com.obvalia.message.chat.shellpager.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.chat.card.ResourceIds;

public class ShellpaperNoticeItemHolder_ViewBinding implements Unbinder {
  private ShellpaperNoticeItemHolder target;

  @UiThread
  public ShellpaperNoticeItemHolder_ViewBinding(ShellpaperNoticeItemHolder target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, ResourceIds.img_icon, "field 'imgIcon'", ImageView.class);
    target.textTips = Utils.findRequiredViewAsType(source, ResourceIds.text_tips, "field 'textTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellpaperNoticeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.textTips = null;
  }
}
