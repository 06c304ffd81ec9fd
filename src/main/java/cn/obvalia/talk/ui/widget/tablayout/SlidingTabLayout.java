package cn.obvalia.talk.ui.widget.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvalia.daltenix.base.EngSlidingTabLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * The tab row of the talk pages. It behaves as EngSlidingTabLayout, takes TabLayoutListener, and
 * can put a small red dot on a tab (markTab) until it is cleared (clearTabMark).
 */
public class SlidingTabLayout extends EngSlidingTabLayout {

    private static final int MARK_COLOR = 0xFFFF4D4D;
    private static final float MARK_SIZE_DP = 6;

    private final Set<Integer> markedTabs = new HashSet<>();
    private boolean snapOnTabClick;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTabSelectListener(final TabLayoutListener listener) {
        if (listener == null) {
            super.setOnTabSelectListener((EngSlidingTabLayout.OnTabSelectListener) null);
            return;
        }
        super.setOnTabSelectListener(new EngSlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                listener.onTabSelect(position);
            }

            @Override
            public void onTabReselect(int position) {
                listener.onTabReselect(position);
            }
        });
    }

    @Override
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
        super.setSnapOnTabClick(snapOnTabClick);
    }

    public boolean isSnapOnTabClick() {
        return snapOnTabClick;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < getTabCount(); i++) {
            showMark(i, markedTabs.contains(i));
        }
    }

    /** Puts the red dot on a tab; it stays until clearTabMark for that tab. */
    public void markTab(int position) {
        markedTabs.add(position);
        showMark(position, true);
    }

    public void clearTabMark(int position) {
        markedTabs.remove(position);
        showMark(position, false);
    }

    /** A tab picked by the user: its mark goes. */
    public void handleTabSelect(int position) {
        clearTabMark(position);
    }

    /** Moves to a tab; a position outside the tabs is ignored. */
    public void selectTab(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        setCurrentTab(position);
    }

    private void showMark(int position, boolean show) {
        TextView tab = getTitleView(position);
        if (tab == null) {
            return;
        }
        if (show) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(MARK_COLOR);
            int size = dp2px(MARK_SIZE_DP);
            dot.setBounds(0, 0, size, size);
            tab.setCompoundDrawablePadding(dp2px(2));
            tab.setCompoundDrawables(null, null, dot, null);
        } else {
            tab.setCompoundDrawables(null, null, null, null);
        }
    }
}
