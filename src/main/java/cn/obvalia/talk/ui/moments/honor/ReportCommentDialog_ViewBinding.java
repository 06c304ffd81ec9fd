/*
 * Looks up vgReport in the source view as a required RelativeLayout and assigns it to the dialog's
 * field. unbind clears that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvalia.talk.R;

public class ReportCommentDialog_ViewBinding implements Unbinder {
    private ReportCommentDialog target;

    @UiThread
    public ReportCommentDialog_ViewBinding(ReportCommentDialog target, View source) {
        this.target = target;

        target.vgReport = Utils.findRequiredViewAsType(source, R.id.vgReport, "field 'vgReport'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportCommentDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vgReport = null;
    }
}
