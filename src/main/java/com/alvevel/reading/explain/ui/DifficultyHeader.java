package com.alvevel.reading.explain.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevel.reading.R;
import com.alvevel.reading.level.LevelConfig;

/**
 * Header of LevelExplainListActivity's grid: the difficulty's title, then the locked explanations
 * (the first ones, in rows of the grid's columns) with a "see all" link to the full locked list
 * when the server holds more of them than are shown. With no locked explanation the locked part
 * is hidden.
 */
public class DifficultyHeader extends LinearLayout {

    private final LevelConfig gridMetrics;
    private final TextView titleView;
    private final LinearLayout lockSection;
    private final TextView lockTitleView;
    private final TextView moreView;
    private final LinearLayout lockRows;
    private int difficulty;

    public DifficultyHeader(Context context, LevelConfig gridMetrics) {
        super(context);
        this.gridMetrics = gridMetrics;
        setOrientation(VERTICAL);
        setPadding(0, gridMetrics.verticalSpacing, 0, gridMetrics.verticalSpacing);

        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        lockSection = new LinearLayout(context);
        lockSection.setOrientation(VERTICAL);
        LinearLayout lockTitleRow = new LinearLayout(context);
        lockTitleRow.setOrientation(HORIZONTAL);
        lockTitleView = new TextView(context);
        lockTitleRow.addView(lockTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = new TextView(context);
        moreView.setText(R.string.explain_lock_more);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    LockExplainListActivity.startWithDifficulty((Activity) getContext(), difficulty);
                }
            }
        });
        lockTitleRow.addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams titleRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleRowParams.topMargin = gridMetrics.verticalSpacing;
        lockSection.addView(lockTitleRow, titleRowParams);
        lockRows = new LinearLayout(context);
        lockRows.setOrientation(VERTICAL);
        lockSection.addView(lockRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lockSection.setVisibility(GONE);
        addView(lockSection, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
        titleView.setText(getContext().getString(R.string.explain_difficulty_title, difficulty));
    }

    /**
     * Lays out the loader's cells in rows of the grid's column count.
     *
     * @param totalCount how many locked explanations the server holds; the link to the full list
     *                   shows when it is more than the loader holds
     */
    public void setLockList(ExplainLoader loader, int totalCount) {
        lockRows.removeAllViews();
        int count = loader.getCount();
        if (count == 0) {
            lockSection.setVisibility(GONE);
            return;
        }
        lockSection.setVisibility(VISIBLE);
        lockTitleView.setText(getContext().getString(R.string.explain_lock_title, Math.max(totalCount, count)));
        moreView.setVisibility(totalCount > count ? VISIBLE : GONE);
        int columns = Math.max(1, gridMetrics.columnCount);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = gridMetrics.verticalSpacing;
                lockRows.addView(row, rowParams);
            }
            View cell = loader.getView(i, null, row);
            LayoutParams cellParams = new LayoutParams(gridMetrics.itemWidth, LayoutParams.WRAP_CONTENT);
            if (i % columns != 0) {
                cellParams.leftMargin = gridMetrics.horizontalSpacing;
            }
            row.addView(cell, cellParams);
        }
    }
}
