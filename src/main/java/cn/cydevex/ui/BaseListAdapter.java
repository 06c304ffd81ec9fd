package cn.cydevex.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.feature.query.DataSource;

/**
 * {@link app.widget.BaseListAdapter} for adapters that build their rows in getItemView: it follows
 * the data source's updates and clears the rows' views on clear().
 */
public abstract class BaseListAdapter<T> extends app.widget.BaseListAdapter<T> {

    public BaseListAdapter(Context context, DataSource<? extends T> dataSource) {
        super(context, dataSource);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
