/*
 * ButterKnife view binding for MeItemView3. It fills imgIcon from img_icon and textTitle from
 * text_title3, and clears both on unbind.
 */
package com.alvevel.reading.user.detailpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.alvevel.reading.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeItemView3_ViewBinding implements Unbinder {
    private MeItemView3 target;

    @UiThread
    public MeItemView3_ViewBinding(MeItemView3 target, View source) {
        this.target = target;

        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        // The title comes from text_title3, so the layout inflated for MeItemView3 must contain
        // that id, or the lookup fails.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title3, "field 'textTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeItemView3 target = this.target;
        // The first unbind nulls target, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.textTitle = null;
    }
}
