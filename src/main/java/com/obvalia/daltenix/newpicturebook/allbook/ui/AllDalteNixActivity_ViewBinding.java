/*
 * Fills AllDalteNixActivity's annotated view fields from a source view and routes img_back clicks
 * to onBack through a debouncing listener. unbind undoes this: it nulls every field, detaches the
 * click listener, and throws if called a second time.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class AllDalteNixActivity_ViewBinding implements Unbinder {
    private AllDalteNixActivity target;

    private View imgBackView;

    @UiThread
    public AllDalteNixActivity_ViewBinding(final AllDalteNixActivity target, View source) {
        this.target = target;

        View view;
        // Throws when img_back is missing; the description string names the field and method for
        // that error.
        view = Utils.findRequiredView(source, ViewIds.img_back, "field 'imgBack' and method 'onBack'");
        target.imgBack = Utils.castView(view, ViewIds.img_back, "field 'imgBack'", ImageView.class);
        // Kept only so unbind can remove the click listener.
        imgBackView = view;
        // The debouncing listener ignores repeated taps in quick succession, so a burst of taps
        // calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onBack();
            }
        });
        // Each remaining view is required and is cast to its declared type. A missing id or a
        // wrong view class throws here, before the activity uses the fields.
        target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.text_title, "field 'textTitle'", TextView.class);
        target.levelExplain = Utils.findRequiredViewAsType(source, ViewIds.level_explain, "field 'levelExplain'", TextView.class);
        target.vgTitle = Utils.findRequiredViewAsType(source, ViewIds.vg_title, "field 'vgTitle'", ViewGroup.class);
        target.difficultyRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.difficulty_list, "field 'difficultyRecyclerView'", DifficultyRecyclerView.class);
        target.readStateView = Utils.findRequiredViewAsType(source, ViewIds.vg_read_state, "field 'readStateView'", DalteNixReadStateView.class);
        target.textBookListTitle = Utils.findRequiredViewAsType(source, ViewIds.text_book_list_title, "field 'textBookListTitle'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, ViewIds.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllDalteNixActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.textTitle = null;
        target.levelExplain = null;
        target.vgTitle = null;
        target.difficultyRecyclerView = null;
        target.readStateView = null;
        target.textBookListTitle = null;
        target.viewPager = null;

        // Removing the listener stops the back button's click handler from referring to the
        // activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
