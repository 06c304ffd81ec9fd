/*
 * Assigns the three views of a BookViewWithTrophy to its fields by id when constructed, and clears
 * them again in unbind.
 */
package com.obvalia.daltenix.newpicturebook.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2;

public class BookViewWithTrophy_ViewBinding implements Unbinder {
    private BookViewWithTrophy target;

    @UiThread
    public BookViewWithTrophy_ViewBinding(BookViewWithTrophy target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from source or has another type,
        // naming the field in the message.
        target.ivAureole = Utils.findRequiredViewAsType(source, ViewIds.iv_aureole, "field 'ivAureole'", ImageView.class);
        target.bookViewV2 = Utils.findRequiredViewAsType(source, ViewIds.bookview, "field 'bookViewV2'", BookViewV2.class);
        target.tvName = Utils.findRequiredViewAsType(source, ViewIds.tv_name, "field 'tvName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BookViewWithTrophy target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAureole = null;
        target.bookViewV2 = null;
        target.tvName = null;
    }
}
