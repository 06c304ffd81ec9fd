/*
 * Butter Knife binding for ForceBindPhoneDlg. It stores the header image in imgHead and wires the
 * cancel and confirm views to onCancel and onConfirm through debouncing click listeners. It keeps
 * those two views so unbind can detach the listeners. Binding must happen before the dialog uses
 * imgHead or expects its clicks to be handled.
 */
package cn.obvalia.talk.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;

public class ForceBindPhoneDlg_ViewBinding implements Unbinder {
    private ForceBindPhoneDlg target;

    /**
     * Kept only so unbind can clear their click listeners.
     */
    private View cancelView;
    private View confirmView;

    @UiThread
    public ForceBindPhoneDlg_ViewBinding(final ForceBindPhoneDlg target, View source) {
        this.target = target;

        View view;
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CornerImageView.class);
        view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onCancel'");
        cancelView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous click's posted
        // reset, so a quick double tap calls onCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_confirm, "method 'onConfirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForceBindPhoneDlg target = this.target;
        // Calling unbind twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
