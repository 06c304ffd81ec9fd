/*
 * Binds FreshGuideDlg's three view fields from a source view and clears them again. The
 * constructor looks each view up by id and type, and findRequiredViewAsType throws if a view is
 * missing or of another type. unbind nulls the fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.alvevel.reading.level;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class FreshGuideDlg_ViewBinding implements Unbinder {
    private FreshGuideDlg target;

    @UiThread
    public FreshGuideDlg_ViewBinding(FreshGuideDlg target, View source) {
        this.target = target;

        target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
        target.textGuide = Utils.findRequiredViewAsType(source, R.id.textGuide, "field 'textGuide'", TextView.class);
        target.textConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreshGuideDlg target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.textGuide = null;
        target.textConfirm = null;
    }
}
