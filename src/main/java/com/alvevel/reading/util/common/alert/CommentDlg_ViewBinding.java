/*
 * Connects the four @BindView fields of CommentDlg to views found by id in the source view.
 * findRequiredViewAsType fails if any view is missing or has another type. unbind clears the
 * fields again.
 */
package com.alvevel.reading.util.common.alert;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.reading.R;
import com.obvalia.daltenix.base.ui.BookView;

public class CommentDlg_ViewBinding implements Unbinder {
    private CommentDlg target;

    /**
     * Must run on the UI thread, after inflation, with source being the inflated CommentDlg
     * hierarchy.
     */
    @UiThread
    public CommentDlg_ViewBinding(CommentDlg target, View source) {
        this.target = target;

        target.imgBg = Utils.findRequiredViewAsType(
                source, R.id.img_bg, "field 'imgBg'",
                LottieAnimationView.class
        );
        target.bookview = Utils.findRequiredViewAsType(
                source, R.id.bookview, "field 'bookview'",
                BookView.class
        );
        target.tvDesc = Utils.findRequiredViewAsType(
                source, R.id.tv_desc, "field 'tvDesc'",
                TextView.class
        );
        target.tvTitle = Utils.findRequiredViewAsType(
                source, R.id.tv_title, "field 'tvTitle'",
                TextView.class
        );
    }

    /**
     * Only one unbind is allowed: target is cleared before the fields are nulled, so a second call
     * throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        CommentDlg target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgBg = null;
        target.bookview = null;
        target.tvDesc = null;
        target.tvTitle = null;
    }
}
