/*
 * Butter Knife binding for ByCommonDlg: the constructor looks up five views by id and stores them
 * in the dialog's fields, and unbind sets those fields back to null.
 */
package com.alvevel.reading.util.common.alert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.reading.R;
import com.obvalia.daltenix.base.ui.BookView;

public class ByCommonDlg_ViewBinding implements Unbinder {
    private ByCommonDlg target;

    @UiThread
    public ByCommonDlg_ViewBinding(ByCommonDlg target, View source) {
        this.target = target;

        // Here imgBg is bound as a plain LottieAnimationView, and the lookup fails if the layout
        // holds another type.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", LottieAnimationView.class);
        target.bookview = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'bookview'", BookView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ByCommonDlg target = this.target;
        // A second unbind throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.bookview = null;
        target.tvDesc = null;
        target.tvTitle = null;
        target.closeIv = null;
    }
}
