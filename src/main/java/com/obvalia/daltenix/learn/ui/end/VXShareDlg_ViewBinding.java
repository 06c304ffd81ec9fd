/*
 * Binds the share dialog's views and click handlers, and undoes that on unbind. The constructor
 * looks up the image and both buttons in the source view, assigns them to the dialog's fields and
 * points each button's click at onClickShare. It keeps the two button views so unbind can detach
 * their listeners. unbind clears every assignment once and throws if called a second time.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class VXShareDlg_ViewBinding implements Unbinder {
    private VXShareDlg target;

    private View view1;
    private View view2;

    @UiThread
    public VXShareDlg_ViewBinding(VXShareDlg target, View source) {
        this.target = target;

        // The required-view lookups fail with the quoted description instead of returning null
        // when the id is missing, which names the field that could not be bound.
        target.imgBg = Utils.findRequiredViewAsType(source, ViewIds.img_bg,
                "field 'imgBg'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, ViewIds.text_left,
                "field 'buttonLeft' and method 'onClickShare'");
        target.buttonLeft = Utils.castView(view, ViewIds.text_left,
                "field 'buttonLeft'", TextView.class);
        view1 = view;
        // DebouncingOnClickListener drops rapid repeat clicks. Both buttons share one handler, which
        // tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickShare(clicked);
            }
        });
        view = Utils.findRequiredView(source, ViewIds.text_right,
                "field 'buttonRight' and method 'onClickShare'");
        target.buttonRight = Utils.castView(view, ViewIds.text_right,
                "field 'buttonRight'", TextView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickShare(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VXShareDlg target = this.target;
        // target doubles as the bound flag: it is cleared first, so a second unbind throws instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgBg = null;
        target.buttonLeft = null;
        target.buttonRight = null;
        // Detaching the listeners drops the button views' hold on the anonymous handlers, which
        // reference the dialog.
        view1.setOnClickListener(null);
        view1 = null;

        view2.setOnClickListener(null);
        view2 = null;
    }

}
