/*
 * setViewPager registers this view as the pager's page-change listener and builds one TextView per
 * adapter title inside tabsContainer. After that, the pager drives all state: onPageScrolled
 * writes currentTab and currentPositionOffset, scrolls the row and redraws, while onPageSelected
 * restyles the tab texts. onDraw reads the same two fields to place the bar between the current
 * tab and the next one. Tab clicks and setCurrentTab move the pager, and the pager then reports
 * back through these callbacks. Style setters can be called before or after the tabs exist,
 * because each one restyles whatever tabs are present.
 */
package com.obvalia.daltenix.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of text tabs over a ViewPager, one tab per page title, with a bar under the selected tab
 * that follows the pager as it scrolls. Sizes given to the setters are in dp (text sizes in sp).
 * Tabs share the width equally when tabSpaceEqual is set, otherwise each tab is as wide as its
 * text plus tabPadding on both sides and the row scrolls sideways.
 */
public class EngSlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** textBold: no tab bold. */
    public static final int TEXT_BOLD_NONE = 0;
    /** textBold: only the selected tab bold. */
    public static final int TEXT_BOLD_WHEN_SELECT = 1;
    /** textBold: every tab bold. */
    public static final int TEXT_BOLD_BOTH = 2;

    /**
     * onTabSelect comes only from a click on a tab other than the pager's current page.
     * onTabReselect comes from a click on the current one. Swiping the pager calls neither.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private ViewPager viewPager;
    private OnTabSelectListener listener;

    /**
     * currentTab is written by the pager callbacks, by setCurrentTab and by notifyDataSetChanged,
     * and read by drawing and scrolling. currentPositionOffset runs from 0 to 1 toward tab
     * currentTab + 1.
     */
    private int currentTab;
    private float currentPositionOffset;
    private int tabCount;

    private float textsize;
    private float selectSize;
    private int textSelectColor = Color.parseColor("#ffffff");
    private int textUnselectColor = Color.parseColor("#AAffffff");
    private int textBold = TEXT_BOLD_NONE;
    private float indicatorHeight;
    private float indicatorWidth;
    private float indicatorCornerRadius;
    private int indicatorColor = Color.parseColor("#ffffff");
    private int[] tintColors;
    private float tabPadding;
    private boolean tabSpaceEqual;
    private boolean snapOnTabClick;
    /**
     * The last scroll position applied, kept so that equal positions do not call scrollTo again.
     */
    private int lastScrollX;

    public EngSlidingTabLayout(Context context) {
        this(context, null);
    }

    public EngSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // fillViewport stretches tabsContainer to the full width when the tabs are narrower. The
        // 0-width, weight-1 tabs used with tabSpaceEqual need that width to share.
        setFillViewport(true);
        // Without this, onDraw, which paints the indicator, would not be called for this container
        // view.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // tabsContainer is the scroll view's one child; every tab is a child of it, in page order.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // textsize stays in sp because it is applied with COMPLEX_UNIT_SP, whereas indicator
        // height and tab padding are stored in pixels. An indicatorWidth of -1 means the bar spans
        // the whole tab.
        textsize = 14;
        indicatorHeight = dp2px(2);
        indicatorWidth = -1;
        tabPadding = dp2px(20);
    }

    /**
     * Links the tabs to the pager, whose adapter must already be set, and builds one tab per page.
     */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = vp;
        // Removing first means that calling setViewPager twice with the same pager leaves one
        // registration, not two sets of callbacks.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's current titles.
     */
    public void notifyDataSetChanged() {
        // Every rebuild discards the old TextViews, so views obtained earlier from getTitleView
        // are no longer in the row.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // A null adapter gives zero tabs, so the loop never reads from it.
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        if (viewPager != null) {
            currentTab = viewPager.getCurrentItem();
        }
        // Keeps the index inside the new tab count: 5 with 3 tabs becomes 2, and any value with 0
        // tabs becomes 0.
        if (currentTab >= tabCount) {
            currentTab = Math.max(0, tabCount - 1);
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setText(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time; a tab already removed by a rebuild returns
                // -1 and the click is ignored.
                int index = tabsContainer.indexOfChild(v);
                if (index < 0) {
                    return;
                }
                if (viewPager.getCurrentItem() != index) {
                    // The page change is animated unless snapOnTabClick is set. The pager's
                    // onPageSelected then restyles the tabs.
                    viewPager.setCurrentItem(index, !snapOnTabClick);
                    if (listener != null) {
                        listener.onTabSelect(index);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(index);
                }
            }
        });
        // These parameters are overwritten by updateTabStyles, so they only matter until the first
        // restyle.
        LinearLayout.LayoutParams lp = tabSpaceEqual
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            int padding = tabSpaceEqual ? 0 : (int) tabPadding;
            tab.setPadding(padding, 0, padding, 0);
            // Resetting width and weight on every tab lets setTabSpaceEqual switch layouts after
            // the tabs are built.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            if (tabSpaceEqual) {
                lp.width = 0;
                lp.weight = 1.0f;
            } else {
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
            }
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            // With textsize 14 and selectSize 16, the selected tab is 16 sp and the rest are 14
            // sp. A selectSize of 0 gives every tab 14 sp.
            float size = selected && selectSize > 0 ? selectSize : textsize;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            boolean bold = textBold == TEXT_BOLD_BOTH || (textBold == TEXT_BOLD_WHEN_SELECT && selected);
            tab.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // The size and width changes above alter tab widths, so the row must be laid out again.
        tabsContainer.requestLayout();
        invalidate();
    }

    private void scrollToCurrentTab() {
        if (tabCount <= 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Example: tab left 300, width 100 and offset 0.5 give 350. With a 400-pixel view and no
        // padding, this becomes 350 − 200 + 50 = 200, which puts the point halfway toward the next
        // tab at the view's centre. Tab 0 at rest skips the centring and stays at its own left
        // edge.
        int offset = (int) (currentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset;
        if (currentTab > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            newScrollX += tab.getWidth() / 2;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the left page of the pair on screen while dragging. Text styles change
        // only in onPageSelected, while the bar and scroll follow every step.
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount <= 0 || indicatorHeight <= 0) {
            return;
        }
        View current = tabsContainer.getChildAt(currentTab);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // The bar blends toward the next tab. Current 0..100, next 100..250 and offset 0.4 give
        // 40..160.
        if (currentPositionOffset > 0 && currentTab < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // A fixed width is centred on the blended span. A width of 40 pixels around a centre of
        // 100 gives 80..120, and 0 gives an empty bar.
        if (indicatorWidth >= 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2;
            right = center + indicatorWidth / 2;
        }
        int color = indicatorColor;
        // A per-tab colour applies only when the array covers currentTab and its entry is
        // non-zero.
        if (tintColors != null && currentTab < tintColors.length && tintColors[currentTab] != 0) {
            color = tintColors[currentTab];
        }
        indicatorPaint.setColor(color);
        float bottom = getHeight() - getPaddingBottom();
        // Tab coordinates are relative to tabsContainer, which sits after the left padding, so the
        // padding is added. The bar's bottom rests on the bottom padding edge.
        indicatorRect.set(left + getPaddingLeft(), bottom - indicatorHeight, right + getPaddingLeft(), bottom);
        canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }

    public void setCurrentTab(int currentTab) {
        setCurrentTab(currentTab, !snapOnTabClick);
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        // The field is set before the pager moves so the styles are right even without a pager.
        // Unlike a tab click, this never tells the listener.
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab, smoothScroll);
        }
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Unselected tab text size, in sp. */
    public void setTextsize(float textsize) {
        this.textsize = textsize;
        updateTabStyles();
    }

    public float getTextsize() {
        return textsize;
    }

    /** Selected tab text size, in sp; 0 keeps textsize. */
    public void setSelectSize(float selectSize) {
        this.selectSize = selectSize;
        updateTabStyles();
    }

    public float getSelectSize() {
        return selectSize;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public int getTextUnselectColor() {
        return textUnselectColor;
    }

    /** One of TEXT_BOLD_NONE, TEXT_BOLD_WHEN_SELECT and TEXT_BOLD_BOTH. */
    public void setTextBold(int textBold) {
        this.textBold = textBold;
        updateTabStyles();
    }

    public int getTextBold() {
        return textBold;
    }

    /** In dp. */
    public void setIndicatorHeight(float indicatorHeight) {
        // The value is stored in pixels, so the getter returns pixels. For example, 2 dp at
        // density 3 gives 6.
        this.indicatorHeight = dp2px(indicatorHeight);
        invalidate();
    }

    public float getIndicatorHeight() {
        return indicatorHeight;
    }

    /** In dp; a negative width makes the bar as wide as the tab. */
    public void setIndicatorWidth(float indicatorWidth) {
        // Any negative value becomes the -1 full-tab marker; other values are converted to pixels.
        this.indicatorWidth = indicatorWidth < 0 ? -1 : dp2px(indicatorWidth);
        invalidate();
    }

    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    /** In dp. */
    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = dp2px(indicatorCornerRadius);
        invalidate();
    }

    public float getIndicatorCornerRadius() {
        return indicatorCornerRadius;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    /**
     * One bar colour per tab, by position; a 0 entry, or a tab past the array, uses indicatorColor.
     */
    public void setTineColor(int[] colors) {
        this.tintColors = colors;
        invalidate();
    }

    /** In dp, on each side of a tab's text. */
    public void setTabPadding(float tabPadding) {
        this.tabPadding = dp2px(tabPadding);
        updateTabStyles();
    }

    public float getTabPadding() {
        return tabPadding;
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    public boolean isTabSpaceEqual() {
        return tabSpaceEqual;
    }

    /** When set, a tab click jumps to its page without the scroll animation. */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        // No restyle is needed, because this only changes how a later click moves the pager.
        this.snapOnTabClick = snapOnTabClick;
    }

    public TextView getTitleView(int tab) {
        // Returns null for an index outside the built tabs.
        return (TextView) tabsContainer.getChildAt(tab);
    }

    protected int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.625 is 5.25,
        // which becomes 5.
        return (int) (dp * scale + 0.5f);
    }
}
