/*
 * Lays children out left to right on a single row. It keeps as many leading children as fit and,
 * when the row overflows, still makes room for the last child at its end. onMeasure measures every
 * visible child, sums their widths and records the last child and its width in fields. onLayout
 * reads those fields to choose the row and then places the chosen views. onLayout therefore
 * depends on the preceding measure pass. Children that are not chosen are not laid out in that
 * pass.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLabelSingleLineLayout extends ViewGroup {
    /**
     * Rebuilt on each layout: the children chosen for the row, in display order.
     */
    private List<View> lineViews = new ArrayList<>();
    /**
     * Set by onMeasure only when the child at the last index is not GONE; otherwise it stays null
     * and no tail child is forced into the row.
     */
    private View lastChild;
    /**
     * Includes the left and right margins of the last child.
     */
    private int lastChildWidth;

    public FlowLabelSingleLineLayout(Context context) {
        this(context, null);
    }

    public FlowLabelSingleLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLabelSingleLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses getWidth(), so the value is meaningful only once this view has been sized, during or
     * after layout.
     */
    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // MarginLayoutParams are required because both measure and layout cast every child's
        // params to that type.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Example: content width 300, children 100, 100, 100 and a last child of 80, all widths
     * including margins. The first three fill the row to 300. The fourth fails the check, so the
     * third is removed, which drops the row to 200. 80 + 200 = 280 fits, so the row becomes first,
     * second, last.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineViews.clear();
        int childCount = getChildCount();

        int curLineWidth = 0;
        int lineMaxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams mlp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // The check is inclusive, so a child that ends exactly at the content edge still fits.
            // If every child fits, the last child is added in this branch and no separate append
            // happens.
            if (curLineWidth + childWidth + mlp.leftMargin + mlp.rightMargin <=
                    getContentWidth()) {
                // Collect the child view that fits in the row and record the maximum line height

                curLineWidth += mlp.leftMargin + childWidth + mlp.rightMargin;
                lineMaxHeight = Math.max(lineMaxHeight,
                        childHeight + mlp.topMargin + mlp.bottomMargin);
                lineViews.add(childView);
                Log.d("Tomas", "index:" + i + " childWidth:" + childWidth);
            } else {
                // Row is full: drop views from the end until the last child fits, then append it
                while (lastChildWidth + curLineWidth > getContentWidth()) {

                    // If every row view has been removed and the last child still does not fit,
                    // the loop stops and the last child is appended anyway, wider than the content
                    // area.
                    if (lineViews.size() > 0) {
                        childView = lineViews.remove(lineViews.size() - 1);
                        childWidth = childView.getMeasuredWidth();
                        mlp = (MarginLayoutParams) childView.getLayoutParams();
                        curLineWidth -= childWidth + mlp.leftMargin + mlp.rightMargin;
                        Log.d("Tomas", "4444 view:" + i + " curChildWidth:"
                                + childWidth + " size:" + lineViews.size() + " width:" + getContentWidth());

                    } else {
                        Log.d("Tomas", "55555:");
                        break;
                    }
                }
                // lastChild is null when the final child is GONE. Its recorded width is then 0, so
                // the loop removes nothing and the row keeps only the children that fit.
                if (lastChild != null) {
                    lineViews.add(lastChild);
                }
                // Scanning ends at the first child that does not fit, so later children are never
                // examined.
                break;
            }
        }

        // Second pass: places the chosen views left to right from the left padding. Each view is
        // top-aligned at the top padding plus its own top margin.
        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        for (int i = 0; i < lineViews.size(); i++) {
            View childView = lineViews.get(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams mlp = (MarginLayoutParams) childView.getLayoutParams();
            final int cl = curL + mlp.leftMargin;
            final int ct = curT + mlp.topMargin;
            final int childWidth = childView.getMeasuredWidth();
            final int right = cl + childWidth;
            final int bottom = ct + childView.getMeasuredHeight();

            childView.layout(cl, ct, right, bottom);
            curL += childWidth + mlp.leftMargin + mlp.rightMargin;
        }
    }

    /**
     * The requested width is the sum of all visible children's widths with margins, as if they all
     * fit on one row. The requested height is the tallest child plus its vertical margins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpace = 0;
        int lineMaxWidth = 0;
        int lineMaxHeight = 0;
        // Reset first, so a child that was removed or hidden since the last pass is not still
        // treated as the tail.
        this.lastChild = null;
        this.lastChildWidth = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            // measureChild takes this view's padding into account but not the child's margins; the
            // margins are added by hand below.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams mlp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            widthSpace += childWidth;
            lineMaxHeight = Math.max(lineMaxHeight,
                    childView.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin);

            // Compared against the raw index, so when the final child is GONE (skipped above),
            // lastChild stays null.
            if (i == childCount - 1) {
                this.lastChildWidth = childWidth;
                this.lastChild = childView;
            }

            // widthSpace only grows, so lineMaxWidth ends as the total width of all visible
            // children.
            lineMaxWidth = Math.max(widthSpace, lineMaxWidth);
        }

        // Any mode other than EXACTLY uses the summed width, even if it exceeds wSize; onLayout
        // later trims the row against the real width.
        int w = wMode == MeasureSpec.EXACTLY ? wSize : lineMaxWidth + getPaddingLeft() +
                getPaddingRight();
        int h = hMode == MeasureSpec.EXACTLY ? hSize : getPaddingTop() + lineMaxHeight + getPaddingBottom();

        setMeasuredDimension(w, h);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

}
