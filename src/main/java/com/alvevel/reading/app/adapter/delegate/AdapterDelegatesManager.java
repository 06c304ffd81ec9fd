/*
 * Keeps an ordered registry of AdapterDelegate instances and routes a RecyclerView adapter's
 * view-type, create and bind calls to them. A delegate's view type is its registration index, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder all resolve the same integer keys,
 * because delegates are only ever added.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterDelegatesManager<T> {
    /**
     * Keys are always 0 to size-1 in insertion order, so the index given to valueAt equals the key
     * used by get.
     */
    private SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();

    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        if (null == delegate) {
            throw new NullPointerException("AdapterDelegate of item can not be null");
        } else {
            // view type is the order in which the delegate was added
            int viewType = this.delegates.size();
            this.delegates.put(viewType, delegate);
            return this;
        }
    }

    /**
     * Asks delegates in registration order and returns the first that matches, so earlier
     * delegates win ties; e.g. with three added and a position claimed by both 1 and 2, the result
     * is 1.
     */
    public int getItemViewType(List<T> items, int position) {
        int delegatesCount = this.delegates.size();
        for (int i = 0; i < delegatesCount; ++i) {
            AdapterDelegate<T> delegate = this.delegates.valueAt(i);
            if (delegate.isForViewType(items, position)) {
                return i;
            }
        }

        throw new IllegalArgumentException("No AdapterDelegate added that matches position=" + position + " in data source");
    }

    public void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder viewHolder) {
        AdapterDelegate<T> delegate = this.delegates.get(viewHolder.getItemViewType());
        if (null == delegate) {
            throw new NullPointerException("No AdapterDelegate added for ViewType bind" + viewHolder.getItemViewType());
        } else {
            delegate.onBindViewHolder(items, position, viewHolder);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterDelegate<T> delegate = this.delegates.get(viewType);
        if (null == delegate) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        } else {
            return delegate.onCreateViewHolder(parent);
        }
    }
}
