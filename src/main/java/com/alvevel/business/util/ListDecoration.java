package com.alvevel.business.util;

import android.view.View;

import cn.cydevex.ui.widget.queryview.QueryGridView;

import app.feature.query.ListQueryable;

/**
 * Paddings around the grid of a query list. The paddings go on the grid itself with clipping off,
 * so items scroll through them; they are set again each time the query finishes, since a reload
 * may rebuild the grid's headers.
 */
public class ListDecoration {

    private ListDecoration() {
    }

    public static class Builder implements ListQueryable.OnQueryFinishedListener {
        private final ListQueryable query;
        private final QueryGridView gridView;
        private int leftPadding;
        private int topPadding;
        private int rightPadding;
        private int bottomPadding;

        public Builder(ListQueryable query, QueryGridView gridView) {
            this.query = query;
            this.gridView = gridView;
        }

        public Builder setLeftPadding(int leftPadding) {
            this.leftPadding = leftPadding;
            return this;
        }

        public Builder setTopPadding(int topPadding) {
            this.topPadding = topPadding;
            return this;
        }

        public Builder setRightPadding(int rightPadding) {
            this.rightPadding = rightPadding;
            return this;
        }

        public Builder setBottomPadding(int bottomPadding) {
            this.bottomPadding = bottomPadding;
            return this;
        }

        /**
         * Sets the paddings now and after every finished query.
         */
        public void apply() {
            applyPadding();
            if (query != null) {
                query.unregisterOnQueryFinishedListener(this);
                query.registerOnQueryFinishListener(this);
            }
        }

        @Override
        public void onFinished(boolean succ, boolean showLoading, String msg) {
            applyPadding();
        }

        private void applyPadding() {
            if (gridView == null) {
                return;
            }
            View grid = gridView.getRefreshableView();
            if (grid == null) {
                return;
            }
            grid.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            if (grid instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) grid).setClipToPadding(false);
            }
        }
    }
}
