/*
 * Grid container with four columns by default; its children are added with the standard ViewGroup
 * methods, since it has no addItem. rowGap is fixed at 24dp per class, while itemWidth is
 * recomputed in each constructor from the screen's long side. onMeasure records the tallest child
 * per row, and onLayout stacks the rows with rowGap between them and spreads the columns across
 * the width.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util.DeviceUtils;
import app.core.AppController;

import java.util.ArrayList;

public class MeItemContainer3 extends ViewGroup {
    /**
     * Both fields are static. computeItemWidth writes itemWidth from every constructor, so all
     * instances use the width computed by the one built last, and the 110dp from the static block
     * is replaced at the first construction.
     */
    private static int itemWidth;
    private static int rowGap;
    private int numColumns = 4;
    private ArrayList<Integer> rowHeights = new ArrayList<>();

    static {
        AppController controller = AppController.getInstance();
        controller.getAppContext();
        itemWidth = DeviceUtils.dpToPx(110, controller.getAppContext());
        AppController controller2 = AppController.getInstance();
        controller2.getAppContext();
        rowGap = DeviceUtils.dpToPx(24, controller2.getAppContext());
    }

    public MeItemContainer3(Context context) {
        super(context);

        computeItemWidth();
    }

    public MeItemContainer3(Context context, AttributeSet attrs) {
        super(context, attrs);

        computeItemWidth();
    }

    public MeItemContainer3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        computeItemWidth();
    }

    /**
     * Adds the height plus rowGap of each row above the child's row; index 5 with 4 columns is row
     * 1, so top = rowHeights[0] + rowGap.
     */
    private int getRowTop(int index) {
        int rowIndex = index / numColumns;
        int top = 0;
        for (int i = 0; i < rowIndex; ++i) {
            top += rowHeights.get(i) + rowGap;
        }

        return top;
    }

    /**
     * Takes half the long side, less 30dp, split four ways. A long side of 1920 with 30dp at 60px
     * gives (960 - 60) / 4 = 225.
     */
    private void computeItemWidth() {
        //无固定大小，大概算一个
        itemWidth = (DeviceUtils.getLongSide(getContext()) / 2
                - DeviceUtils.dpToPx(30, getContext())) / 4;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int gap = width - itemWidth * numColumns;
        // With 2 or more columns, the leftover width is shared over numColumns - 1 gaps.
        int horizonGap = numColumns > 1 ? gap / (numColumns - 1) : 0;

        for (int i = 0; i < getChildCount(); ++i) {
            int col = i % numColumns;
            int curItemLeft = col * (itemWidth + horizonGap);
            int curItemTop = getRowTop(i);
            View view = getChildAt(i);
            view.layout(curItemLeft, curItemTop,
                    curItemLeft + view.getMeasuredWidth(), curItemTop + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else {
            rowHeights.clear();

            for (int i = 0; i < getChildCount(); ++i) {
                View view = getChildAt(i);
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                // col holds the row index i / numColumns. The slot for each row starts at 0 and is
                // raised to its tallest child.
                int col = i / numColumns;
                if (rowHeights.size() <= col) {
                    rowHeights.add(0);
                }

                int height = view.getMeasuredHeight();
                if (height > rowHeights.get(col)) {
                    rowHeights.set(col, height);
                }
            }

            // Height is the sum of row heights plus (rows - 1) * rowGap: rows of 150 and 150 with
            // rowGap 48 give 348.
            int viewHeight = (rowHeights.size() - 1) * rowGap;
            for (int i = 0; i < rowHeights.size(); ++i) {
                viewHeight += rowHeights.get(i);
            }

            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
        }
    }

    public void setNumColumns(int column) {
        numColumns = column;

        requestLayout();
    }
}
