package com.alvevel.business.util;

import android.widget.AbsListView;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshAdapterViewBase;

import app.feature.query.ListQueryable;

/**
 * Offsets above the first and below the last row of a query list (see AppConfig, which keeps
 * them applied after every finished query).
 */
public class QueryListHelper {

    private QueryListHelper() {
    }

    public static class Builder {
        private final ListQueryable query;
        private final PullToRefreshAdapterViewBase<? extends AbsListView> listView;
        private int topOffset;
        private int bottomOffset;

        public Builder(ListQueryable query, PullToRefreshAdapterViewBase<? extends AbsListView> listView) {
            this.query = query;
            this.listView = listView;
        }

        public Builder setTopOffset(int topOffset) {
            this.topOffset = topOffset;
            return this;
        }

        public Builder setBottomOffset(int bottomOffset) {
            this.bottomOffset = bottomOffset;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(query, listView, 0, topOffset, 0, bottomOffset, -1, -1, 0).attach();
        }
    }
}
