/*
 * Places children left to right and starts a new row when the next child's width plus margins
 * would pass the available width. It can also cap the row count and show a load-more view.
 * onMeasure walks the children, counts how many fit under the limit and stores that count in
 * itemCount. onLayout then places only the first itemCount slots, read through the overridden
 * getChildAt, which can return the load-more view in the last counted slot. Clicking the load-more
 * view turns the limit off and removes the view. After each layout a listener is told whether the
 * placed count differs from the raw child count.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvalia.utils.DisplayUtils;

import app.res.ui.StyleRes;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rows of views, rebuilt from scratch on every layout. lineHeights holds, at the same index,
     * each row's tallest child height plus vertical margins.
     */
    private List<List<View>> lines = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();
    private View loadMoreView;
    /**
     * Number of slots onMeasure chose to show. onLayout places only indexes below this, so later
     * children are not laid out in that pass.
     */
    private int itemCount;
    private boolean showLoadMore;
    /**
     * Maximum number of rows while load-more is active.
     */
    private int lineLimit;
    /**
     * Starts equal to show_load_more and is cleared for good when the load-more view is clicked.
     * While it is false, no row limit applies and setLoadMoreView does nothing.
     */
    private boolean loadMoreEnabled;

    public interface LayoutFinishListener {
        /**
         * Receives itemCount != super.getChildCount() at the end of each onLayout.
         */
        void onLayoutFinish(boolean list);
    }

    private LayoutFinishListener layoutFinishListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleRes.FlowLayout);

            showLoadMore = a.getBoolean(StyleRes.FlowLayout_show_load_more, false);
            lineLimit = a.getInteger(StyleRes.FlowLayout_line_limit, 0);
            // 0 is the attribute default, so turning load-more on without line_limit makes
            // construction throw here.
            if (showLoadMore && lineLimit == 0) {
                throw new RuntimeException("The attr 'line_limit' must be specified!");
            }
            a.recycle();

            loadMoreEnabled = showLoadMore;
        }
    }

    /**
     * Every child gets MarginLayoutParams, because measuring and layout cast every child's params
     * to MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public View getChildAt(int index) {

        // With load-more on, a load-more view set, and itemCount other than getChildCount() - 1,
        // index itemCount - 1 returns the load-more view instead of the real child. For example,
        // with 10 items plus the load-more view and itemCount 6, index 5 yields the load-more
        // view, so it takes the sixth item's place. Every caller of getChildAt sees this mapping,
        // including the loop in onMeasure.
        if (!loadMoreEnabled) {
            return super.getChildAt(index);
        }

        if (loadMoreView != null && itemCount == getChildCount() - 1) {
            return super.getChildAt(index);
        }

        if (index == itemCount - 1) {
            if (loadMoreView == null) {
                return super.getChildAt(index);
            } else {
                return loadMoreView;
            }
        }

        return super.getChildAt(index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are recomputed from measured sizes on every layout and are not carried over from
        // onMeasure.
        lines.clear();
        lineHeights.clear();

        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // if can not fit the view in current line, newline
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                lineHeights.add(lineHeight);
                lines.add(lineViews);

                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<>();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight,
                    childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        // The last row is added after the loop, so zero items still produce one empty row.
        lineHeights.add(lineHeight);
        lines.add(lineViews);

        // layout children views
        int left = 0;
        int top = 0;
        int lineCount = lines.size();
        for (int i = 0; i < lineCount; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);

            int viewCount = lineViews.size();
            for (int j = 0; j < viewCount; j++) {
                View child = lineViews.get(j);
                // GONE children still took their measured width when the rows were split above,
                // but they are not placed.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Placement starts at 0,0 and ignores the view's padding. Each child sits inside
                // its margins, and the next child starts after its right margin.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            left = 0;
            // Each row moves top down by its tallest child, so shorter children line up at the row
            // top.
            top += lineHeight;
        }

        if (null != layoutFinishListener) {
            layoutFinishListener.onLayoutFinish(itemCount != super.getChildCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size, which the setMeasuredDimension call at the end
        // replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;

        int width = 0;
        int height = 0;

        int lineCount = 1;
        boolean skipped = false;

        // Recounted on every measure, then read by onLayout and by getChildAt.
        itemCount = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A child that fits joins the current row. The load-more view is measured but adds no
            // width and does not raise itemCount. Once skipped is set, this branch stays closed,
            // so no further child joins the current row.
            if (!skipped && lineWidth + childWidth <= sizeWidth) {
                if (loadMoreView == null || !child.equals(loadMoreView)) {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);

                    itemCount++;
                }

            } else if (!loadMoreEnabled || (lineCount < lineLimit && (loadMoreView == null || !child.equals(loadMoreView)))) {
                // 超出行数限制或为加载更多视图时不再换行
                lineCount++;
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;

                itemCount++;

            } else {
                skipped = true;
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // Under EXACTLY the offered size is used. Otherwise the content size is used, with no
        // padding added and no cap at the AT_MOST size.
        setMeasuredDimension(
                (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);

    }

    /**
     * Does nothing unless load-more is still enabled. It replaces any earlier load-more view,
     * gives the new one 5 dp of horizontal padding and appends it as the last child. A click on it
     * disables the limit, removes the view and clears the field, so from then on every child is
     * counted.
     */
    public void setLoadMoreView(@NonNull View loadMoreView) {
        if (!loadMoreEnabled) {
            return;
        }
        if (this.loadMoreView != null) {
            if (this.loadMoreView.hasFocus()) {
                this.loadMoreView.clearFocus();
            }
            removeView(this.loadMoreView);
        }

        this.loadMoreView = loadMoreView;
        this.loadMoreView.setPadding(DisplayUtils.dpToPx(5.0f, getContext()), 0,
                DisplayUtils.dpToPx(5.0f, getContext()), 0);
        this.loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreEnabled = false;
                if (FlowLayout.this.loadMoreView.hasFocus()) {
                    FlowLayout.this.loadMoreView.clearFocus();
                }
                removeView(FlowLayout.this.loadMoreView);
                FlowLayout.this.loadMoreView = null;
                FlowLayout.this.invalidate();
            }
        });
        addView(this.loadMoreView);
    }

    public void setOnLayoutFinish(LayoutFinishListener layoutFinishListener) {
        this.layoutFinishListener = layoutFinishListener;
    }
}
