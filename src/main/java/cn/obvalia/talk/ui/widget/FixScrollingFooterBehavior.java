/*
 * Extends the standard CoordinatorLayout scrolling-content behavior so the scrolling child's
 * bottom padding always equals how far the AppBarLayout can still collapse. After the parent
 * behavior has positioned the child, the padding is recomputed from the header's scroll range and
 * current top. The padding is changed only when the value differs.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
        super();
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: with a scroll range of 300 px, a fully expanded header has top 0 and gives 300;
     * half collapsed, top is -150 and gives 150; fully collapsed gives 0.
     */
    private int getHeaderOffset(AppBarLayout headerView) {
        return headerView.getTotalScrollRange() + headerView.getTop();
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // The first dependency seen is cached and cast, so this behavior assumes its dependency is
        // an AppBarLayout.
        if (appBarLayout == null){
            appBarLayout = (AppBarLayout) dependency;
        }

        boolean result = super.onDependentViewChanged(parent, child, dependency);
        // Comparing first avoids a layout request on every scroll step. Returning true tells the
        // CoordinatorLayout that the child changed.
        if (getHeaderOffset(appBarLayout) != child.getPaddingBottom()) {
            int paddingBottom = getHeaderOffset(appBarLayout);
            child.setPadding(
                    child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    paddingBottom);
            child.requestLayout();
            return true;
        }
        return result;
    }
}
