/*
 * Binds the seven child views of ShellPaperDetailHead by id, requiring each one and checking its
 * type, and unbind nulls them again. No listeners are attached here, because the header sets its
 * own click handlers in bindData and bindFollow.
 */
package com.alvevel.reading.shellpager.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.NameWithVipTextView;

public class ShellPaperDetailHead_ViewBinding implements Unbinder {
    private ShellPaperDetailHead target;

    @UiThread
    public ShellPaperDetailHead_ViewBinding(ShellPaperDetailHead target, View source) {
        this.target = target;

        // vgShell is bound as a plain View because the header only changes its layout height and
        // background.
        target.vgShell = Utils.findRequiredView(source, R.id.vg_shell, "field 'vgShell'");
        target.textShellCount = Utils.findRequiredViewAsType(source, R.id.text_shell_count, "field 'textShellCount'", TextView.class);
        target.textGetDesc = Utils.findRequiredViewAsType(source, R.id.text_get_desc, "field 'textGetDesc'", TextView.class);
        target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", NameWithVipTextView.class);
        target.textFollow = Utils.findRequiredViewAsType(source, R.id.text_follow, "field 'textFollow'", TextView.class);
        target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    }

    /**
     * Nulls the target before clearing the fields, so a second call throws IllegalStateException
     * instead of silently repeating.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShellPaperDetailHead target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
