/*
 * Lays out child views in a grid with a fixed column count, three by default, for cells built from
 * MineImageCell data. onMeasure measures every child and records the tallest height of each row in
 * rowHeights. onLayout then reads those heights through getRowTop, so layout depends on the
 * measure pass before it. Columns are spaced by itemWidth plus an even share of the leftover
 * width, and rows are separated by rowGap.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.DeviceUtils;
import app.core.AppController;
import com.alvevel.reading.offer.data.MineImageCell;
import com.rendavel.tvcast.R;

import java.util.ArrayList;

public class MeItemContainer extends ViewGroup {
    /**
     * itemWidth and rowGap are static and converted from dp once, when the class loads, using the
     * application context from AppController. Every instance therefore shares the same pixel
     * values.
     */
    private static final int itemWidth;
    private static final int rowGap;
    private ArrayList<MineImageCell> items = new ArrayList<>();
    private int numColumns = 3;
    private ArrayList<Integer> rowHeights = new ArrayList<>();

    static {
        AppController controller = AppController.getInstance();
        controller.getAppContext();
        itemWidth = DeviceUtils.dpToPx(110, controller.getAppContext());
        AppController controller2 = AppController.getInstance();
        controller2.getAppContext();
        rowGap = DeviceUtils.dpToPx(28, controller2.getAppContext());
    }

    public MeItemContainer(Context context) {
        super(context);
    }

    public MeItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sums the heights of all rows above the child's row, plus one rowGap for each. Index 7 with 3
     * columns is row 2, so top = rowHeights[0] + rowHeights[1] + 2 * rowGap.
     */
    private int getRowTop(int index) {
        int rowIndex = index / numColumns;
        int top = 0;
        for (int i = 0; i < rowIndex; ++i) {
            top += rowHeights.get(i) + rowGap;
        }

        return top;
    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        // The width left after the columns is spread over numColumns - 1 gaps. Width 1000,
        // itemWidth 300 and 3 columns give gap 100, horizonGap 50, and column lefts 0, 350 and
        // 700.
        int gap = width - itemWidth * numColumns;
        int horizonGap = gap / (numColumns - 1);

        for (int i = 0; i < getChildCount(); ++i) {
            int col = i % numColumns;
            int curItemLeft = col * (itemWidth + horizonGap);
            int curItemTop = getRowTop(i);
            View view = getChildAt(i);
            // Each child is placed at its own measured size, which need not equal itemWidth.
            view.layout(curItemLeft, curItemTop,
                    curItemLeft + view.getMeasuredWidth(), curItemTop + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children the default measurement is used and rowHeights keeps its old contents;
        // onLayout then has nothing to place.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else {
            rowHeights.clear();

            for (int i = 0; i < getChildCount(); ++i) {
                View view = getChildAt(i);
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                // col holds the row index i / numColumns. That row's slot in rowHeights is created
                // by its first child and raised to the tallest child seen.
                int col = i / numColumns;
                if (rowHeights.size() <= col) {
                    rowHeights.add(0);
                }

                int height = view.getMeasuredHeight();
                if (height > rowHeights.get(col)) {
                    rowHeights.set(col, height);
                }
            }

            // Height is the sum of all row heights plus one rowGap between each pair of rows:
            // heights 100, 120 and 90 with rowGap 56 give 310 + 2 * 56 = 422. The width is the
            // spec's size, whatever its mode.
            int viewHeight = (rowHeights.size() - 1) * rowGap;
            for (int i = 0; i < rowHeights.size(); ++i) {
                viewHeight += rowHeights.get(i);
            }

            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
        }
    }

    /**
     * Records the cell, inflates an item view sized to itemWidth, fills it and adds it as the next
     * grid child. The view is returned so the caller can set its click listener.
     */
    public MeItemView addItem(MineImageCell item) {
        items.add(item);

        // Inflating with this container as parent but attachToRoot false gives the view layout
        // params from this container. That makes getLayoutParams() non-null for the width override
        // below.
        MeItemView itemView = (MeItemView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_me_item, this, false);
        itemView.getLayoutParams().width = itemWidth;
        itemView.setData(item);
        addView(itemView);

        return itemView;
    }

    /**
     * Drops every cell and child view, so the grid can be built again.
     */
    public void clear() {
        items.clear();
        removeAllViews();
    }

    public void setNumColumns(int column) {
        numColumns = column;

        // requestLayout re-runs onMeasure, so rowHeights is rebuilt for the new row grouping
        // before onLayout reads it.
        requestLayout();
    }
}
