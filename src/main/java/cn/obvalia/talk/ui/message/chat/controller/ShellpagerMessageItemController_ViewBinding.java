/*
 * Connects the five ShellpagerMessageItemController fields to views in the item layout by id, and
 * sets them back to null on unbind. Four lookups check for ImageView or TextView, while
 * vg_shell_paper is taken as a plain View.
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

public class ShellpagerMessageItemController_ViewBinding implements Unbinder {
  private ShellpagerMessageItemController target;

  @UiThread
  public ShellpagerMessageItemController_ViewBinding(ShellpagerMessageItemController target,
      View source) {
    this.target = target;

    target.imgShellPager = Utils.findRequiredViewAsType(source, R.id.img_shell_pager, "field 'imgShellPager'", ImageView.class);
    target.tvShellPagerTitle = Utils.findRequiredViewAsType(source, R.id.tv_shell_pager_title, "field 'tvShellPagerTitle'", TextView.class);
    target.tvShellPagerDesc = Utils.findRequiredViewAsType(source, R.id.tv_shell_pager_desc, "field 'tvShellPagerDesc'", TextView.class);
    target.tvShellPagerFootTitle = Utils.findRequiredViewAsType(source, R.id.tv_shell_pager_foot_title, "field 'tvShellPagerFootTitle'", TextView.class);
    // findRequiredView skips the type check but still throws, with the field name, if the id is
    // absent from the layout.
    target.vgShellPaper = Utils.findRequiredView(source, R.id.vg_shell_paper, "field 'vgShellPaper'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShellpagerMessageItemController target = this.target;
    // Since target is cleared on the first call, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgShellPager = null;
    target.tvShellPagerTitle = null;
    target.tvShellPagerDesc = null;
    target.tvShellPagerFootTitle = null;
    target.vgShellPaper = null;
  }
}
