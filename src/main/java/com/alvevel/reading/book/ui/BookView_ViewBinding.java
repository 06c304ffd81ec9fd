/*
 * Connects a BookView to its child views. The constructor finds the four children by id and stores
 * them in the view's fields; ButterKnife's findRequiredViewAsType throws if one is missing or of
 * the wrong type. unbind nulls those fields again, which turns BookView's checked setters into
 * no-ops, and it may be called only once.
 */
package com.alvevel.reading.book.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;

public class BookView_ViewBinding implements Unbinder {
    private BookView target;

    @UiThread
    public BookView_ViewBinding(BookView target, View source) {
        this.target = target;


        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", BookCornerImageView.class);

        target.img_vip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'img_vip'", CornerImageView.class);

        target.img_read = Utils.findRequiredViewAsType(source, R.id.img_read, "field 'img_read'", CornerImageView.class);

        target.imgMask = Utils.findRequiredViewAsType(source, R.id.img_mask, "field 'imgMask'", ImageView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        BookView target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCover = null;
        target.img_vip = null;
        target.img_read = null;
        target.imgMask = null;
    }
}
