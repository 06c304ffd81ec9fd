/*
 * Base list adapter that reads counts and items from a DataSource and refreshes itself when the
 * source reports a change. It registers with the source on construction and forwards each update
 * to its own listeners after notifyDataSetChanged. Views returned by subclasses that implement
 * Clearable are collected so clear() can free them all and detach from the source.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashSet;

import app.feature.query.DataSource;

public abstract class BaseListAdapter <T> extends BaseAdapter implements DataSource.DataListListener, Clearable {
    /**
     * Grows with each distinct Clearable view handed out by getView; recycled views already
     * present are not added twice.
     */
    private HashSet<Clearable> boundViews = new HashSet<>();
    private final HashSet<DataSource.DataListListener> listeners = new HashSet<>();

    protected Context context;
    protected DataSource<? extends T> dataSource;

    protected String prefix = "";
    protected String suffix = "";

    public BaseListAdapter(Context context, DataSource<? extends T> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        this.dataSource.registerOnListUpdateListener(this);
    }

    private void notifyListeners() {
        for (DataSource.DataListListener listener : listeners) {
            listener.onListUpdate();
        }
    }


    @Override
    public void onListUpdate() {
        // Adapter views refresh before the extra listeners run, so those listeners already see the
        // new count.
        notifyDataSetChanged();
        notifyListeners();
    }

    /**
     * After this the adapter no longer hears source updates; the bound-view set is emptied so
     * views can be tracked anew.
     */
    public void clear() {
        for (Clearable view : this.boundViews) {
            view.clear();
        }

        this.boundViews.clear();
        this.dataSource.unregisterOnListUpdateListener(this);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        return this.dataSource.itemCount();
    }

    public Object getItem(int position) {
        return this.dataSource.itemAt(position);
    }

    protected abstract View newView(int position, View convertView, ViewGroup parent);

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = newView(position, convertView, parent);
        if (view instanceof Clearable) {
            this.boundViews.add((Clearable) view);
        }

        return view;
    }

    public void addListener(DataSource.DataListListener listener) {
        this.listeners.add(listener);
    }

    public void setLabels(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public void removeListener(DataSource.DataListListener listener) {
        this.listeners.remove(listener);
    }
}
