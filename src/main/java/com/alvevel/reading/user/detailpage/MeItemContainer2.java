/*
 * Grid container for MeItemImgView cells, four columns by default, with its sizes held per
 * instance. Each constructor sets rowGap to 20dp and then sets the item width to a quarter of the
 * screen's short side. setLayoutParams replaces the column count, item width and gap together.
 * onMeasure fills rowHeights with the tallest child of each row, and onLayout positions children
 * from those heights, so measure has to run before layout.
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

public class MeItemContainer2 extends ViewGroup {
    /**
     * These are instance fields, so each container is sized on its own. addItem copies itemWidth
     * into each new view's params. A later change therefore reaches only items added afterwards,
     * while onLayout spaces columns with the current value.
     */
    private int itemWidth;
    private int rowGap;
    private ArrayList<MineImageCell> items = new ArrayList<>();
    private int numColumns;
    private ArrayList<Integer> rowHeights = new ArrayList<>();

    public MeItemContainer2(Context context) {
        super(context);

        AppController controller = AppController.getInstance();
        controller.getAppContext();
        // This 110dp value is replaced a few lines later by initItemWidth.
        itemWidth = DeviceUtils.dpToPx(110, controller.getAppContext());
        AppController controller2 = AppController.getInstance();
        controller2.getAppContext();
        rowGap = DeviceUtils.dpToPx(20, controller2.getAppContext());

        numColumns = 4;

        initItemWidth();
    }

    public MeItemContainer2(Context context, AttributeSet attrs) {
        super(context, attrs);

        AppController controller = AppController.getInstance();
        controller.getAppContext();
        itemWidth = DeviceUtils.dpToPx(110, controller.getAppContext());
        AppController controller2 = AppController.getInstance();
        controller2.getAppContext();
        rowGap = DeviceUtils.dpToPx(20, controller2.getAppContext());

        numColumns = 4;

        initItemWidth();
    }

    public MeItemContainer2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        AppController controller = AppController.getInstance();
        controller.getAppContext();
        itemWidth = DeviceUtils.dpToPx(110, controller.getAppContext());
        AppController controller2 = AppController.getInstance();
        controller2.getAppContext();
        rowGap = DeviceUtils.dpToPx(20, controller2.getAppContext());

        numColumns = 4;

        initItemWidth();
    }

    /**
     * Adds the height plus rowGap of every row above the child's row. Index 9 with 4 columns is
     * row 2, so top = rowHeights[0] + rowHeights[1] + 2 * rowGap.
     */
    private int getRowTop(int index) {
        int rowIndex = index / numColumns;
        int top = 0;
        for (int i = 0; i < rowIndex; ++i) {
            top += rowHeights.get(i) + rowGap;
        }

        return top;
    }

    private void initItemWidth() {
        Context context = getContext();
        // Takes a quarter of the short side: 1080px gives 270px. Four items then fill a container
        // of that width exactly, and horizonGap in onLayout comes out as 0.
        itemWidth = (int) (DeviceUtils.getShortSide(context) * 0.25f);
    }

    public MeItemImgView addItem(MineImageCell item) {
        items.add(item);

        MeItemImgView meItemImgView =  (MeItemImgView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_me_item_img, this, false);
        // The params exist because the view was inflated against this container. Each item's width
        // is fixed at the itemWidth current when it is added.
        meItemImgView.getLayoutParams().width = itemWidth;
        meItemImgView.setData(item);
        addView(meItemImgView);

        return meItemImgView;
    }

    /**
     * This is an overload taking three ints, not View.setLayoutParams(LayoutParams). It changes
     * grid settings, not this view's own params, and views already added keep the width addItem
     * gave them.
     */
    public void setLayoutParams(int numColumns, int itemWidth, int rowGap) {
        this.numColumns = numColumns;
        this.itemWidth = itemWidth;
        this.rowGap = rowGap;

        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        // Width 1200, itemWidth 270 and 4 columns give gap 120, horizonGap 40, and column lefts 0,
        // 310, 620 and 930.
        int gap = width - itemWidth * numColumns;
        int horizonGap = gap / (numColumns - 1);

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
                // col holds the row index i / numColumns. Each row's slot starts at 0 and grows to
                // its tallest child.
                int col = i / numColumns;
                if (rowHeights.size() <= col) {
                    rowHeights.add(0);
                }

                int height = view.getMeasuredHeight();
                if (height > rowHeights.get(col)) {
                    rowHeights.set(col, height);
                }
            }

            // Height is the sum of row heights plus a rowGap between each pair of rows: two rows
            // of 200 and 180 with rowGap 40 give 420.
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
