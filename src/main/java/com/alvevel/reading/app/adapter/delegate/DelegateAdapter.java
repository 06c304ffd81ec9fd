/*
 * Base RecyclerView adapter that forwards view-type, create and bind calls to an
 * AdapterDelegatesManager over a shared item list. Subclasses must assign items and
 * delegatesManager in their constructor; a null manager makes getItemViewType, onCreateViewHolder
 * and onBindViewHolder throw NullPointerException.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DelegateAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    protected AdapterDelegatesManager<T> delegatesManager;

    public DelegateAdapter() {
    }

    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    public int getItemViewType(int position) {
        return this.delegatesManager.getItemViewType(this.items, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.delegatesManager.onBindViewHolder(this.items, position, holder);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.delegatesManager.onCreateViewHolder(parent, viewType);
    }
}
