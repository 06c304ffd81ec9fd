/*
 * A RecyclerView adapter that gives every row the same generic view holder. Subclasses choose a
 * layout for each view type and fill a row from its item, while this class handles inflation, the
 * item count and replacing the list. The holder caches each child view it looks up by id, so later
 * binds of the same row skip the tree search.
 */
package com.alvevel.business.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * description : 所有项的view都是用这个ViewHolder，项数据由子类实现
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.SimpleViewHolder> {
    /**
     * Holds a reference to the caller's list, which is not copied. It may be null, and
     * getItemCount then reports zero rows.
     */
    protected List<T> items;

    public abstract int getItemLayout(int viewType);

    public abstract void bindItem(SimpleViewHolder holder, T item, int position);

    public BaseRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // The position is always below items.size(), because RecyclerView only asks for positions
        // under getItemCount.
        bindItem(holder, items.get(position), position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SimpleViewHolder.create(parent, getItemLayout(viewType));
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Every row is rebound because no difference between the old and new lists is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private SparseArray<View> views;

        private SimpleViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            views = new SparseArray<>();
        }

        public static SimpleViewHolder create(ViewGroup parent, int layout) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent only
            // supplies layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new SimpleViewHolder(view);
        }

        public <T extends View> T findView(int id) {
            // The cast is unchecked, so asking for the wrong view type fails with a
            // ClassCastException at the caller's assignment. If findViewById returns null, null is
            // cached and the lookup runs again on the next call.
            T v = (T) views.get(id);
            if (v == null) {
                v = root.findViewById(id);
                views.put(id, v);
            }
            return v;
        }
    }
}
