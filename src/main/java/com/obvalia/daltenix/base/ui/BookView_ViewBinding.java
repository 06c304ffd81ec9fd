/*
 * ButterKnife binding for BookView. The constructor looks up the four views by id in the source
 * view and assigns them to the target's fields, and unbind clears those fields.
 */
package com.obvalia.daltenix.base.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.obvalia.daltenix.ViewIds;

public class BookView_ViewBinding implements Unbinder {
    private BookView target;

    @UiThread
    public BookView_ViewBinding(BookView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // and names the field in the message.
        target.imgCover = Utils.findRequiredViewAsType(source, ViewIds.img_cover, "field 'imgCover'", BookCornerImageView.class);
        target.img_vip = Utils.findRequiredViewAsType(source, ViewIds.img_vip, "field 'img_vip'", CornerImageView.class);
        target.img_read = Utils.findRequiredViewAsType(source, ViewIds.img_read, "field 'img_read'", CornerImageView.class);
        target.imgMask = Utils.findRequiredViewAsType(source, ViewIds.img_mask, "field 'imgMask'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgCover = null;
        target.img_vip = null;
        target.img_read = null;
        target.imgMask = null;
    }
}
