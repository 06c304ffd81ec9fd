/*
 * Binds the holder's cover view and title by finding each required view by id, with a type check.
 * unbind nulls them and throws if it is called again.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class AllDalteNixViewHolder_ViewBinding implements Unbinder {
    private AllDalteNixViewHolder target;

    @UiThread
    public AllDalteNixViewHolder_ViewBinding(AllDalteNixViewHolder target, View source) {
        this.target = target;

        // Both views must be in the item layout, otherwise the lookup throws.
        target.bookViewV2 = Utils.findRequiredViewAsType(source, ViewIds.bookview, "field 'bookViewV2'", BookViewV2.class);
        target.textBookName = Utils.findRequiredViewAsType(source, ViewIds.text_book_name, "field 'textBookName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllDalteNixViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.bookViewV2 = null;
            target.textBookName = null;
        }
    }
}
