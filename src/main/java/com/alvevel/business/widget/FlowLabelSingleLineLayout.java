/*
 * Lays its children out in a single row and holds back the last child as a trailing item that
 * appears only when the other children overflow the row. onMeasure measures every visible child
 * and records the last child and its width including margins in fields; onLayout then reads those
 * fields, so it relies on a measure pass having run first. onLayout adds leading children until
 * one would overflow. It then removes already-placed children from the end until the trailing
 * child fits, appends the trailing child, and positions the chosen children left to right. Every
 * child that was not chosen is laid out to an empty rectangle.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLabelSingleLineLayout extends ViewGroup {

    /**
     * Margin-inclusive width of the last child, set in onMeasure only when that child is not GONE.
     */
    private int lastChildWidth;
    private View lastChild;

    public FlowLabelSingleLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLabelSingleLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLabelSingleLineLayout(Context context) {
        this(context, null);
    }

    /**
     * Children chosen for the row in the current onLayout, in left-to-right order; it is cleared
     * at the start of each pass.
     */
    private List<View> lineViews = new ArrayList<>();

    /**
     * Uses getWidth(), so it is only meaningful once this view has been given its size.
     */
    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Both layout passes cast each child's params to MarginLayoutParams, so every generator here
     * returns that type.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineViews.clear();
        int cCount = getChildCount();
        int curWidth = 0;
        int curHeight = 0;
        // The last child is only placed when the others overflow the line.
        for (int i = 0; i < cCount - 1; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) childView
                    .getLayoutParams();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Margins count toward the overflow test. For example, with a content width of 300,
            // curWidth 220 and a 90-wide child with no margins, 310 > 300 triggers the overflow
            // branch.
            if (childWidth + curWidth + lp.leftMargin + lp.rightMargin > getContentWidth()) {
                while (true) {
                    // Removes placed children from the end until the trailing child fits.
                    // Continuing the example with a trailing width of 100: 320 > 300, so an
                    // 80-wide child is removed, curWidth drops to 140, and 240 fits.
                    if (lastChildWidth + curWidth > getContentWidth()) {
                        // If every placed child has been removed and the trailing child still does
                        // not fit, it is added anyway.
                        if (lineViews.size() <= 0) {
                            Log.d("FlowLabelSingleLine", "55555:");
                            break;
                        }
                        View view = lineViews.remove(lineViews.size() - 1);
                        childWidth = view.getMeasuredWidth();
                        lp = (MarginLayoutParams) view
                                .getLayoutParams();
                        curWidth -= childWidth + lp.leftMargin + lp.rightMargin;
                        Log.d("FlowLabelSingleLine", "4444 view:" + i + " curChildWidth:" + childWidth + " size:" + lineViews.size() + " width:" + getContentWidth());
                    } else {
                        break;
                    }
                }
                if (lastChild != null) {
                    lineViews.add(lastChild);
                }
                // Once one child overflows, later children are not tried, even if they are
                // narrower.
                break;
            } else {
                curWidth += lp.leftMargin + childWidth + lp.rightMargin;
                curHeight = Math.max(curHeight, childHeight
                        + lp.topMargin + lp.bottomMargin);
                lineViews.add(childView);
                Log.d("FlowLabelSingleLine", "index:" + i + " childWidth:" + childWidth);
            }
        }

        // Children are top-aligned at the top padding and advance horizontally by their width plus
        // both margins.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < lineViews.size(); i++) {
            View childView = lineViews.get(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int lc = left + lp.leftMargin;
            int tc = top + lp.topMargin;
            int rc = lc + childView.getMeasuredWidth();
            int bc = tc + childView.getMeasuredHeight();
            childView.layout(lc, tc, rc, bc);
            left += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        // Children left out of the row, including the trailing child when nothing overflowed, get
        // an empty rectangle at the origin so they do not keep an earlier position.
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (!lineViews.contains(childView)) {
                childView.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int cCount = getChildCount();
        int cWidth = 0;
        MarginLayoutParams cParams = null;

        int totalHeight = 0;
        int usedWidth = 0;
        int maxWidth = 0;

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            // Children are measured against this view's own specs, which do not subtract margins
            // or padding.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            cWidth = childView.getMeasuredWidth();
            cParams = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = cWidth + cParams.leftMargin + cParams.rightMargin;
            usedWidth += childWidth;
            totalHeight = Math.max(totalHeight, childView.getMeasuredHeight()
                    + cParams.topMargin + cParams.bottomMargin);
            // The last index is recorded only if that child is visible, because GONE children are
            // skipped before this point.
            if (i == cCount - 1) {
                lastChildWidth = childWidth;
                lastChild = childView;
            }

            maxWidth = Math.max(usedWidth, maxWidth);
        }

        // In non-EXACTLY modes the width is the sum of all visible children, trailing child
        // included, plus padding. The height is the tallest visible child, margins included,
        // plus the vertical padding.
        width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : maxWidth + getPaddingLeft() + getPaddingRight();
        height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : totalHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

}
