/*
 * Binds the four views of a MeItemView from a source view by id, and clears those fields again on
 * unbind. The constructor fills the target's fields and fails if a required view is missing or has
 * the wrong type. After that, unbind may run only once.
 */
package com.alvevel.reading.user.detailpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alvevel.reading.R;

public class MeItemView_ViewBinding implements Unbinder {
    private MeItemView target;

    @UiThread
    public MeItemView_ViewBinding(MeItemView target, View source) {
        this.target = target;
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textTitleExtra = Utils.findRequiredViewAsType(source, R.id.text_title_extra, "field 'textTitleExtra'", TextView.class);
        target.textLabel = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'textLabel'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        MeItemView target = this.target;
        if (target != null) {
            // The target reference is dropped first, so a second unbind call reaches the exception
            // below instead of clearing the fields again.
            this.target = null;
            target.imgIcon = null;
            target.textTitle = null;
            target.textTitleExtra = null;
            target.textLabel = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
