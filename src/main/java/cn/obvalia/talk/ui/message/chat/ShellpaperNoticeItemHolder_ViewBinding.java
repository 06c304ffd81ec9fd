/*
 * Connects the holder's imgIcon and textTips fields to views in the inflated row by id, and sets
 * them back to null on unbind; ButterKnife.bind in the holder creates this binding.
 */
package cn.obvalia.talk.ui.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class ShellpaperNoticeItemHolder_ViewBinding implements Unbinder {
  private ShellpaperNoticeItemHolder target;

  @UiThread
  public ShellpaperNoticeItemHolder_ViewBinding(ShellpaperNoticeItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellpaperNoticeItemHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.textTips = null;
  }
}
