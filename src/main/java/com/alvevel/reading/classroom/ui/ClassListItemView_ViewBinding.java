/*
 * Binds eight child views of a ClassListItemView into its fields by id, checking each view's type,
 * and clears them again in unbind. No click listeners are set, so unbinding only nulls fields.
 */
package com.alvevel.reading.classroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alvevel.reading.R;

public class ClassListItemView_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses null to detect a second call.
     */
    private ClassListItemView target;
    @UiThread
    public ClassListItemView_ViewBinding(ClassListItemView target, View source) {
        this.target = target;
        target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
        target.textLiveness = Utils.findRequiredViewAsType(source, R.id.text_liveness, "field 'textLiveness'", TextView.class);
        target.imgV = Utils.findRequiredViewAsType(source, 2131297589, "field 'imgV'", ImageView.class);
        target.textRank = Utils.findRequiredViewAsType(source, R.id.text_rank, "field 'textRank'", TextView.class);
        target.textEnter = Utils.findRequiredViewAsType(source, R.id.text_enter, "field 'textEnter'", TextView.class);
    }

    /**
     * Nulls target first, then each field. Calling it again throws IllegalStateException, and
     * overrides must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        ClassListItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imgAvator = null;
            target.textTitle = null;
            target.textNumber = null;
            target.textDesc = null;
            target.textLiveness = null;
            target.imgV = null;
            target.textRank = null;
            target.textEnter = null;
        }
    }
}
