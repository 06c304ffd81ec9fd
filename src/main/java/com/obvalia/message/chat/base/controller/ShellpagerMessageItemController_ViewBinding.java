/*
 * Assigns the shell-paper controller's five view fields from its row view and sets them to null on
 * unbind.
 */
package com.obvalia.message.chat.base.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import platform.module.message.R;

public class ShellpagerMessageItemController_ViewBinding implements Unbinder {
    private ShellpagerMessageItemController target;

    @UiThread
    public ShellpagerMessageItemController_ViewBinding(ShellpagerMessageItemController target,
                                                       View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a wrong view type fails binding at once. The
        // container is fetched as a plain View and needs no type check.
        target.imgShellPager = Utils.findRequiredViewAsType(source, R.id.img_shell_pager,
                "field 'imgShellPager'", ImageView.class);
        target.tvShellPagerTitle = Utils.findRequiredViewAsType(source, R.id.tv_shell_pager_title, "field 'tvShellPagerTitle'", TextView.class);
        target.tvShellPagerDesc = Utils.findRequiredViewAsType(source, R.id.tv_shell_pager_desc, "field 'tvShellPagerDesc'", TextView.class);
        target.tvShellPagerFootTitle = Utils.findRequiredViewAsType(source, R.id.tv_shell_pager_foot_title, "field 'tvShellPagerFootTitle'", TextView.class);
        target.vgShellPaper = Utils.findRequiredView(source, R.id.vg_shell_paper, "field 'vgShellPaper'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ShellpagerMessageItemController target = this.target;
        // The target is cleared before the fields, so a second call to unbind throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgShellPager = null;
        target.tvShellPagerTitle = null;
        target.tvShellPagerDesc = null;
        target.tvShellPagerFootTitle = null;
        target.vgShellPaper = null;
    }

}
