/*
 * Places children left to right and wraps to a new line when the next child, margins included,
 * would pass the width inside the padding. onMeasure walks the children to size the group and
 * stops adding lines once maxLines is reached; onLayout splits the children into lines again,
 * recording each line's views, height and width in three parallel lists, then places each line by
 * gravity. Both passes cast child layout params to MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.obvalia.daltenix.detail.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;

import com.obvalia.daltenix.StyleableIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 支持自适应换行布局
 */
public class FlowLayout extends ViewGroup {

    /**
     * Read by onLayout as -1 for left, 0 for centre and 1 for right, where right also reverses the
     * order within each line.
     */
    private int gravity; //支持对齐方式：左对齐、居中、右对齐.布局布向根据具设备置设备语言布局方向确定

    /**
     * 承载行
     */
    protected List<List<View>> lines = new ArrayList<>();

    /**
     * 行高集，与行相对应
     */
    protected List<Integer> lineHeights = new ArrayList<>();

    /**
     * 行宽集，与行相对应
     */
    protected List<Integer> lineWidths = new ArrayList<>();

    /**
     * 当前行
     */
    private List<View> currentLine = new ArrayList<>();

    /**
     * 最大行数
     */
    private int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TagFlowLayout);
        gravity = a.getInt(StyleableIds.TagFlowLayout_tag_gravity, -1);
        int ld = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // Under a right-to-left locale the unset value -1 becomes 1, and any set value, centre
        // included, becomes -1.
        if (ld == View.LAYOUT_DIRECTION_RTL) {
            gravity = gravity != -1 ? -1 : 1;
        }
        a.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The line lists are rebuilt from scratch on every layout pass; maxLines is not read here,
        // so every visible child gets placed.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //如果已经需要换行
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width - getPaddingLeft() - getPaddingRight()) {
                //记录lineHeight
                lineHeights.add(lineHeight);
                //记录当前行的view
                lines.add(currentLine);
                //记录行宽
                lineWidths.add(lineWidth);
                // This branch also runs for a child wider than the space on an empty line, storing
                // an empty first line of height 0; the new line then starts with this child's
                // height, and its width is added just below.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineWidth = 0;
                //切换个对象进行储存数据
                currentLine = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            currentLine.add(child);
        }
        // 处理最后一行
        lineHeights.add(lineHeight);
        // The last line is always stored, so with no children there is one empty line of height 0.
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);

            switch (gravity) {
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    // For example, width 300, lineWidth 200 and padding 10 on each side give left
                    // 60.
                    left = (width - lineWidth) / 2 + getPaddingLeft();
                    break;
                case 1:
                    // Example: width 300, lineWidth 200, padding 10 on each side gives left 90.
                    left = width - lineWidth - getPaddingRight();
                    // Reversing the stored line places its first child at the right end; the list
                    // is rebuilt on the next layout, so the change does not accumulate.
                    Collections.reverse(currentLine);
                    break;
            }
            //遍历当前行的view
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Line height already includes vertical margins, so lines stack without extra spacing.
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        int currentLine = 0;

        for (int i = 0; i < cCount; i++) {
            // 防止子类本身隐藏
            View child = getChildAt(i);

            // A hidden last child must still close the final line, or its height would be left
            // out.
            if (child.getVisibility() == GONE) {
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // 超出可用宽度时换行，达到最大行数时停止测量
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                currentLine += 1;
                // With maxLines 2, the first wrap makes currentLine 1 and continues, the second
                // makes it 2 and stops, so the height covers exactly two lines and later children
                // are skipped.
                if (currentLine >= maxLines) {
                    measureChild(child, 0, 0);
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                    break;
                }
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 处理最后一个控件
            if (i == cCount - 1) {
                // The loop adds a line's height only on wrap, so the final line is added here when
                // its last child is reached.
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // EXACTLY uses the given size; otherwise content plus padding is used, so 250 of content
        // with padding 10 on each side measures 270 even under AT_MOST.
        width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight();
        height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    /**
     * Only stored; it takes effect at the next measure pass.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Converts params from other layouts so the MarginLayoutParams casts in onMeasure and onLayout
     * hold.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
