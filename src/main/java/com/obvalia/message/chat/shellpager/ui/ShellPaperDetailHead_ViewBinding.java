/*
 * Binds the views of a ShellPaperDetailHead to its fields and releases them again. The constructor
 * finds seven required views in the source view by resource id and stores them on the target.
 * unbind nulls each of those fields. It works once only: the first call clears the stored target,
 * so a second call finds nothing and throws.
 */
package com.obvalia.message.chat.shellpager.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.NameWithVipTextView;

import app.chat.card.ResourceIds;

public class ShellPaperDetailHead_ViewBinding implements Unbinder {
  private ShellPaperDetailHead target;

  @UiThread
  public ShellPaperDetailHead_ViewBinding(ShellPaperDetailHead target, View source) {
    this.target = target;

    // Each lookup is required, so ButterKnife throws when the id is absent from source, and the
    // quoted field name goes into its message. vgShell stays a plain View; the other lookups cast
    // to the field's declared type.
    target.vgShell = Utils.findRequiredView(source, ResourceIds.vg_shell, "field 'vgShell'");
    target.textShellCount = Utils.findRequiredViewAsType(source, ResourceIds.text_shell_count, "field 'textShellCount'", TextView.class);
    target.textGetDesc = Utils.findRequiredViewAsType(source, ResourceIds.text_get_desc, "field 'textGetDesc'", TextView.class);
    target.imgAvator = Utils.findRequiredViewAsType(source, ResourceIds.img_avator, "field 'imgAvator'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, ResourceIds.text_name, "field 'textName'", NameWithVipTextView.class);
    target.textFollow = Utils.findRequiredViewAsType(source, ResourceIds.text_follow, "field 'textFollow'", TextView.class);
    target.textInfo = Utils.findRequiredViewAsType(source, ResourceIds.text_info, "field 'textInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellPaperDetailHead target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before its fields means a repeated unbind hits the null check above
    // rather than running on an already released head.
    this.target = null;

    target.vgShell = null;
    target.textShellCount = null;
    target.textGetDesc = null;
    target.imgAvator = null;
    target.textName = null;
    target.textFollow = null;
    target.textInfo = null;
  }
}
