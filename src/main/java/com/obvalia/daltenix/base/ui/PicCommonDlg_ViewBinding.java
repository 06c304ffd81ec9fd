/*
 * Binds the four view fields of PicCommonDlg to views looked up in the given source view, and
 * clears them again on unbind.
 */
package com.obvalia.daltenix.base.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obvalia.daltenix.ViewIds;

public class PicCommonDlg_ViewBinding implements Unbinder {
    private PicCommonDlg target;

    @UiThread
    public PicCommonDlg_ViewBinding(PicCommonDlg target, View source) {
        this.target = target;

        // Each lookup throws when the view is missing or has the wrong type, so the layout must
        // contain all four ids.
        target.imgBg = Utils.findRequiredViewAsType(source, ViewIds.img_bg, "field 'imgBg'", LottieAnimationView.class);
        target.bookview = Utils.findRequiredViewAsType(source, ViewIds.bookview, "field 'bookview'", BookView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, ViewIds.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, ViewIds.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PicCommonDlg target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.bookview = null;
        target.tvDesc = null;
        target.tvTitle = null;
    }
}
