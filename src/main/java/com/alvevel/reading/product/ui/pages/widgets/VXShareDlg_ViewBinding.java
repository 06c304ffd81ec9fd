/*
 * Binds VXShareDlg's background image and both button fields, and routes clicks on either button
 * to onClickShare. Each button view is kept in its own field so unbind can remove its click
 * listener later. unbind may run only once.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class VXShareDlg_ViewBinding implements Unbinder {
    private VXShareDlg target;

    private View viewTextLeft;
    private View viewTextRight;

    @UiThread
    public VXShareDlg_ViewBinding(final VXShareDlg target, View source) {
        this.target = target;

        View view;
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        // The view is looked up once and used both for the field and for the click method, as the
        // message says.
        view = Utils.findRequiredView(source, R.id.text_left, "field 'buttonLeft' and method 'onClickShare'");
        target.buttonLeft = Utils.castView(view, R.id.text_left, "field 'buttonLeft'", TextView.class);
        viewTextLeft = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a fast
        // double tap reaches onClickShare once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_right, "field 'buttonRight' and method 'onClickShare'");
        target.buttonRight = Utils.castView(view, R.id.text_right, "field 'buttonRight'", TextView.class);
        viewTextRight = view;
        // Same handler as the left button; onClickShare tells the two apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VXShareDlg target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.buttonLeft = null;
        target.buttonRight = null;

        // Listeners are removed from the stored views, so the views no longer hold the dialog
        // through the anonymous listeners.
        viewTextLeft.setOnClickListener(null);
        viewTextLeft = null;
        viewTextRight.setOnClickListener(null);
        viewTextRight = null;
    }
}
