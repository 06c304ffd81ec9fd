/*
 * Binds the five view fields of BookDifficultyListActivity and wires the filter button's click to
 * onSelectBookFileter. The constructor looks up each view under the root by id, and a missing view
 * or a wrong type throws. The filter view is found once and used both as a field and as the click
 * target, and the binding keeps it so that unbind can detach the listener. unbind nulls the fields
 * and the listener, and a second call throws IllegalStateException.
 */
package com.obvalia.daltenix.list.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.DrawableClickableTextView;
import com.obvalia.daltenix.ViewIds;

public class BookDifficultyListActivity_ViewBinding implements Unbinder {
    private BookDifficultyListActivity target;
    /**
     * Held only so that unbind can remove the click listener set in the constructor.
     */
    private View viewBookSelect;

    @UiThread
    public BookDifficultyListActivity_ViewBinding(final BookDifficultyListActivity target, View view) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(view, ViewIds.tv_title, "field 'tvTitle'", DrawableClickableTextView.class);
        // Found with findRequiredView and cast separately, because the same view serves as both a
        // field and a click source.
        View selectView = Utils.findRequiredView(view, ViewIds.tv_book_select, "field 'tvBookSelect' and method 'onSelectBookFileter'");
        target.tvBookSelect = Utils.castView(selectView, ViewIds.tv_book_select, "field 'tvBookSelect'", TextView.class);
        this.viewBookSelect = selectView;
        // ButterKnife's debouncing listener drops clicks that follow another too closely, so the
        // popup is not opened twice by a rapid double tap.
        selectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                target.onSelectBookFileter();
            }
        });
        target.imgRecomend = Utils.findRequiredViewAsType(view, ViewIds.img_recommend, "field 'imgRecomend'", ImageView.class);
        target.difficultyList = Utils.findRequiredViewAsType(view, ViewIds.difficulty_list, "field 'difficultyList'", RecyclerView.class);
        target.viewpager = Utils.findRequiredViewAsType(view, ViewIds.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BookDifficultyListActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.tvTitle = null;
            target.tvBookSelect = null;
            target.imgRecomend = null;
            target.difficultyList = null;
            target.viewpager = null;
            // Removes the listener, which holds the activity, before the view reference is
            // dropped.
            this.viewBookSelect.setOnClickListener(null);
            this.viewBookSelect = null;
            return;
        }
        // Reached only on a second unbind, after the target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
