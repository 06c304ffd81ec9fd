/*
 * Butter Knife binding for ByCommonDlgAD: the constructor finds its five annotated views by id in
 * the inflated layout and assigns them to the dialog's fields, and unbind clears those fields
 * again.
 */
package com.alvevel.reading.util.common.alert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.obvalia.daltenix.base.ui.BookView;

public class ByCommonDlgAD_ViewBinding implements Unbinder {
    private ByCommonDlgAD target;

    @UiThread
    public ByCommonDlgAD_ViewBinding(ByCommonDlgAD target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type, and the quoted
        // field name appears in that error.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ADLottieView.class);
        target.bookview = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'bookview'", BookView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ByCommonDlgAD target = this.target;
        // Unbinding is allowed once; a second call throws because the target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.bookview = null;
        target.tvDesc = null;
        target.tvTitle = null;
        target.closeIv = null;
    }
}
