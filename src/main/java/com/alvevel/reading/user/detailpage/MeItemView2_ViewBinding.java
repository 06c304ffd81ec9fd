/*
 * ButterKnife view binding for MeItemView2. The constructor finds img_icon and text_title in
 * source and stores them in the target's public fields, and unbind clears them again.
 */
package com.alvevel.reading.user.detailpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class MeItemView2_ViewBinding implements Unbinder {
    private MeItemView2 target;

    @UiThread
    public MeItemView2_ViewBinding(MeItemView2 target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view is missing or has another type; the quoted field
        // name goes into its error message.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeItemView2 target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.textTitle = null;
    }
}
