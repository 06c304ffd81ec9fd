/*
 * Contract for one row kind in a delegating RecyclerView adapter: it claims positions, creates its
 * view holder and binds items into it.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface AdapterDelegate<T> {

    boolean isForViewType(List<T> items, int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder viewHolder);

}
