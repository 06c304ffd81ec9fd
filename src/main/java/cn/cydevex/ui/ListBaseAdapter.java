package cn.cydevex.ui;

import android.content.Context;

import app.feature.query.DataSource;

/**
 * Another name of {@link BaseListAdapter}: rows are built in getItemView.
 */
public abstract class ListBaseAdapter<T> extends BaseListAdapter<T> {

    public ListBaseAdapter(Context context, DataSource<? extends T> dataSource) {
        super(context, dataSource);
    }
}
