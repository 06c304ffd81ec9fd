/*
 * Connects ChartShareVideoPicController's seven @BindView fields to views under a source view, and
 * releases them once through unbind. Construction looks up every field with ButterKnife's
 * findRequiredViewAsType, and unbind nulls the same seven fields.
 */
package com.obvalia.message.chat.base.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;

import app.chat.card.ResourceIds;

public class ChartShareVideoPicController_ViewBinding implements Unbinder {

  private ChartShareVideoPicController target;

  @UiThread
  public ChartShareVideoPicController_ViewBinding(ChartShareVideoPicController target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws IllegalStateException naming the field. For
    // example, video_pic_iv must be a CornerImageView, because updateContent calls setCorners on
    // it.
    target.video_pic_title = Utils.findRequiredViewAsType(source, ResourceIds.video_pic_title, "field 'video_pic_title'", TextView.class);
    target.video_pic_iv = Utils.findRequiredViewAsType(source, ResourceIds.video_pic_iv, "field 'video_pic_iv'", CornerImageView.class);
    target.video_pic_iv_play = Utils.findRequiredViewAsType(source, ResourceIds.video_pic_iv_play, "field 'video_pic_iv_play'", ImageView.class);
    target.video_pic_iv_awatar = Utils.findRequiredViewAsType(source, ResourceIds.video_pic_iv_awatar, "field 'video_pic_iv_awatar'", ImageView.class);
    target.video_pic_iv_name = Utils.findRequiredViewAsType(source, ResourceIds.video_pic_iv_name, "field 'video_pic_iv_name'", TextView.class);
    target.video_pic_iv_comment = Utils.findRequiredViewAsType(source, ResourceIds.video_pic_iv_comment, "field 'video_pic_iv_comment'", TextView.class);
    target.video_pic_iv_icon = Utils.findRequiredViewAsType(source, ResourceIds.video_pic_iv_icon, "field 'video_pic_iv_icon'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChartShareVideoPicController target = this.target;
    // Throws on a second unbind, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the controller's hold on the views once the binding ends.
    target.video_pic_title = null;
    target.video_pic_iv = null;
    target.video_pic_iv_play = null;
    target.video_pic_iv_awatar = null;
    target.video_pic_iv_name = null;
    target.video_pic_iv_comment = null;
    target.video_pic_iv_icon = null;
  }
}
