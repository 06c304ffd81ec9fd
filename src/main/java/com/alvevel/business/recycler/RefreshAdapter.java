/*
 * Keeps a list of binders and gives each distinct view class its own view type and
 * ViewHolderFactory. Every insert path registers the binder's class before adding the item, so
 * getItemViewType and onCreateViewHolder can map items to their factories. Binding hands each
 * holder its position, item and the item count. Insert and remove methods are synchronized on the
 * adapter and notify the RecyclerView unless told not to.
 */
package com.alvevel.business.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RefreshAdapter<T extends RecyclerItemBinder> extends RecyclerView.Adapter<ViewHolderFactory.FactoryViewHolder> {
    private HashMap<Integer, ViewHolderFactory> viewTypeFactories = new HashMap<>();
    private HashMap<String, Integer> typeIdByName = new HashMap<>();
    private AtomicInteger typeIdCounter = new AtomicInteger(0);
    private List<T> dataList = new ArrayList<>();

    private void registerItemType(RecyclerItemBinder data) {
        // The counter advances on every registration, even for a known class, so ids are unique
        // but not consecutive: classes A, A, B get ids 1 and 3.
        typeIdCounter.incrementAndGet();
        // Gives the binder a reference back to this adapter.
        data.holder = this;
        String viewClsName = data.getViewClass().getName();
        if (!typeIdByName.containsKey(viewClsName)) {
            typeIdByName.put(viewClsName, typeIdCounter.intValue());
            viewTypeFactories.put(typeIdCounter.intValue(),
                    new ViewHolderFactory<>(typeIdCounter.intValue(), data.getViewClass()));
        }
    }

    private void registerItemTypes(List<T> list) {
        int size = list != null ? list.size() : 0;
        for (int i = 0; i < size; i++) {
            registerItemType(list.get(i));
        }
    }

    public synchronized void addItem(T data) {
        addItemAt(data, dataList.size());
    }

    public synchronized void addItemAt(T data, int index) {
        insertItem(data, index, true);
    }

    public synchronized void insertItem(T data, int index, boolean notifySelf) {
        if (data == null) {
            return;
        }
        registerItemType(data);
        dataList.add(index, data);
        if (notifySelf) {
            notifyItemInserted(index);
        }
    }

    public synchronized void addAllItems(List<T> list) {
        addAllItemsAt(list, dataList.size());
    }

    public synchronized void addAllItemsAt(List<T> list, int index) {
        insertAllItems(list, index, true);
    }

    public synchronized void insertAllItems(List<T> list, int index, boolean notifySelf) {
        if (list == null) {
            return;
        }
        registerItemTypes(list);
        dataList.addAll(index, list);
        if (notifySelf) {
            notifyItemRangeInserted(index, list.size());
        }
    }

    @Override
    public synchronized int getItemCount() {
        return dataList.size();
    }

    @Override
    public final int getItemViewType(int position) {
        final RecyclerItemBinder data = dataList.get(position);
        // The class must already be registered; only the insert paths and replaceItems register
        // classes.
        return typeIdByName.get(data.getViewClass().getName());
    }

    public synchronized void clearItems() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it send no notifications.
     */
    public synchronized List<T> getItems() {
        return dataList;
    }

    public synchronized T getItem(int index) {
        return dataList.get(index);
    }

    /**
     * Keeps only the last item, which in the refresh view is the paging footer; it notifies a full
     * change even when nothing was removed.
     */
    public synchronized void retainLastItem() {
        int size = dataList.size();
        if (size > 1) {
            dataList.subList(0, size - 1).clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(ViewHolderFactory.FactoryViewHolder holder, int position) {
        holder.bind(position, getItem(position), getItemCount());
    }

    @Override
    public final ViewHolderFactory.FactoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderFactory holderFactory = viewTypeFactories.get(viewType);
        if (holderFactory == null) {
            return null;
        }
        return holderFactory.createViewHolder(parent);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolderFactory.FactoryViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only staggered grids need this; plain grids size the footer through the span lookup.
        if (layoutParams == null || !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        int position = holder.getLayoutPosition();
        RecyclerItemBinder binder = dataList.get(position);
        // Makes the footer fill the whole row in a staggered grid.
        if (binder instanceof LoadingMoreBinder) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    public synchronized void removeItem(int index) {
        removeItemAt(index, true);
    }

    public synchronized void removeItemAt(int index, boolean notifySelf) {
        dataList.remove(index);
        if (notifySelf) {
            notifyItemRemoved(index);
        }
    }

    public synchronized void removeItems(int from, int size) {
        removeItemsAt(from, size, true);
    }

    public synchronized void removeItemsAt(int from, int size, boolean notifySelf) {
        // Items are collected by index first, so the indices don't shift during removal; from +
        // size must lie within the list.
        List<T> itemsToRemove = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            itemsToRemove.add(getItem(from + i));
        }
        dataList.removeAll(itemsToRemove);
        if (notifySelf) {
            notifyItemRangeRemoved(from, size);
        }
    }

    /**
     * Clears before registering and adding; a null list leaves the adapter empty.
     */
    public void replaceItems(List<T> itemModels, boolean notifySelf) {
        dataList.clear();
        registerItemTypes(itemModels);
        if (itemModels != null) {
            dataList.addAll(itemModels);
        }
        if (notifySelf) {
            notifyDataSetChanged();
        }
    }
}
