package com.alvevel.business.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshAdapterViewBase;

import app.feature.query.ListQueryable;

/**
 * Spacing of the list or grid of a query: paddings on the list view itself, with clipping off so
 * items scroll through them, and the spacing between grid cells (the divider height of a plain
 * list). They are set now and again after every finished query, since a reload may rebuild the
 * list's headers. release() stops following the query; a screen that rebuilds its spacing releases
 * the old one first.
 */
public class AppConfig implements ListQueryable.OnQueryFinishedListener {

    private final ListQueryable query;
    private final PullToRefreshAdapterViewBase<? extends AbsListView> listView;
    private final int leftPadding;
    private final int topPadding;
    private final int rightPadding;
    private final int bottomPadding;
    // -1: left as the layout sets it
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int minimumHeight;

    /**
     * The app's settings (com.obvalia.utils.AppConfig), for callers that read config values
     * through this name.
     */
    public static com.obvalia.utils.AppConfig getInstance() {
        return com.obvalia.utils.AppConfig.getInstance();
    }

    AppConfig(ListQueryable query, PullToRefreshAdapterViewBase<? extends AbsListView> listView,
              int leftPadding, int topPadding, int rightPadding, int bottomPadding,
              int horizontalSpacing, int verticalSpacing, int minimumHeight) {
        this.query = query;
        this.listView = listView;
        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
        this.rightPadding = rightPadding;
        this.bottomPadding = bottomPadding;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.minimumHeight = minimumHeight;
    }

    /**
     * Applies the spacing now and after every finished query.
     */
    AppConfig attach() {
        applySpacing();
        if (query != null) {
            query.unregisterOnQueryFinishedListener(this);
            query.registerOnQueryFinishListener(this);
        }
        return this;
    }

    /**
     * Stops following the query; the paddings set so far stay.
     */
    public void release() {
        if (query != null) {
            query.unregisterOnQueryFinishedListener(this);
        }
    }

    @Override
    public void onFinished(boolean succ, boolean showLoading, String msg) {
        applySpacing();
    }

    private void applySpacing() {
        if (listView == null) {
            return;
        }
        AbsListView list = listView.getRefreshableView();
        if (list == null) {
            return;
        }
        list.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        ((ViewGroup) list).setClipToPadding(false);
        if (list instanceof GridView) {
            GridView grid = (GridView) list;
            if (horizontalSpacing >= 0) {
                grid.setHorizontalSpacing(horizontalSpacing);
            }
            if (verticalSpacing >= 0) {
                grid.setVerticalSpacing(verticalSpacing);
            }
        } else if (list instanceof ListView && verticalSpacing >= 0) {
            ((ListView) list).setDividerHeight(verticalSpacing);
        }
        if (minimumHeight > 0) {
            ((View) list).setMinimumHeight(minimumHeight);
        }
    }

    /**
     * Grid spacing: outer margin on both sides, inner padding at top and bottom, the gap between
     * cells.
     */
    public static class Builder {
        private final ListQueryable query;
        private final PullToRefreshAdapterViewBase<? extends AbsListView> gridView;
        private int margin;
        private int padding;
        private int topPadding = -1;
        private int spacing = -1;
        private int itemHeight;
        private int displayMode;

        public Builder(ListQueryable query, PullToRefreshAdapterViewBase<? extends AbsListView> gridView) {
            this.query = query;
            this.gridView = gridView;
        }

        /**
         * Left and right padding of the grid.
         */
        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        /**
         * Top and bottom padding of the grid (the top one unless setTopPadding gives another).
         */
        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setTopPadding(int topPadding) {
            this.topPadding = topPadding;
            return this;
        }

        /**
         * Gap between cells, across and down.
         */
        public Builder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * Same as setSpacing.
         */
        public Builder setGap(int gap) {
            return setSpacing(gap);
        }

        /**
         * Same as setSpacing.
         */
        public Builder setItemMargin(int itemMargin) {
            return setSpacing(itemMargin);
        }

        /**
         * Height of one row: the grid keeps at least this height while it is empty or loading.
         */
        public Builder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        /**
         * Extra offset above the first row; 0 for none.
         */
        public Builder setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public AppConfig build() {
            int top = (topPadding >= 0 ? topPadding : padding) + Math.max(0, displayMode);
            return new AppConfig(query, gridView, margin, top, margin, padding, spacing, spacing, itemHeight).attach();
        }
    }

    /**
     * List or grid spacing given as margins: top, bottom, both sides, and the spacing between
     * items.
     */
    public static class ListBuilder {
        private final ListQueryable query;
        private final PullToRefreshAdapterViewBase<? extends AbsListView> listView;
        private int topMargin;
        private int bottomMargin;
        private int sideMargin;
        private int verticalSpacing = -1;
        private int itemSpacing = -1;

        public ListBuilder(ListQueryable query, PullToRefreshAdapterViewBase<? extends AbsListView> listView) {
            this.query = query;
            this.listView = listView;
        }

        public ListBuilder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public ListBuilder setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public ListBuilder setSideMargin(int sideMargin) {
            this.sideMargin = sideMargin;
            return this;
        }

        /**
         * Spacing between rows.
         */
        public ListBuilder setVerticalSpacing(int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            return this;
        }

        /**
         * Spacing between the items of a row.
         */
        public ListBuilder setItemSpacing(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public AppConfig apply() {
            return new AppConfig(query, listView, sideMargin, topMargin, sideMargin, bottomMargin, itemSpacing, verticalSpacing, 0).attach();
        }
    }
}
