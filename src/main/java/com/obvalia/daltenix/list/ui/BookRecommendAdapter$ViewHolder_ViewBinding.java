/*
 * Binds the name, the "more" text and the book container of a BookRecommendAdapter row holder to
 * views under the row, and clears them again on unbind. A missing view or a wrong type throws
 * during the lookup. A second unbind throws IllegalStateException.
 */
package com.obvalia.daltenix.list.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.NameWithVipTextView;
import com.obvalia.daltenix.ViewIds;

public class BookRecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BookRecommendAdapter.ViewHolder target;

    @UiThread
    public BookRecommendAdapter$ViewHolder_ViewBinding(BookRecommendAdapter.ViewHolder target, View view) {
        this.target = target;
        target.textName = Utils.findRequiredViewAsType(view, ViewIds.text_name, "field 'textName'", NameWithVipTextView.class);
        target.textMore = Utils.findRequiredViewAsType(view, ViewIds.text_more, "field 'textMore'", TextView.class);
        target.vgBooks = Utils.findRequiredViewAsType(view, ViewIds.vg_books, "field 'vgBooks'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BookRecommendAdapter.ViewHolder target = this.target;
        if (target != null) {
            // The target is cleared first, so the next call reaches the exception.
            this.target = null;
            target.textName = null;
            target.textMore = null;
            target.vgBooks = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
